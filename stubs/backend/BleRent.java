/*
 * Part of the backend stand-in (see BicycleWebServer): BLE bike rental on :9080/BleBike/blemng — rent check,
 * rent authorisation (the lock's check word), open confirmation, cancel / failed open, faulty-lock reports,
 * re-confirmation, return by the lock's ride record, BLE ride history and ride feedback.
 *
 * A trade (ride) is kept per user: tradeStatu 0 authorised (lock not yet opened), 1 riding, 3 returned,
 * 4 cancelled or failed to open. A user may rent only with a deposit and no open (0 or 1) trade.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleRent {

	static final int AUTHORISED = 0;
	static final int RIDING = 1;
	static final int RETURNED = 3;
	static final int CANCELLED = 4;

	/** 每小时 1 元，不足一小时按一小时计 */
	static final double PRICE_PER_HOUR = 1.0;

	private static final SecureRandom RANDOM = new SecureRandom();
	/** 手机号 -> 该用户的交易，按租车先后 */
	private static final Map<String, List<Map<String, Object>>> rides = new HashMap<String, List<Map<String, Object>>>();
	/** 故障车锁上报 */
	private static final List<Map<String, String>> lockReports = new ArrayList<Map<String, String>>();
	/** 骑行反馈：手机号 -> 反馈 */
	private static final Map<String, List<Map<String, Object>>> feedbacks = new HashMap<String, List<Map<String, Object>>>();

	/**
	 * A user's trades, oldest first (copies). Keys: tradeId, phoneNumber, lockCode, lockMac, lockSource, tradeTime
	 * (seconds), tradeRand, tradeStatu (0 authorised, 1 riding, 3 returned, 4 cancelled), rentTime, backTime
	 * (seconds, 0 while open), backSite, tradeIntev (seconds), tradeSum, failType, upNumber.
	 */
	public static synchronized List<Map<String, Object>> rides(String phone) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> list = rides.get(phone);
		if (list != null) {
			for (Map<String, Object> t : list) {
				out.add(new LinkedHashMap<String, Object>(t));
			}
		}
		return out;
	}

	/** The faulty-lock reports received (copies): phoneNumber, lockCode, lockElec, lockPro, lockLati, lockLngi. */
	public static synchronized List<Map<String, String>> lockReports() {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : lockReports) {
			out.add(new LinkedHashMap<String, String>(m));
		}
		return out;
	}

	/** A user's ride feedback (copies): tradeId, fbLockcode, fbNumber, fbScore, fbChoose, fbContent. */
	public static synchronized List<Map<String, Object>> feedbacks(String phone) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> list = feedbacks.get(phone);
		if (list != null) {
			for (Map<String, Object> m : list) {
				out.add(new LinkedHashMap<String, Object>(m));
			}
		}
		return out;
	}

	static long seconds() {
		return System.currentTimeMillis() / 1000;
	}

	static boolean hasDeposit(Map<String, Object> u) {
		Object num = u.get("depositNum");
		Object amount = u.get("deposit");
		return num instanceof Number && ((Number) num).intValue() != 0
				&& amount instanceof Number && ((Number) amount).doubleValue() > 0;
	}

	static List<Map<String, Object>> list(String phone) {
		List<Map<String, Object>> list = rides.get(phone);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			rides.put(phone, list);
		}
		return list;
	}

	/** The user's trade that is authorised or riding, or null. */
	static Map<String, Object> open(String phone) {
		for (Map<String, Object> t : list(phone)) {
			int st = (Integer) t.get("tradeStatu");
			if (st == AUTHORISED || st == RIDING) {
				return t;
			}
		}
		return null;
	}

	/** The open trade of any user on that lock, or null. */
	static Map<String, Object> openOnLock(String lockCode) {
		for (List<Map<String, Object>> l : rides.values()) {
			for (Map<String, Object> t : l) {
				int st = (Integer) t.get("tradeStatu");
				if ((st == AUTHORISED || st == RIDING) && lockCode.equals(t.get("lockCode"))) {
					return t;
				}
			}
		}
		return null;
	}

	/** The user's trade with that tradeRand, or null. */
	static Map<String, Object> byRand(String phone, String tradeRand) {
		for (Map<String, Object> t : list(phone)) {
			if (t.get("tradeRand").equals(tradeRand)) {
				return t;
			}
		}
		return null;
	}

	static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** 车号：锁编号第 8 位以后的十六进制，五位十进制（同 app 的 Decoder.hex2Int5） */
	static String bikeCode(String lockCode) {
		try {
			return String.format("%05d", Integer.parseInt(lockCode.substring(8), 16));
		} catch (RuntimeException e) {
			return lockCode;
		}
	}

	static void routes(final BicycleWebServer s) {
		// 租车校验：1 有未结束的交易（tradeStatu 0 已授权未开锁 / 1 骑行中），2 可以租车，3 账号不存在
		s.on("bleRentValidate.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (BleRent.class) {
					String phone = r.str("phoneNumber");
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("code", 3);
					}
					Map<String, Object> t = open(phone);
					if (t == null) {
						return BicycleWebServer.reply("code", 2);
					}
					return BicycleWebServer.reply("code", 1, "rsObj", BicycleWebServer.reply(
							"tradeStatu", String.valueOf(t.get("tradeStatu")), "tradeTime", String.valueOf(t.get("tradeTime")),
							"tradeRand", t.get("tradeRand"), "lockCode", t.get("lockCode")));
				}
			}
		});
		// 租车授权：车锁口令 lockRand 成为开锁用的 lockSource。1 可以取车，-1 解析错误，2 账号或密码错误，
		// 3 未交押金，4 有未还车辆，5 车辆已被租用
		s.on("bleRentAck.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (BleRent.class) {
					String phone = r.str("phoneNumber");
					String lockCode = r.str("lockCode");
					String lockRand = r.str("lockRand");
					if (lockCode.length() < 12 || !lockRand.matches("[0-9A-Fa-f]{8}")) {
						return BicycleWebServer.reply("code", -1);
					}
					Map<String, Object> u = s.user(phone);
					if (u == null || !u.get("password").equals(r.str("loginPaswod"))) {
						return BicycleWebServer.reply("code", 2, "name", "账号不存在或密码错误！");
					}
					if (!hasDeposit(u)) {
						return BicycleWebServer.reply("code", 3, "name", "您还未缴纳押金，不能租车！");
					}
					if (open(phone) != null) {
						return BicycleWebServer.reply("code", 4, "name", "您有未还车辆，不能再租车！");
					}
					if (openOnLock(lockCode) != null) {
						return BicycleWebServer.reply("code", 5, "name", "该车辆已被租用！");
					}
					long tradeTime = seconds();
					String tradeRand = String.valueOf(10000000 + RANDOM.nextInt(90000000));
					Map<String, Object> t = new LinkedHashMap<String, Object>();
					t.put("tradeId", tradeTime + tradeRand);
					t.put("phoneNumber", phone);
					t.put("lockCode", lockCode);
					t.put("lockSource", lockRand.toUpperCase());
					t.put("tradeTime", tradeTime);
					t.put("tradeRand", tradeRand);
					t.put("tradeStatu", AUTHORISED);
					t.put("rentTime", 0L);
					t.put("backTime", 0L);
					t.put("backSite", "");
					t.put("tradeIntev", 0L);
					t.put("tradeSum", "0.00");
					t.put("lockElec", r.num("lockElec", 0));
					list(phone).add(t);
					return BicycleWebServer.reply("code", 1, "rsObj", BicycleWebServer.reply(
							"lockSource", t.get("lockSource"), "tradeTime", tradeTime, "tradeRand", tradeRand));
				}
			}
		});
		// 开锁成功确认：1 成功，2 交易不存在或已关闭，3 交易不匹配，-1 解析错误
		s.on("bleRentOpen.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (BleRent.class) {
					String tradeRand = r.str("tradeRand");
					if (tradeRand.length() == 0) {
						return BicycleWebServer.reply("code", -1);
					}
					Map<String, Object> t = byRand(r.str("phoneNumber"), tradeRand);
					if (t == null || (Integer) t.get("tradeStatu") > RIDING) {
						return BicycleWebServer.reply("code", 2);
					}
					if (!t.get("lockCode").equals(r.str("lockCode")) || num(r.str("tradeTime")) != (Long) t.get("tradeTime")) {
						return BicycleWebServer.reply("code", 3);
					}
					if ((Integer) t.get("tradeStatu") == AUTHORISED) {
						t.put("tradeStatu", RIDING);
						t.put("rentTime", seconds());
					}
					return BicycleWebServer.reply("code", 1);
				}
			}
		});
		// 开锁失败或取消租车：1 已撤销，2 用户不存在，3 交易已结束，4 处理失败，5 已租用无法撤销
		s.on("bleRentFailer.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (BleRent.class) {
					String phone = r.str("phoneNumber");
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("code", 2);
					}
					Map<String, Object> t = byRand(phone, r.str("tradeRand"));
					if (t == null || (Integer) t.get("tradeStatu") > RIDING) {
						return BicycleWebServer.reply("code", 3);
					}
					if (!t.get("lockCode").equals(r.str("lockCode"))) {
						return BicycleWebServer.reply("code", 4);
					}
					if ((Integer) t.get("tradeStatu") == RIDING) {
						return BicycleWebServer.reply("code", 5);
					}
					t.put("tradeStatu", CANCELLED);
					t.put("failType", r.str("failType"));
					return BicycleWebServer.reply("code", 1);
				}
			}
		});
		// 故障车锁上报
		s.on("bleLockExp.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (BleRent.class) {
					lockReports.add(r.fields("phoneNumber", "lockCode", "lockElec", "lockPro", "lockLati", "lockLngi"));
					return BicycleWebServer.reply("code", 1);
				}
			}
		});
		// 再次确认（重新开锁前车锁口令换新）：1 成功，-1 解析错误，2 账号或密码错误，3 该车没有您的骑行中交易
		s.on("bleAgainAck.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (BleRent.class) {
					String phone = r.str("phoneNumber");
					String lockRand = r.str("lockRand");
					if (!lockRand.matches("[0-9A-Fa-f]{8}")) {
						return BicycleWebServer.reply("code", -1);
					}
					Map<String, Object> u = s.user(phone);
					if (u == null || !u.get("password").equals(r.str("loginPaswod"))) {
						return BicycleWebServer.reply("code", 2);
					}
					Map<String, Object> t = open(phone);
					if (t == null || (Integer) t.get("tradeStatu") != RIDING || !t.get("lockCode").equals(r.str("lockCode"))) {
						return BicycleWebServer.reply("code", 3);
					}
					t.put("lockSource", lockRand.toUpperCase());
					return BicycleWebServer.reply("code", 1, "rsObj", BicycleWebServer.reply(
							"lockSource", t.get("lockSource"), "tradeTime", t.get("tradeTime"), "tradeRand", t.get("tradeRand")));
				}
			}
		});
		// 还车（车锁的骑行记录，可由任何人的手机上传）：1 还车成功，2 交易已完结，3 还车失败，4 用户不存在，-1 解析错误
		s.on("bleRentRecord.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (BleRent.class) {
					String phone = r.str("tradeNumber");
					String tradeRand = r.str("tradeRand");
					if (phone.length() == 0 || tradeRand.length() == 0) {
						return BicycleWebServer.reply("code", -1);
					}
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("code", 4);
					}
					Map<String, Object> t = byRand(phone, tradeRand);
					if (t == null || num(r.str("tradeTime")) != (Long) t.get("tradeTime")
							|| (Integer) t.get("tradeStatu") == CANCELLED) {
						return BicycleWebServer.reply("code", 3);
					}
					if ((Integer) t.get("tradeStatu") == RETURNED) {
						return BicycleWebServer.reply("code", 2);
					}
					long back = seconds();
					long start = (Long) t.get("rentTime") > 0 ? (Long) t.get("rentTime") : (Long) t.get("tradeTime");
					long intev = Math.max(0, back - start);
					if ((Long) t.get("rentTime") == 0) {
						t.put("rentTime", start);
					}
					t.put("tradeStatu", RETURNED);
					t.put("backTime", back);
					t.put("backSite", r.str("siteNumber"));
					t.put("tradeIntev", intev);
					t.put("tradeSum", String.format("%.2f", Math.max(1, (intev + 3599) / 3600) * PRICE_PER_HOUR));
					t.put("lockMac", r.str("lockMac"));
					t.put("upNumber", r.str("upNumber"));
					return BicycleWebServer.reply("code", 1);
				}
			}
		});
		// 蓝牙骑行记录：1 成功，2 失败；新的在前，按页（reqPageNum 从 0 起，每页 reqPerPage 条）
		s.on("bleRecordQuery.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (BleRent.class) {
					String phone = r.str("phoneNumber");
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("code", 2);
					}
					List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
					List<Map<String, Object>> all = list(phone);
					for (int i = all.size() - 1; i >= 0; i--) {
						Map<String, Object> t = all.get(i);
						int st = (Integer) t.get("tradeStatu");
						if (st == RIDING || st == RETURNED) {
							shown.add(t);
						}
					}
					int per = Math.max(1, r.num("reqPerPage", 5));
					int from = Math.max(0, r.num("reqPageNum", 0)) * per;
					List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
					for (int i = from; i < shown.size() && i < from + per; i++) {
						Map<String, Object> t = shown.get(i);
						int st = (Integer) t.get("tradeStatu");
						long intev = st == RIDING ? Math.max(0, seconds() - (Long) t.get("rentTime")) : (Long) t.get("tradeIntev");
						page.add(BicycleWebServer.reply("userId", phone, "lockCode", t.get("lockCode"),
								"bikeCode", bikeCode((String) t.get("lockCode")), "backSite", t.get("backSite"),
								"rentTime", String.valueOf(t.get("rentTime")), "tradeIntev", intev, "tradeSum", t.get("tradeSum"),
								"tradeStatu", st));
					}
					return BicycleWebServer.reply("code", 1, "rsObj", page);
				}
			}
		});
		// 骑行反馈
		s.on("addBleFeedback.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (BleRent.class) {
					String phone = r.str("phoneNumber");
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("name", "用户不存在");
					}
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("tradeId", r.str("tradeId"));
					m.put("fbLockcode", r.str("fbLockcode"));
					m.put("fbNumber", r.num("fbNumber", 0));
					m.put("fbScore", r.num("fbScore", 0));
					m.put("fbChoose", r.str("fbChoose"));
					m.put("fbContent", r.str("fbContent"));
					List<Map<String, Object>> list = feedbacks.get(phone);
					if (list == null) {
						list = new ArrayList<Map<String, Object>>();
						feedbacks.put(phone, list);
					}
					list.add(m);
					return BicycleWebServer.reply("name", "感谢您的反馈！");
				}
			}
		});
	}
}
