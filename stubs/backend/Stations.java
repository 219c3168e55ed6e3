/*
 * Part of the backend stand-in (see BicycleWebServer): dock stations and BLE bikes on the map, stations near the
 * user, station search, offline stations, station suggestions and position uploads, renting at a dock and the dock
 * rent history.
 *
 * Stations come from seed.json "stations.docks" (status 1 normal, 2 abnormal, other offline); each dock has lockNum
 * locks numbered from 1, the first bikeNum of them hold a bike. A rent takes the bike out of its lock; a return
 * (returnBike, as the dock reports it) puts a bike into a free lock. BLE bikes come from "stations.bleBikes".
 * Balance, deposit, password, real-name status and freezing are read from the account map.
 */
package backend;

import org.codehaus.jackson.JsonNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Stations {

	/** 附近站点的范围（米） */
	static final double NEARBY_METRES = 2000;
	/** 余额低于此数不能租车（元） */
	static final double MIN_BALANCE = 10;
	/** 免费骑行分钟数，之后每小时（不足一小时按一小时）收费 */
	static final long FREE_MINUTES = 60;
	static final double PRICE_PER_HOUR = 1.0;

	/** 一个桩位站点 */
	static class Dock {
		String code, name, addr, area;
		double lat, lng;
		int status;
		/** 每个锁桩上的车号，null 为空桩；下标 0 是 1 号桩 */
		String[] bikes;
		String updateTime;

		int bikeNum() {
			int n = 0;
			for (String b : bikes) {
				if (b != null) {
					n++;
				}
			}
			return n;
		}
	}

	private static final List<Dock> docks = new ArrayList<Dock>();
	private static final List<Map<String, Object>> bleBikes = new ArrayList<Map<String, Object>>();
	/** 手机号 -> 桩位租车（orderId, stationCode, lockCode, bikeCode, rentTime, backTime 还车前为 0, backStation, cost） */
	private static final Map<String, List<Map<String, Object>>> rents = new HashMap<String, List<Map<String, Object>>>();
	/** 手机号 -> 租还车记录，按发生先后（orderId, bikeCode, stationCode, stationName, date, operation, cost, timeConsume） */
	private static final Map<String, List<Map<String, Object>>> records = new HashMap<String, List<Map<String, Object>>>();
	/** 用户建议新增的站点 */
	private static final List<Map<String, String>> suggestions = new ArrayList<Map<String, String>>();
	/** 站点编号 -> 上传的位置点（position, siteLat, siteLon） */
	private static final Map<String, List<Map<String, Object>>> positions = new HashMap<String, List<Map<String, Object>>>();
	private static long nextOrder = 10000001;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 两点间大圆距离（米） */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		double dLat = b - a, dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a) * Math.cos(b) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	static synchronized void load(JsonNode seed) {
		docks.clear();
		bleBikes.clear();
		rents.clear();
		records.clear();
		suggestions.clear();
		positions.clear();
		String time = now();
		for (JsonNode n : seed.path("docks")) {
			Dock d = new Dock();
			d.code = n.path("stationCode").asText();
			d.name = n.path("stationName").asText();
			d.addr = n.path("stationAddr").asText();
			d.area = n.path("areaName").asText();
			d.lat = n.path("stationLat").asDouble();
			d.lng = n.path("stationLng").asDouble();
			d.status = n.path("stationStatus").asInt();
			d.bikes = new String[n.path("lockNum").asInt()];
			for (int i = 0; i < n.path("bikeNum").asInt() && i < d.bikes.length; i++) {
				d.bikes[i] = d.code + String.format("%03d", i + 1);
			}
			d.updateTime = time;
			docks.add(d);
		}
		for (JsonNode n : seed.path("bleBikes")) {
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("lockCode", n.path("lockCode").asText());
			b.put("lockNumber", n.path("lockNumber").asText());
			b.put("lockLati", n.path("lockLati").asDouble());
			b.put("lockLngi", n.path("lockLngi").asDouble());
			b.put("lockType", n.path("lockType").asText());
			b.put("lockCop", n.path("lockCop").asText());
			bleBikes.add(b);
		}
	}

	static Dock dock(String code) {
		for (Dock d : docks) {
			if (d.code.equals(code)) {
				return d;
			}
		}
		return null;
	}

	/** 按到 (lat, lng) 的距离排序的站点副本 */
	static List<Dock> byDistance(final double lat, final double lng) {
		List<Dock> list = new ArrayList<Dock>(docks);
		Collections.sort(list, new Comparator<Dock>() {
			public int compare(Dock a, Dock b) {
				return Double.compare(metres(lat, lng, a.lat, a.lng), metres(lat, lng, b.lat, b.lng));
			}
		});
		return list;
	}

	/** 站点信息接口（showSiteInfo）的一项 */
	static Map<String, Object> station(Dock d) {
		return BicycleWebServer.reply("stationCode", d.code, "stationName", d.name, "stationAddr", d.addr,
				"stationLat", d.lat, "stationLng", d.lng, "stationStatus", d.status, "lockNum", d.bikes.length,
				"bikeNum", d.bikeNum(), "updateTime", d.updateTime);
	}

	static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> m, String phone) {
		List<Map<String, Object>> l = m.get(phone);
		if (l == null) {
			l = new ArrayList<Map<String, Object>>();
			m.put(phone, l);
		}
		return l;
	}

	static Map<String, Object> openRent(String phone) {
		for (Map<String, Object> r : list(rents, phone)) {
			if ((Long) r.get("backTime") == 0) {
				return r;
			}
		}
		return null;
	}

	static double number(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : parse(String.valueOf(o));
	}

	static boolean hasDeposit(Map<String, Object> u) {
		return number(u.get("depositNum")) != 0 && number(u.get("deposit")) > 0;
	}

	static void record(String phone, Dock d, String bikeCode, long time, String operation, double cost, String timeConsume) {
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("orderId", String.valueOf(nextOrder++));
		rec.put("bikeCode", bikeCode);
		rec.put("stationCode", d.code);
		rec.put("stationName", d.name);
		rec.put("date", time);
		rec.put("operation", operation);
		rec.put("cost", cost);
		rec.put("timeConsume", timeConsume);
		list(records, phone).add(rec);
	}

	/** 租车：0 成功；-3 已租车，-4 租车请求异常（站点或桩位不对、桩上无车），-6 余额不足 10 元，-7 资金冻结，
	 *  -8 未交押金，-9 账号不存在，-10 密码错误，-11 站点异常，-13 站点离线，-14 未实名认证 */
	public static synchronized int rent(BicycleWebServer s, String phone, String password, String stationCode, int lock) {
		Map<String, Object> u = s.user(phone);
		if (u == null) {
			return -9;
		}
		if (!String.valueOf(u.get("password")).equals(password)) {
			return -10;
		}
		Object identity = u.get("isIdentity");
		if (!"identity_ys".equals(identity) && !"identity_up".equals(identity)) {
			return -14;
		}
		if (number(u.get("status")) == 2) {
			return -7;
		}
		if (openRent(phone) != null) {
			return -3;
		}
		if (!hasDeposit(u)) {
			return -8;
		}
		if (!(number(u.get("balance")) >= MIN_BALANCE)) {
			return -6;
		}
		Dock d = dock(stationCode);
		if (d == null) {
			return -4;
		}
		if (d.status == 2) {
			return -11;
		}
		if (d.status != 1) {
			return -13;
		}
		if (lock < 1 || lock > d.bikes.length || d.bikes[lock - 1] == null) {
			return -4;
		}
		String bike = d.bikes[lock - 1];
		d.bikes[lock - 1] = null;
		d.updateTime = now();
		long time = System.currentTimeMillis();
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("orderId", String.valueOf(nextOrder));
		r.put("stationCode", d.code);
		r.put("lockCode", lock);
		r.put("bikeCode", bike);
		r.put("rentTime", time);
		r.put("backTime", 0L);
		list(rents, phone).add(r);
		record(phone, d, bike, time, "开始租车", 0, "");
		return 0;
	}

	/**
	 * The dock reports a returned bike: the user's open rent ends at that station (in its first free lock), the fee
	 * (first hour free, then 1 yuan per started hour) comes off the balance. Returns the lock used, or -1 when the
	 * user has no open rent, the station is unknown or full.
	 */
	public static synchronized int returnBike(BicycleWebServer s, String phone, String stationCode) {
		Map<String, Object> r = openRent(phone);
		Dock d = dock(stationCode);
		if (r == null || d == null) {
			return -1;
		}
		for (int i = 0; i < d.bikes.length; i++) {
			if (d.bikes[i] == null) {
				String bike = (String) r.get("bikeCode");
				d.bikes[i] = bike;
				d.updateTime = now();
				long back = System.currentTimeMillis();
				long minutes = Math.max(1, (back - (Long) r.get("rentTime") + 59999) / 60000);
				double cost = minutes <= FREE_MINUTES ? 0 : Math.ceil((minutes - FREE_MINUTES) / 60.0) * PRICE_PER_HOUR;
				r.put("backTime", back);
				r.put("backStation", d.code);
				r.put("cost", cost);
				Map<String, Object> u = s.user(phone);
				u.put("balance", number(u.get("balance")) - cost);
				String consume = minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
				record(phone, d, bike, back, "还车成功", cost, consume);
				return i + 1;
			}
		}
		return -1;
	}

	/** A user's dock rents, oldest first (copies; keys as kept, see rents). */
	public static synchronized List<Map<String, Object>> rents(String phone) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : list(rents, phone)) {
			out.add(new LinkedHashMap<String, Object>(r));
		}
		return out;
	}

	/** Whether that lock (from 1) of the station holds a bike. */
	public static synchronized boolean hasBike(String code, int lock) {
		Dock d = dock(code);
		return d != null && lock >= 1 && lock <= d.bikes.length && d.bikes[lock - 1] != null;
	}

	/** A station as the map shows it (stationCode, stationName, ..., lockNum, bikeNum, updateTime), or null. */
	public static synchronized Map<String, Object> station(String code) {
		Dock d = dock(code);
		return d == null ? null : station(d);
	}

	/** The station suggestions received (copies): phoneNumber, siteCode, siteName, siteAddrs, siteLati, siteLngi. */
	public static synchronized List<Map<String, String>> suggestions() {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : suggestions) {
			out.add(new LinkedHashMap<String, String>(m));
		}
		return out;
	}

	static void routes(final BicycleWebServer s) {
		load(s.seed.path("stations"));

		// 地图上的站点：离 (keyLat, keyLng) 最近的 keyword 个（地图越小越多）；列表在 stations 键下
		s.on("showSiteInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Stations.class) {
					double lat = parse(r.str("keyLat")), lng = parse(r.str("keyLng"));
					if (Double.isNaN(lat) || Double.isNaN(lng)) {
						return BicycleWebServer.reply("code", -1, "name", "坐标错误");
					}
					int max = Math.max(1, r.num("keyword", 10));
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (Dock d : byDistance(lat, lng)) {
						if (list.size() < max) {
							list.add(station(d));
						}
					}
					return BicycleWebServer.reply("code", 1, "name", "查询成功", "stations", list);
				}
			}
		});
		// 附近可租站点：1 有站点（近的在前），2 无法确定坐标，3 附近无站点
		s.on("rentStation.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Stations.class) {
					double lat = parse(r.str("keyLat")), lng = parse(r.str("keyLng"));
					if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0) || Math.abs(lat) > 90
							|| Math.abs(lng) > 180) {
						return BicycleWebServer.reply("code", 2);
					}
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (Dock d : byDistance(lat, lng)) {
						double m = metres(lat, lng, d.lat, d.lng);
						if (m <= NEARBY_METRES) {
							list.add(BicycleWebServer.reply("stationCode", d.code, "stationName", d.name, "areaName", d.area,
									"stationLat", d.lat, "stationLng", d.lng, "stationStatus", d.status, "lockNum",
									d.bikes.length, "bikeNum", d.bikeNum(), "updateTime", d.updateTime, "distance",
									(double) Math.round(m)));
						}
					}
					if (list.isEmpty()) {
						return BicycleWebServer.reply("code", 3);
					}
					return BicycleWebServer.reply("code", 1, "siteList", list);
				}
			}
		});
		// 按站点和桩位号租车（见 rent）
		s.on("rentByChoose.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				int code = rent(s, r.str("phoneNumber"), r.str("password"), r.str("stationCode"), r.num("lockCode", 0));
				return BicycleWebServer.reply("code", code, "name", code == 0 ? "租车请求已提交" : "租车失败");
			}
		});
		// 租还车记录：0 成功，-1 失败；新的在前，isPage 时按页（startPage 从 0 起，每页 linePerPage 条）
		s.on("recordInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Stations.class) {
					String phone = r.str("phoneNumber");
					if (s.user(phone) == null) {
						return BicycleWebServer.reply("code", -1);
					}
					List<Map<String, Object>> all = list(records, phone);
					int per = "true".equals(r.str("isPage")) ? Math.max(1, r.num("linePerPage", 5)) : all.size();
					int from = "true".equals(r.str("isPage")) ? Math.max(0, r.num("startPage", 0)) * per : 0;
					List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
					for (int i = all.size() - 1 - from; i >= 0 && page.size() < per; i--) {
						page.add(new LinkedHashMap<String, Object>(all.get(i)));
					}
					return BicycleWebServer.reply("code", 0, "history", page);
				}
			}
		});
		// 站点搜索：站名或地址含 keyword 的站点，近的在前，按页；"1" 找到，"2" 没有
		s.on("searchSiteInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Stations.class) {
					String key = r.str("keyword").trim();
					double lat = parse(r.str("keyLat")), lng = parse(r.str("keyLng"));
					boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
					List<Dock> found = new ArrayList<Dock>();
					for (Dock d : located ? byDistance(lat, lng) : docks) {
						if (key.length() > 0 && (d.name.contains(key) || d.addr.contains(key))) {
							found.add(d);
						}
					}
					int per = Math.max(1, r.num("linePerPage", 10));
					int from = Math.max(0, r.num("startPage", 0)) * per;
					List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
					for (int i = from; i < found.size() && i < from + per; i++) {
						Dock d = found.get(i);
						page.add(BicycleWebServer.reply("stationName", d.name, "stationAddr", d.addr, "stationLat", d.lat,
								"stationLng", d.lng, "stationStatus", d.status, "lockNum", d.bikes.length, "bikeNum",
								d.bikeNum(), "updateTime", d.updateTime, "distance",
								located ? (double) Math.round(metres(lat, lng, d.lat, d.lng)) : 0.0));
					}
					if (page.isEmpty()) {
						return BicycleWebServer.reply("code", "2");
					}
					return BicycleWebServer.reply("code", "1", "siteList", page);
				}
			}
		});
		// 离线站点：状态不是正常（1）的站点
		s.on("listOffline.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Stations.class) {
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (Dock d : docks) {
						if (d.status != 1) {
							list.add(BicycleWebServer.reply("stationName", d.name));
						}
					}
					return BicycleWebServer.reply("offlineList", list);
				}
			}
		});
		// 附近的蓝牙车：(userLati, userLngi) 周围，范围随地图级别（17 级 1 公里，每小一级加倍；23 为不限）；
		// lockStatu 1 可租，2 已被租用
		s.on("bleNearbyQuery.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Stations.class) {
					double lat = parse(r.str("userLati")), lng = parse(r.str("userLngi"));
					if (Double.isNaN(lat) || Double.isNaN(lng)) {
						return BicycleWebServer.reply("code", 2, "name", "坐标错误");
					}
					int level = r.num("mapLevel", 17);
					double range = level >= 23 ? Double.MAX_VALUE : 1000 * Math.pow(2, 17 - level);
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> b : bleBikes) {
						double m = metres(lat, lng, (Double) b.get("lockLati"), (Double) b.get("lockLngi"));
						if (m <= range) {
							Map<String, Object> item = new LinkedHashMap<String, Object>(b);
							item.put("lockStatu", BleRent.openOnLock((String) b.get("lockCode")) == null ? "1" : "2");
							item.put("updateTime", now());
							list.add(item);
						}
					}
					return BicycleWebServer.reply("code", 1, "name", "查询成功", "rsObj", list);
				}
			}
		});
		// 建议新增站点：1 成功，-1 系统错误（账号不存在）
		s.on("addStationInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Stations.class) {
					if (s.user(r.str("phoneNumber")) == null) {
						return BicycleWebServer.reply("code", -1);
					}
					suggestions.add(r.fields("phoneNumber", "siteCode", "siteName", "siteAddrs", "siteLati", "siteLngi"));
					return BicycleWebServer.reply("code", 1);
				}
			}
		});
		// 站点位置上传：front / middle / last 记下一个位置点，finish 把站点位置定为这些点的平均并清空。
		// 1 更新成功，2 未上传位置信息，3 经纬度错误，4 提交失败（站点不存在）
		s.on("upStationPosition.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Stations.class) {
					Dock d = dock(r.str("siteNumber"));
					if (d == null) {
						return BicycleWebServer.reply("code", 4);
					}
					List<Map<String, Object>> points = list(positions, d.code);
					if ("finish".equals(r.str("position"))) {
						if (points.isEmpty()) {
							return BicycleWebServer.reply("code", 2);
						}
						double lat = 0, lng = 0;
						for (Map<String, Object> p : points) {
							lat += (Double) p.get("siteLat");
							lng += (Double) p.get("siteLon");
						}
						d.lat = lat / points.size();
						d.lng = lng / points.size();
						d.updateTime = now();
						points.clear();
						return BicycleWebServer.reply("code", 1);
					}
					double lat = parse(r.str("siteLat")), lng = parse(r.str("siteLon"));
					if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0) || Math.abs(lat) > 90
							|| Math.abs(lng) > 180) {
						return BicycleWebServer.reply("code", 3);
					}
					points.add(BicycleWebServer.reply("position", r.str("position"), "siteLat", lat, "siteLon", lng));
					return BicycleWebServer.reply("code", 1);
				}
			}
		});
	}
}
