/*
 * Part of the backend stand-in (see BicycleWebServer): points — today's points by kind, the leaderboard, points for
 * sharing, the goods that points buy (seed.json "goods"), delivery addresses, orders and the exchange history.
 * A user's points are the account's creditSum; the rest lives in memory.
 */
package backend;

import org.codehaus.jackson.JsonNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Points {

	/** 积分种类：名称、进度条颜色、每日上限 */
	static final String[][] KINDS = { { "骑行积分", "#47F557", "50" }, { "健步积分", "#F59E47", "30" },
			{ "分享积分", "#6982FF", "10" } };
	static final String SHARE = "分享积分";
	/** 每次分享得的积分 */
	static final int SHARE_CREDIT = 2;

	/** 商品，按种子顺序；字段为文本，goodscount 是剩余数量 */
	private static final List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
	/** 手机号 -> 收货地址（link_id, link_name, link_phone, link_address） */
	private static final Map<String, List<Map<String, String>>> addresses = new HashMap<String, List<Map<String, String>>>();
	/** 手机号 -> 兑换记录，最新的在前 */
	private static final Map<String, List<Map<String, String>>> trades = new HashMap<String, List<Map<String, String>>>();
	/** 手机号 -> 积分明细：{kind, sum, day} */
	private static final Map<String, List<String[]>> credits = new HashMap<String, List<String[]>>();
	private static int nextLink, nextTrade;

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** A user's points (the account's creditSum), 0 for none. */
	public static int creditSum(Map<String, Object> u) {
		try {
			return Integer.parseInt(String.valueOf(u.get("creditSum")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** All accounts in leaderboard order (积分榜单): credit sum, highest first. */
	public static List<Map<String, Object>> ranked(BicycleWebServer s) {
		List<Map<String, Object>> all;
		synchronized (s) {
			all = new ArrayList<Map<String, Object>>(s.users.values());
		}
		Collections.sort(all, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return creditSum(b) - creditSum(a);
			}
		});
		return all;
	}

	/** Gives a user points of one kind (e.g. "骑行积分") for today, up to the kind's daily limit; returns the points given. */
	public static synchronized int award(BicycleWebServer s, String phone, String kind, int sum) {
		Map<String, Object> u = s.user(phone);
		if (u == null) {
			return 0;
		}
		int room = Integer.parseInt(kind(kind)[2]) - today(phone, kind);
		int given = Math.max(0, Math.min(sum, room));
		if (given > 0) {
			credits(phone).add(new String[] { kind, String.valueOf(given), today() });
			u.put("creditSum", String.valueOf(creditSum(u) + given));
		}
		return given;
	}

	/** The goods with that id (fields as text, goodscount = how many are left), or null. */
	public static synchronized Map<String, String> goods(String goodsid) {
		for (Map<String, String> g : goods) {
			if (g.get("goodsid").equals(goodsid)) {
				return g;
			}
		}
		return null;
	}

	/** A user's delivery addresses: link_id, link_name, link_phone, link_address. */
	public static synchronized List<Map<String, String>> addresses(String phone) {
		List<Map<String, String>> l = addresses.get(phone);
		return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(l);
	}

	/** Adds a delivery address for a user; returns its link_id. */
	public static synchronized String addAddress(String phone, String name, String linkPhone, String address) {
		Map<String, String> a = new LinkedHashMap<String, String>();
		a.put("link_id", String.valueOf(++nextLink));
		a.put("link_name", name);
		a.put("link_phone", linkPhone);
		a.put("link_address", address);
		List<Map<String, String>> l = addresses.get(phone);
		if (l == null) {
			addresses.put(phone, l = new ArrayList<Map<String, String>>());
		}
		l.add(a);
		return a.get("link_id");
	}

	/** A user's exchanges, newest first: tradeId, goodsId, goodsName, tradeStatu, tradeStatuName, tradeSum, tradeTime, takeType, link_id. */
	public static synchronized List<Map<String, String>> trades(String phone) {
		List<Map<String, String>> l = trades.get(phone);
		return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(l);
	}

	private static List<String[]> credits(String phone) {
		List<String[]> l = credits.get(phone);
		if (l == null) {
			credits.put(phone, l = new ArrayList<String[]>());
		}
		return l;
	}

	private static int today(String phone, String kind) {
		int sum = 0;
		for (String[] c : credits(phone)) {
			if (c[0].equals(kind) && c[2].equals(today())) {
				sum += Integer.parseInt(c[1]);
			}
		}
		return sum;
	}

	private static String[] kind(String name) {
		for (String[] k : KINDS) {
			if (k[0].equals(name)) {
				return k;
			}
		}
		throw new IllegalArgumentException(name);
	}

	private static synchronized void load(BicycleWebServer s) {
		goods.clear();
		addresses.clear();
		trades.clear();
		credits.clear();
		nextLink = 0;
		nextTrade = 0;
		for (JsonNode n : s.seed.path("goods")) {
			Map<String, String> g = new LinkedHashMap<String, String>();
			for (Iterator<Map.Entry<String, JsonNode>> it = n.getFields(); it.hasNext();) {
				Map.Entry<String, JsonNode> e = it.next();
				g.put(e.getKey(), e.getValue().asText());
			}
			goods.add(g);
			final String image = g.get("goodsimage");
			s.on(image.substring(image.lastIndexOf('/') + 1), new BicycleWebServer.Handler() {
				public Object handle(BicycleWebServer.Req r) {
					return Forum.PNG;
				}
			});
		}
	}

	static void routes(final BicycleWebServer s) {
		load(s);
		// 我的积分：当日积分合计和各种积分的当日明细
		s.on("showCreditInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				int day = 0;
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				synchronized (Points.class) {
					for (String[] k : KINDS) {
						int sum = today(phone, k[0]);
						day += sum;
						list.add(BicycleWebServer.reply("cdType", k[0], "cdColor", k[1], "cdSum", sum,
								"cdMax", Integer.parseInt(k[2])));
					}
				}
				return BicycleWebServer.reply("creditDay", String.valueOf(day), "creditList", list);
			}
		});
		// 积分榜：按积分从高到低，分页；creditSum 是查询者自己的积分
		s.on("showScoreboard.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				List<Map<String, Object>> all = ranked(s);
				int per = r.num("linePerPage", 50);
				int from = r.num("startPage", 0) * per;
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = from; i < all.size() && i < from + per; i++) {
					Map<String, Object> u = all.get(i);
					list.add(BicycleWebServer.reply("listRows", String.valueOf(i + 1), "listHeadImage", u.get("headImage"),
							"listNickName", u.get("nickName"), "listPhoneNumber", u.get("phoneNumber"),
							"listCreditSum", String.valueOf(creditSum(u)), "isIdentity", String.valueOf(u.get("isIdentity"))));
				}
				Map<String, Object> me = s.user(r.str("phoneNumber"));
				return BicycleWebServer.reply("creditSum", me == null ? "0" : String.valueOf(creditSum(me)), "listScore", list);
			}
		});
		// 分享得积分：1 成功，2 今日分享积分已满，-1 账号不存在
		s.on("custCreditShares.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				if (s.user(phone) == null) {
					return BicycleWebServer.reply("code", -1, "name", "账号不存在");
				}
				if (award(s, phone, SHARE, SHARE_CREDIT) == 0) {
					return BicycleWebServer.reply("code", 2, "name", "今日分享积分已满");
				}
				return BicycleWebServer.reply("code", 1, "name", "分享成功");
			}
		});
		// 积分商城：查询者的积分和商品列表（分页）
		s.on("showGoodsbreif.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				int per = r.num("linePerPage", 9);
				int from = r.num("startPage", 0) * per;
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				synchronized (Points.class) {
					for (int i = from; i < goods.size() && i < from + per; i++) {
						Map<String, String> g = goods.get(i);
						list.add(BicycleWebServer.reply("goodsid", g.get("goodsid"), "goodsname", g.get("goodsname"),
								"goodsimage", s.baseUrl() + g.get("goodsimage"), "goodscredit", g.get("goodscredit")));
					}
				}
				Map<String, Object> me = s.user(r.str("phoneNumber"));
				return BicycleWebServer.reply("creditSum", me == null ? "0" : String.valueOf(creditSum(me)), "listBreif", list);
			}
		});
		// 商品详情：creditSum 是兑换一件所需的积分
		s.on("showGoodsdetail.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, String> g = goods(r.str("goodsid"));
				if (g == null) {
					return BicycleWebServer.reply();
				}
				return BicycleWebServer.reply("goodsid", g.get("goodsid"), "goodsname", g.get("goodsname"),
						"goodscontent", g.get("goodscontent"), "goodscount", g.get("goodscount"),
						"goodsiamges", s.baseUrl() + g.get("goodsimage"), "goodstotal", g.get("goodstotal"),
						"creditSum", g.get("goodscredit"), "linkPhone", g.get("linkPhone"),
						"awardAddress", g.get("awardAddress"), "starttime", g.get("starttime"), "stoptime", g.get("stoptime"));
			}
		});
		// 收货地址列表
		s.on("listDeliveInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				return BicycleWebServer.reply("deliveList", addresses(r.str("phoneNumber")));
			}
		});
		// 新增收货地址：1 成功，2 信息不全，-1 账号不存在
		s.on("addDeliveInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				if (s.user(phone) == null) {
					return BicycleWebServer.reply("code", -1, "name", "账号不存在");
				}
				if (r.str("link_name").length() == 0 || r.str("link_phone").length() == 0
						|| r.str("link_address").length() == 0) {
					return BicycleWebServer.reply("code", 2, "name", "请填写完整的收件信息");
				}
				addAddress(phone, r.str("link_name"), r.str("link_phone"), r.str("link_address"));
				return BicycleWebServer.reply("code", 1, "name", "添加成功");
			}
		});
		// 删除收货地址（requestType delDelive）：1 成功，2 无此地址
		s.on("upDeliveInfo.action#delDelive", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Points.class) {
					List<Map<String, String>> l = addresses.get(r.str("phoneNumber"));
					for (int i = 0; l != null && i < l.size(); i++) {
						if (l.get(i).get("link_id").equals(r.str("link_id"))) {
							l.remove(i);
							return BicycleWebServer.reply("code", 1, "name", "删除成功");
						}
					}
				}
				return BicycleWebServer.reply("code", 2, "name", "地址不存在");
			}
		});
		// 兑换商品：扣积分、减库存、记兑换记录。返回码同 youjidizhi：1 成功，2 失败（邮寄地址无效），3 积分不足，
		// 4 数量不足，5 物品不存在，7 密码错误，8 用户名错误，11 已兑换完
		s.on("customerOrderInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				Map<String, Object> u = s.user(phone);
				if (u == null) {
					return BicycleWebServer.reply("code", 8, "name", "用户名错误");
				}
				if (!u.get("password").equals(r.str("password"))) {
					return BicycleWebServer.reply("code", 7, "name", "密码错误");
				}
				synchronized (Points.class) {
					Map<String, String> g = goods(r.str("goodsId"));
					if (g == null) {
						return BicycleWebServer.reply("code", 5, "name", "兑换的物品不存在");
					}
					int num = r.num("goodsNum", 1);
					int left = Integer.parseInt(g.get("goodscount"));
					if (left == 0) {
						return BicycleWebServer.reply("code", 11, "name", "该物品已兑换完");
					}
					if (left < num) {
						return BicycleWebServer.reply("code", 4, "name", "可兑换数量不足");
					}
					int cost = Integer.parseInt(g.get("goodscredit")) * num;
					if (creditSum(u) < cost) {
						return BicycleWebServer.reply("code", 3, "name", "账户积分不足");
					}
					// 邮寄（takeType 2）须是自己的地址；自取（1）不用地址
					String link = "2".equals(r.str("takeType")) ? r.str("link_id") : "";
					if ("2".equals(r.str("takeType"))) {
						boolean found = false;
						for (Map<String, String> a : addresses(phone)) {
							found |= a.get("link_id").equals(link);
						}
						if (!found) {
							return BicycleWebServer.reply("code", 2, "name", "兑换失败");
						}
					}
					u.put("creditSum", String.valueOf(creditSum(u) - cost));
					g.put("goodscount", String.valueOf(left - num));
					Map<String, String> t = new LinkedHashMap<String, String>();
					t.put("tradeId", String.valueOf(++nextTrade));
					t.put("goodsId", g.get("goodsid"));
					t.put("goodsName", g.get("goodsname"));
					t.put("tradeStatu", "1");
					t.put("tradeStatuName", "处理中");
					t.put("tradeSum", String.valueOf(cost));
					t.put("tradeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
					t.put("takeType", r.str("takeType"));
					t.put("link_id", link);
					List<Map<String, String>> l = trades.get(phone);
					if (l == null) {
						trades.put(phone, l = new ArrayList<Map<String, String>>());
					}
					l.add(0, t);
				}
				return BicycleWebServer.reply("code", 1, "name", "兑换成功");
			}
		});
		// 兑换记录（分页）：1 成功，2 账号不存在
		s.on("customerTradeHis.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				if (s.user(phone) == null) {
					return BicycleWebServer.reply("code", 2);
				}
				List<Map<String, String>> all = trades(phone);
				int per = r.num("linePerPage", 10);
				int from = "false".equals(r.str("isPage")) ? 0 : r.num("startPage", 0) * per;
				int to = "false".equals(r.str("isPage")) ? all.size() : Math.min(all.size(), from + per);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = from; i < to; i++) {
					Map<String, String> t = all.get(i);
					list.add(BicycleWebServer.reply("tradeId", t.get("tradeId"), "goodsName", t.get("goodsName"),
							"tradeStatu", t.get("tradeStatu"), "tradeStatuName", t.get("tradeStatuName"),
							"tradeSum", t.get("tradeSum"), "tradeTime", t.get("tradeTime")));
				}
				return BicycleWebServer.reply("code", 1, "tradeList", list);
			}
		});
	}
}
