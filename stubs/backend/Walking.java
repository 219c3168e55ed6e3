/*
 * Part of the backend stand-in (see BicycleWebServer): rides tracked by GPS for points (bikeStratRide /
 * bikeUpdateRide), and the walking event: the invitation on the home tab, sign-up in an area (seed.json
 * "walkAreas"), the daily step uploads, the walker's summary, today's and the season's boards, walking sessions
 * (start, updates, finish, heart rate) and the records.
 *
 * Walking: an account is invited (newEnterWalking code 2) once it has sent its real-name details (Profile), since
 * the sign-up form is filled from them; a signed-up walker is sent to its area's walking screen (code 1). The
 * daily goal is 10000 steps; each 1000 steps of a day give 1 walking point (健步积分, within the daily limit).
 *
 * Rides: a ride scores only when the rider had a BLE trade riding (BleRent) as it started, and only until that trade
 * is returned: 2 ride points (骑行积分, within the daily limit of Points) per km; a ride whose average speed passes
 * 25 km/h is not scored from then on.
 */
package backend;

import org.codehaus.jackson.JsonNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Walking {

	/** 骑行积分：每公里 2 分 */
	static final int RIDE_CREDIT_PER_KM = 2;
	/** 平均速度超过 25km/h 视为异常 */
	static final double MAX_RIDE_SPEED = 25;

	/** rideId -> 骑行：phoneNumber, rideWeight, trade（开始时骑行中的交易, 无则 null）, distance, interval, points, fraud */
	private static final Map<String, Map<String, Object>> rides = new LinkedHashMap<String, Map<String, Object>>();
	private static int nextRide;

	/** The rides started (copies), oldest first: rideId, phoneNumber, rideWeight, rented, distance (km), interval (s), calorie, points, fraud. */
	public static synchronized List<Map<String, Object>> rides(String phone) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rides.values()) {
			if (r.get("phoneNumber").equals(phone)) {
				Map<String, Object> c = new LinkedHashMap<String, Object>(r);
				c.put("rented", c.remove("trade") != null);
				out.add(c);
			}
		}
		return out;
	}

	/** 每天的目标步数 */
	static final int DAILY_GOAL = 10000;
	/** 每 1000 步 1 个健步积分 */
	static final int STEPS_PER_POINT = 1000;
	/** 连续行走至少 10 分钟的运动计入次数 */
	static final int LONG_RUN_SECONDS = 600;

	/** 报名的步行者：手机号 -> walkSex (male/fair), walkAge, walkHeight, walkWeight, walkArea, upTimes */
	private static final Map<String, Map<String, String>> walkers = new LinkedHashMap<String, Map<String, String>>();
	/** 已建步行账户（saveWalkerAccount）但还没报名赛区的手机号 */
	private static final Set<String> accounts = new HashSet<String>();
	/** 每天的步数：手机号 -> 日期 (yyyy-MM-dd) -> 步数 */
	private static final Map<String, TreeMap<String, Integer>> steps = new HashMap<String, TreeMap<String, Integer>>();
	/** 已给的健步积分：手机号 + 日期 -> 分 */
	private static final Map<String, Integer> walkPoints = new HashMap<String, Integer>();
	/** 运动：runId -> runId, phoneNumber, runDate, runSteps, runDistance (米), runInterval (秒), runSpeed, finishTime, heartBeats, finished */
	private static final Map<String, Map<String, Object>> runs = new LinkedHashMap<String, Map<String, Object>>();
	private static int nextRun;

	/** A signed-up walker's details (walkSex, walkAge, walkHeight, walkWeight, walkArea, upTimes), or null. */
	public static synchronized Map<String, String> walker(String phone) {
		Map<String, String> w = walkers.get(phone);
		return w == null ? null : new LinkedHashMap<String, String>(w);
	}

	/** A walker's uploaded steps by day (a copy). */
	public static synchronized Map<String, Integer> steps(String phone) {
		TreeMap<String, Integer> t = steps.get(phone);
		return t == null ? new TreeMap<String, Integer>() : new TreeMap<String, Integer>(t);
	}

	/** A walker's sessions, oldest first (copies): runId, runDate, runSteps, runDistance, runInterval, runSpeed, finishTime, heartBeats, finished. */
	public static synchronized List<Map<String, Object>> runs(String phone) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : runs.values()) {
			if (r.get("phoneNumber").equals(phone)) {
				out.add(new LinkedHashMap<String, Object>(r));
			}
		}
		return out;
	}

	/**
	 * Signs an account up for the walking event, as saveWalkerInfo does: 1 signed up, 3 details wrong (sex
	 * male/fair, age 1..120, height 80..200 cm, weight 20..150 kg, an area of seed.json "walkAreas"), 4 no such
	 * account, 5 already signed up. The body details also become the account's.
	 */
	public static synchronized int signUp(BicycleWebServer s, String phone, String sex, String age, String height,
			String weight, String area) {
		Map<String, Object> u = s.user(phone);
		if (u == null) {
			return 4;
		}
		if (walkers.containsKey(phone)) {
			return 5;
		}
		if (!("male".equals(sex) || "fair".equals(sex)) || !within(age, 1, 120) || !within(height, 80, 200)
				|| !within(weight, 20, 150) || areaName(s, area) == null) {
			return 3;
		}
		Map<String, String> w = new LinkedHashMap<String, String>();
		w.put("walkSex", sex);
		w.put("walkAge", age.trim());
		w.put("walkHeight", height.trim());
		w.put("walkWeight", weight.trim());
		w.put("walkArea", area);
		w.put("upTimes", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		walkers.put(phone, w);
		accounts.remove(phone);
		u.put("nickSex", sex);
		u.put("nickAge", w.get("walkAge"));
		u.put("nickHeight", w.get("walkHeight"));
		u.put("nickWeight", w.get("walkWeight"));
		return 1;
	}

	static boolean within(String v, int min, int max) {
		try {
			int n = Integer.parseInt(v.trim());
			return n >= min && n <= max;
		} catch (NumberFormatException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		}
	}

	static String areaName(BicycleWebServer s, String walkArea) {
		for (JsonNode a : s.seed.path("walkAreas")) {
			if (a.path("walkArea").asText().equals(walkArea)) {
				return a.path("areaName").asText();
			}
		}
		return null;
	}

	static List<Map<String, Object>> areas(BicycleWebServer s) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (JsonNode a : s.seed.path("walkAreas")) {
			l.add(BicycleWebServer.reply("areaName", a.path("areaName").asText(), "walkArea", a.path("walkArea").asText()));
		}
		return l;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static int stepsOn(String phone, String day) {
		TreeMap<String, Integer> t = steps.get(phone);
		Integer n = t == null ? null : t.get(day);
		return n == null ? 0 : n;
	}

	/** Steps of the season: the current quarter's days. */
	static int seasonSteps(String phone) {
		String t = today();
		int quarter = (Integer.parseInt(t.substring(5, 7)) - 1) / 3;
		String from = t.substring(0, 5) + String.format("%02d-01", quarter * 3 + 1);
		int sum = 0;
		TreeMap<String, Integer> m = steps.get(phone);
		if (m != null) {
			for (int n : m.subMap(from, true, t, true).values()) {
				sum += n;
			}
		}
		return sum;
	}

	/** The walkers of an area ranked by today's or the season's steps, most first. */
	static List<String> ranking(String area, final boolean season) {
		List<String> l = new ArrayList<String>();
		for (Map.Entry<String, Map<String, String>> e : walkers.entrySet()) {
			if (e.getValue().get("walkArea").equals(area)) {
				l.add(e.getKey());
			}
		}
		final String day = today();
		Collections.sort(l, new Comparator<String>() {
			public int compare(String a, String b) {
				int na = season ? seasonSteps(a) : stepsOn(a, day);
				int nb = season ? seasonSteps(b) : stepsOn(b, day);
				return nb - na;
			}
		});
		return l;
	}

	/** Rank of a walker in its area by the season's steps; 0 while it has none. */
	static int seasonRank(String phone) {
		if (seasonSteps(phone) == 0) {
			return 0;
		}
		return ranking(walkers.get(phone).get("walkArea"), true).indexOf(phone) + 1;
	}

	/** Today's steps as a percentage of the daily goal. */
	static int percent(String phone) {
		return stepsOn(phone, today()) * 100 / DAILY_GOAL;
	}

	/** Stride in metres: 45% of the height. */
	static double stride(Map<String, String> w) {
		return Integer.parseInt(w.get("walkHeight")) * 0.45 / 100;
	}

	/** 消耗热量（千卡）：体重(kg) × 距离(km) × 0.8 */
	static String calorie(Map<String, String> w, double meters) {
		return String.format("%.1f", Integer.parseInt(w.get("walkWeight")) * meters / 1000 * 0.8);
	}

	/** 减少碳排放（千克）：按每公里少开车 0.17 千克计 */
	static String carbon(double meters) {
		return String.format("%.2f", meters / 1000 * 0.17);
	}

	static String nick(BicycleWebServer s, String phone) {
		Object n = s.user(phone).get("nickName");
		return n == null ? phone : String.valueOf(n);
	}

	static String clock(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	static int num(Object o) {
		try {
			return Integer.parseInt(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static void routes(final BicycleWebServer s) {
		walking(s);
		// 开始骑行：1 正常（有骑行中的租车交易），2 未租车（不计分），3 初始化失败（账号不存在），-1 解析错误
		s.on("bikeStratRide.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					if (phone.length() == 0) {
						return BicycleWebServer.reply("code", -1);
					}
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("code", 3);
					}
					Map<String, Object> trade;
					synchronized (BleRent.class) {
						trade = BleRent.open(phone);
					}
					if (trade != null && (Integer) trade.get("tradeStatu") != BleRent.RIDING) {
						trade = null;
					}
					Map<String, Object> ride = new LinkedHashMap<String, Object>();
					String rideId = String.valueOf(++nextRide);
					ride.put("rideId", rideId);
					ride.put("phoneNumber", phone);
					ride.put("rideWeight", r.str("rideWeight"));
					ride.put("trade", trade);
					ride.put("distance", 0.0);
					ride.put("interval", 0);
					ride.put("calorie", "0");
					ride.put("points", 0);
					ride.put("fraud", false);
					rides.put(rideId, ride);
					return BicycleWebServer.reply("code", trade == null ? 2 : 1, "rideId", rideId);
				}
			}
		});
		// 更新骑行：rsValue 本次骑行所得积分。1 正常，2 更新失败（骑行不存在），3 速度异常不计分，4 骑行已结束（已还车），-1 解析错误
		s.on("bikeUpdateRide.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					Map<String, Object> ride = rides.get(r.str("rideId"));
					if (ride == null || !ride.get("phoneNumber").equals(r.str("phoneNumber"))) {
						return BicycleWebServer.reply("code", 2, "rsValue", "0");
					}
					double km = dbl(r.str("rideDistc"));
					int seconds = r.num("rideIntvl", -1);
					if (km < 0 || seconds <= 0) {
						return BicycleWebServer.reply("code", -1, "rsValue", String.valueOf(ride.get("points")));
					}
					@SuppressWarnings("unchecked")
					Map<String, Object> trade = (Map<String, Object>) ride.get("trade");
					if (trade != null && (Integer) trade.get("tradeStatu") != BleRent.RIDING) {
						return BicycleWebServer.reply("code", 4, "rsValue", String.valueOf(ride.get("points")));
					}
					ride.put("distance", km);
					ride.put("interval", seconds);
					ride.put("calorie", r.str("rideCali"));
					if (km * 3600 / seconds > MAX_RIDE_SPEED) {
						ride.put("fraud", true);
					}
					if ((Boolean) ride.get("fraud")) {
						return BicycleWebServer.reply("code", 3, "rsValue", "0");
					}
					int points = (Integer) ride.get("points");
					if (trade != null) {
						int due = (int) (km * RIDE_CREDIT_PER_KM) - points;
						if (due > 0) {
							points += Points.award(s, (String) ride.get("phoneNumber"), "骑行积分", due);
							ride.put("points", points);
						}
					}
					return BicycleWebServer.reply("code", 1, "rsValue", String.valueOf(points));
				}
			}
		});
	}

	static void walking(final BicycleWebServer s) {
		// 健步走活动入口（首页）：1 已报名（walkEntry 赛区、报名时间、身高；未选赛区的步行账户 walkArea 为 "0"），
		// 2 邀请报名（已提交实名资料），3 不参加（什么也不打开），-1 解析错误
		s.on("newEnterWalking.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("code", -1);
					}
					Map<String, String> w = walkers.get(phone);
					if (w != null) {
						return BicycleWebServer.reply("code", 1, "walkEntry", BicycleWebServer.reply("walkArea", w.get("walkArea"),
								"upTimes", w.get("upTimes"), "walkHeight", w.get("walkHeight")));
					}
					if (accounts.contains(phone)) {
						return BicycleWebServer.reply("code", 1, "walkEntry", BicycleWebServer.reply("walkArea", "0"));
					}
					return BicycleWebServer.reply("code", Profile.identity(phone) != null ? 2 : 3);
				}
			}
		});
		// 报名前查询：1 可以报名（实名资料和赛区），2 账号不存在，3 活动已结束（没有赛区），-1 解析错误
		s.on("checkSignWalker.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				if (phone.length() == 0) {
					return BicycleWebServer.reply("code", -1);
				}
				if (s.user(phone) == null) {
					return BicycleWebServer.reply("code", 2);
				}
				List<Map<String, Object>> areas = areas(s);
				if (areas.isEmpty()) {
					return BicycleWebServer.reply("code", 3);
				}
				Map<String, String> id = Profile.identity(phone);
				return BicycleWebServer.reply("code", 1, "walkCheck", BicycleWebServer.reply(
						"personName", id == null ? "" : id.get("username"), "personCard", id == null ? "" : id.get("usercard")),
						"listArea", areas);
			}
		});
		// 建步行账户（审核点）：1 已建，3 身份证号有误（没有实名资料或位数不对），4 账号不存在，5 已参加，-1 解析错误
		s.on("saveWalkerAccount.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					if (phone.length() == 0) {
						return BicycleWebServer.reply("code", -1);
					}
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("code", 4);
					}
					if (walkers.containsKey(phone) || accounts.contains(phone)) {
						return BicycleWebServer.reply("code", 5);
					}
					Map<String, String> id = Profile.identity(phone);
					if (id == null || !id.get("usercard").matches("[0-9]{15}|[0-9]{17}[0-9Xx]")) {
						return BicycleWebServer.reply("code", 3);
					}
					accounts.add(phone);
					return BicycleWebServer.reply("code", 1);
				}
			}
		});
		// 报名：1 成功，3 信息有误，4 账号不存在，5 已报名，-1 解析错误
		s.on("saveWalkerInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				if (r.str("phoneNumber").length() == 0) {
					return BicycleWebServer.reply("code", -1);
				}
				return BicycleWebServer.reply("code", signUp(s, r.str("phoneNumber"), r.str("walkSex"), r.str("walkAge"),
						r.str("walkHeight"), r.str("walkWeight"), r.str("walkArea")));
			}
		});
		// 上传每天的步数（data 是 [{phoneNumber, walkDate, walkCount}]）：1 已保存，3 未报名，4 没有数据，-1 解析错误
		s.on("saveWalkDatas.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					if (r.data == null || !r.data.isArray()) {
						return BicycleWebServer.reply("code", -1);
					}
					if (r.data.size() == 0) {
						return BicycleWebServer.reply("code", 4);
					}
					String phone = r.data.get(0).path("phoneNumber").asText();
					if (!walkers.containsKey(phone)) {
						return BicycleWebServer.reply("code", 3);
					}
					TreeMap<String, Integer> days = steps.get(phone);
					if (days == null) {
						steps.put(phone, days = new TreeMap<String, Integer>());
					}
					for (JsonNode d : r.data) {
						String day = d.path("walkDate").asText();
						int n = num(d.path("walkCount").asText());
						if (!day.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}") || n < 0) {
							return BicycleWebServer.reply("code", -1);
						}
						// 一天的步数只增不减：旧设备上传的较小数不覆盖
						Integer had = days.get(day);
						days.put(day, had == null ? n : Math.max(had, n));
					}
					// 当天的健步积分
					String day = today();
					Integer given = walkPoints.get(phone + day);
					int due = stepsOn(phone, day) / STEPS_PER_POINT - (given == null ? 0 : given);
					if (due > 0) {
						walkPoints.put(phone + day, (given == null ? 0 : given) + Points.award(s, phone, "健步积分", due));
					}
					return BicycleWebServer.reply("code", 1);
				}
			}
		});
		// 计步首页：最近 7 天的步数（最新在前）、赛区、赛区人数、季度排名、昵称、今日完成百分比。1 成功，2 未报名
		s.on("showWalkData.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					Map<String, String> w = walkers.get(phone);
					if (w == null) {
						return BicycleWebServer.reply("code", 2);
					}
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (Map.Entry<String, Integer> e : steps(phone).entrySet()) {
						list.add(0, BicycleWebServer.reply("walkDate", e.getKey(), "walkCount", String.valueOf(e.getValue())));
					}
					while (list.size() > 7) {
						list.remove(7);
					}
					return BicycleWebServer.reply("code", 1, "list", list, "areaName", areaName(s, w.get("walkArea")),
							"areaCount", ranking(w.get("walkArea"), false).size(), "rowNum", String.valueOf(seasonRank(phone)),
							"showName", nick(s, phone), "walkPer", String.valueOf(percent(phone)));
				}
			}
		});
		// 今日个人榜：赛区人数。1 成功，2 账号不存在，3 未报名
		s.on("showWalkBoardPers.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("code", 2);
					}
					Map<String, String> w = walkers.get(phone);
					if (w == null) {
						return BicycleWebServer.reply("code", 3);
					}
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					List<String> ranked = ranking(w.get("walkArea"), false);
					for (int i = 0; i < ranked.size(); i++) {
						list.add(new LinkedHashMap<String, Object>());
					}
					return BicycleWebServer.reply("code", 1, "areaCount", String.valueOf(ranked.size()), "list", list);
				}
			}
		});
		// 排行榜（boardType todayBoard 今日 / seasonBoard 本季度；walkAreaCode 0 为本人赛区）：1 成功，2 未报名（只有赛区）
		s.on("sportRunBoard.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					Map<String, String> w = walkers.get(phone);
					String area = r.str("walkAreaCode");
					if (areaName(s, area) == null) {
						area = w != null ? w.get("walkArea") : areas(s).get(0).get("walkArea").toString();
					}
					List<String> ranked = ranking(area, "seasonBoard".equals(r.str("boardType")));
					if (w == null) {
						return BicycleWebServer.reply("code", 2, "areaList", areas(s), "choseArea", area, "custCount", ranked.size());
					}
					List<Map<String, Object>> cust = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < ranked.size(); i++) {
						String p = ranked.get(i);
						Object head = s.user(p).get("headImage");
						int n = "seasonBoard".equals(r.str("boardType")) ? seasonSteps(p) : stepsOn(p, today());
						cust.add(BicycleWebServer.reply("rowNum", String.valueOf(i + 1), "showImage", head == null ? "" : head,
								"showName", nick(s, p), "showCount", String.valueOf(n)));
					}
					return BicycleWebServer.reply("code", 1, "areaList", areas(s), "choseArea", area, "custCount", ranked.size(),
							"custList", cust);
				}
			}
		});
		// 运动页展示：昵称、季度排名（0 无）、今日完成百分比。1 成功，2 未报名
		s.on("sportRunShow.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					if (!walkers.containsKey(phone)) {
						return BicycleWebServer.reply("code", 2);
					}
					return BicycleWebServer.reply("code", 1, "rsObject", BicycleWebServer.reply("nickName", nick(s, phone),
							"sportRank", String.valueOf(seasonRank(phone)), "sportPerc", String.valueOf(percent(phone))));
				}
			}
		});
		// 运动前检查：1 可以运动（keyValue 未结束的运动，没有为空），3 未报名
		s.on("sportRunCheck.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					if (!walkers.containsKey(phone)) {
						return BicycleWebServer.reply("code", 3);
					}
					String open = "";
					for (Map<String, Object> run : runs.values()) {
						if (run.get("phoneNumber").equals(phone) && !(Boolean) run.get("finished")) {
							open = (String) run.get("runId");
						}
					}
					return BicycleWebServer.reply("code", 1, "keyValue", open);
				}
			}
		});
		// 开始运动：1 成功（keyValue 运动编号），3 未报名
		s.on("sportRunStart.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					if (!walkers.containsKey(phone)) {
						return BicycleWebServer.reply("code", 3);
					}
					Map<String, Object> run = new LinkedHashMap<String, Object>();
					String runId = String.valueOf(++nextRun);
					run.put("runId", runId);
					run.put("phoneNumber", phone);
					run.put("runDate", today());
					run.put("runSteps", 0);
					run.put("runDistance", 0);
					run.put("runInterval", 0);
					run.put("runSpeed", 0);
					run.put("finishTime", "");
					run.put("heartBeats", "");
					run.put("finished", false);
					runs.put(runId, run);
					return BicycleWebServer.reply("code", 1, "keyValue", runId);
				}
			}
		});
		// 运动中更新、结束：1 成功，2 运动不存在或已结束，-1 解析错误
		BicycleWebServer.Handler progress = new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					Map<String, Object> run = runs.get(r.str("runId"));
					if (run == null || !run.get("phoneNumber").equals(r.str("phoneNumber")) || (Boolean) run.get("finished")) {
						return BicycleWebServer.reply("code", 2);
					}
					int n = r.num("runSteps", -1), m = r.num("runDistance", -1), t = r.num("runInterval", -1);
					if (n < 0 || m < 0 || t < 0) {
						return BicycleWebServer.reply("code", -1);
					}
					run.put("runSteps", n);
					run.put("runDistance", m);
					run.put("runInterval", t);
					run.put("runSpeed", r.num("runSpeed", 0));
					if (r.action.equals("sportRunFinish.action")) {
						run.put("finishTime", r.str("finishTime"));
						run.put("finished", true);
					}
					return BicycleWebServer.reply("code", 1);
				}
			}
		};
		s.on("sportRunUpdate.action", progress);
		s.on("sportRunFinish.action", progress);
		// 运动后心率（次/分）：1 已记录，2 运动不存在，-1 心率不是数字
		s.on("sportRunHearts.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					Map<String, Object> run = runs.get(r.str("runId"));
					if (run == null || !run.get("phoneNumber").equals(r.str("phoneNumber"))) {
						return BicycleWebServer.reply("code", 2);
					}
					int beats = r.num("heartBeats", -1);
					if (beats <= 0) {
						return BicycleWebServer.reply("code", -1);
					}
					run.put("heartBeats", String.valueOf(beats));
					return BicycleWebServer.reply("code", 1);
				}
			}
		});
		// 今日成就：身体资料、今天各次运动的距离/热量/碳排放/步数、今天上传的步数、10 分钟以上的运动次数、完成百分比。
		// 1 成功，2 未报名
		s.on("sportDateInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					Map<String, String> w = walkers.get(phone);
					if (w == null) {
						return BicycleWebServer.reply("code", 2);
					}
					String day = today();
					int dist = 0, runSteps = 0, count = 0;
					for (Map<String, Object> run : runs(phone)) {
						if (run.get("runDate").equals(day)) {
							dist += (Integer) run.get("runDistance");
							runSteps += (Integer) run.get("runSteps");
							if ((Integer) run.get("runInterval") >= LONG_RUN_SECONDS) {
								count++;
							}
						}
					}
					return BicycleWebServer.reply("code", 1, "rsObject", BicycleWebServer.reply("userAge", w.get("walkAge"),
							"userSex", w.get("walkSex"), "userHeight", w.get("walkHeight"), "userWeight", w.get("walkWeight"),
							"runDist", dist, "runCalri", calorie(w, dist), "runCabon", carbon(dist),
							"runSteps", String.valueOf(runSteps), "stepCount", String.valueOf(stepsOn(phone, day)),
							"runCount", count, "stepDate", day, "runPecent", String.valueOf(percent(phone))));
				}
			}
		});
		// 今日步行评价与建议：1 成功，2 账号不存在，3 没有步行数据（未报名）
		s.on("walkRecomInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("code", 2);
					}
					Map<String, String> w = walkers.get(phone);
					if (w == null) {
						return BicycleWebServer.reply("code", 3);
					}
					int n = stepsOn(phone, today());
					double meters = n * stride(w);
					String level, levelDesc, recom;
					if (n < DAILY_GOAL * 6 / 10) {
						level = "10";
						levelDesc = "今天走得偏少";
						recom = "建议每天至少步行6000步，饭后散步半小时，循序渐进地增加步行量。";
					} else if (n < DAILY_GOAL) {
						level = "20";
						levelDesc = "今天的步行量适中";
						recom = "您的步行量适中，再走一走就能达到每天一万步的目标，继续保持。";
					} else {
						level = "30";
						levelDesc = "今天已达到一万步";
						recom = "您今天已完成一万步的目标，注意休息和补水，避免运动过量造成劳损。";
					}
					return BicycleWebServer.reply("code", 1, "walk", BicycleWebServer.reply("walkLevel", level, "levelDesc", levelDesc,
							"recomDesc", recom, "walkAge", w.get("walkAge"), "walkSex", w.get("walkSex"),
							"walkHeight", w.get("walkHeight"), "walkWeight", w.get("walkWeight"),
							"walkDist", String.format("%.2f", meters / 1000), "walkCalri", calorie(w, meters),
							"walkCabon", carbon(meters), "walkPer", String.valueOf(percent(phone))));
				}
			}
		});
		// 运动记录（已结束的运动，最新在前，pageNum 从 0 起，每页 pagePer 条）：1 成功，2 未报名
		s.on("sportRunRecord.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					if (!walkers.containsKey(phone)) {
						return BicycleWebServer.reply("code", 2);
					}
					List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> run : runs(phone)) {
						if ((Boolean) run.get("finished")) {
							int t = (Integer) run.get("runInterval");
							all.add(0, BicycleWebServer.reply("runId", run.get("runId"), "runDate", run.get("runDate"),
									"runDist", run.get("runDistance"), "runIntev", t, "runIntevStr", clock(t),
									"runStep", run.get("runSteps"), "runHeart", run.get("heartBeats")));
						}
					}
					return BicycleWebServer.reply("code", 1, "rsObject", page(all, r));
				}
			}
		});
		// 每天步数记录（最新在前，分页同上）：1 成功，2 未报名
		s.on("sportWalkRecord.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Walking.class) {
					String phone = r.str("phoneNumber");
					if (!walkers.containsKey(phone)) {
						return BicycleWebServer.reply("code", 2);
					}
					List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
					for (Map.Entry<String, Integer> e : steps(phone).entrySet()) {
						all.add(0, BicycleWebServer.reply("walkDate", e.getKey(), "walkCount", String.valueOf(e.getValue())));
					}
					return BicycleWebServer.reply("code", 1, "rsObject", page(all, r));
				}
			}
		});
	}

	static List<Map<String, Object>> page(List<Map<String, Object>> all, BicycleWebServer.Req r) {
		int per = Math.max(1, r.num("pagePer", 10));
		int from = Math.max(0, r.num("pageNum", 0)) * per;
		return from >= all.size() ? new ArrayList<Map<String, Object>>()
				: new ArrayList<Map<String, Object>>(all.subList(from, Math.min(all.size(), from + per)));
	}
}
