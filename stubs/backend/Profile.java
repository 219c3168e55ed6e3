/*
 * Part of the backend stand-in (see BicycleWebServer): real-name certification, rental (transit) card binding, the
 * areas list, profile fields and the avatar, fault reports, suggestions, invite codes, and the pages the More tab
 * opens (rent tips, points rules).
 */
package backend;

import org.codehaus.jackson.JsonNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Profile {

	/** 实名认证资料：手机号 -> username, usercard, useremail */
	private static final Map<String, Map<String, String>> identities = new HashMap<String, Map<String, String>>();
	/** 租车卡绑定：手机号 -> cardName, cardNumber, trafficNumber, trafficArea */
	private static final Map<String, Map<String, String>> cards = new HashMap<String, Map<String, String>>();
	/** 头像：手机号 -> 图片内容；版本号让每次上传的头像地址不同 */
	private static final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private static final Map<String, Integer> avatarVersions = new HashMap<String, Integer>();
	/** 故障报修与建议留言，按提交顺序 */
	private static final List<Map<String, String>> faultReports = new ArrayList<Map<String, String>>();
	private static final List<Map<String, String>> suggestions = new ArrayList<Map<String, String>>();

	/** The fault reports sent so far (phone_number, bike_number, prob_content, station_name, site_number, station_area). */
	public static synchronized List<Map<String, String>> faultReports() {
		return new ArrayList<Map<String, String>>(faultReports);
	}

	/** The suggestions sent so far (phoneNumber, sugContent). */
	public static synchronized List<Map<String, String>> suggestions() {
		return new ArrayList<Map<String, String>>(suggestions);
	}

	/** The certification details an account sent (username, usercard, useremail), or null. */
	public static synchronized Map<String, String> identity(String phone) {
		return identities.get(phone);
	}

	/** The card an account bound (cardName, cardNumber, trafficNumber, trafficArea), or null. */
	public static synchronized Map<String, String> card(String phone) {
		return cards.get(phone);
	}

	/** The avatar image an account uploaded last, or null. */
	public static synchronized byte[] avatar(String phone) {
		return avatars.get(phone);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static JsonNode area(BicycleWebServer s, String code) {
		for (JsonNode a : s.seed.path("areas")) {
			if (a.path("areaCode").asText().equals(code)) {
				return a;
			}
		}
		return null;
	}

	/** The parts of a multipart/form-data body: name -> content (bytes kept as ISO-8859-1 text). */
	private static Map<String, String> multipart(BicycleWebServer.Req r) throws UnsupportedEncodingException {
		Map<String, String> parts = new HashMap<String, String>();
		String type = r.contentType == null ? "" : r.contentType;
		int b = type.indexOf("boundary=");
		if (!type.startsWith("multipart/form-data") || b < 0) {
			return parts;
		}
		String boundary = type.substring(b + "boundary=".length()).trim();
		if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		String body = new String(r.body, "ISO-8859-1");
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String headers = part.substring(0, end);
			String content = part.substring(end + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			int n = headers.indexOf("name=\"");
			if (n < 0) {
				continue;
			}
			parts.put(headers.substring(n + 6, headers.indexOf('"', n + 6)), content);
		}
		return parts;
	}

	static void routes(final BicycleWebServer s) {
		// 租车卡可绑定的地区（areaStatu binding_ys 为已开通）
		s.on("queryBindArea.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				return BicycleWebServer.reply("areaList", s.seed.path("areas"));
			}
		});
		// 实名认证：1 提交成功（进入审核，identity_up），2 姓名或身份证号为空，3 账号或密码不对
		s.on("addIdentityInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				if (u == null || !u.get("password").equals(r.str("password"))) {
					return BicycleWebServer.reply("code", 3, "name", "账号或密码错误");
				}
				if (blank(r.str("username")) || blank(r.str("usercard"))) {
					return BicycleWebServer.reply("code", 2, "name", "姓名和身份证号不能为空");
				}
				synchronized (Profile.class) {
					identities.put(r.str("phoneNumber"), r.fields("username", "usercard", "useremail"));
				}
				u.put("isIdentity", "identity_up");
				return BicycleWebServer.reply("code", 1, "name", "提交成功，请等待审核");
			}
		});
		// 实名认证状态
		s.on("userIdentityCheck.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				Map<String, String> id = identity(r.str("phoneNumber"));
				if (u == null) {
					return BicycleWebServer.reply("identStatu", "");
				}
				return BicycleWebServer.reply("identStatu", u.get("isIdentity"),
						"username", id == null ? "" : id.get("username"),
						"usercard", id == null ? "" : id.get("usercard"),
						"useremail", id == null ? "" : id.get("useremail"));
			}
		});
		// 租车卡绑定：1 成功（traffic_ys），2 内容不全，3 无此账号，4 地区未开通
		s.on("userTrafficBanding.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				if (u == null) {
					return BicycleWebServer.reply("code", 3, "name", "账户不存在");
				}
				if (blank(r.str("cardName")) || blank(r.str("cardNumber")) || blank(r.str("trafficNumber"))) {
					return BicycleWebServer.reply("code", 2, "name", "姓名、身份证号和卡号不能为空");
				}
				JsonNode area = area(s, r.str("trafficArea"));
				if (area == null || !"binding_ys".equals(area.path("areaStatu").asText())) {
					return BicycleWebServer.reply("code", 4, "name", "该地区尚未开通");
				}
				synchronized (Profile.class) {
					cards.put(r.str("phoneNumber"), r.fields("cardName", "cardNumber", "trafficNumber", "trafficArea"));
				}
				u.put("isBinding", "traffic_ys");
				return BicycleWebServer.reply("code", 1, "name", "绑定成功");
			}
		});
		// 租车卡绑定状态
		s.on("userTrafficCheck.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				Map<String, String> c = card(r.str("phoneNumber"));
				return BicycleWebServer.reply("traficStatu", u == null ? "" : u.get("isBinding"),
						"traficNumber", c == null ? "" : c.get("trafficNumber"),
						"username", c == null ? "" : c.get("cardName"),
						"usercard", c == null ? "" : c.get("cardNumber"));
			}
		});
		// 个人资料：1 成功，2 用户不存在，5 昵称已被使用，6 年龄不是数字，7 年龄超出范围，8 体重不是数字，-1 其他
		s.on("upUserNickInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				if (u == null) {
					return BicycleWebServer.reply("code", 2);
				}
				String type = r.str("dataType");
				String value = r.str("dataValue").trim();
				if ("nickName".equals(type)) {
					for (Map<String, Object> other : s.users.values()) {
						if (other != u && value.equals(other.get("nickName"))) {
							return BicycleWebServer.reply("code", 5);
						}
					}
				} else if ("nickAge".equals(type)) {
					if (!value.matches("[0-9]{1,3}")) {
						return BicycleWebServer.reply("code", 6);
					}
					int age = Integer.parseInt(value);
					if (age < 1 || age > 120) {
						return BicycleWebServer.reply("code", 7);
					}
				} else if ("nickWeight".equals(type) || "nickHeight".equals(type)) {
					if (!value.matches("[0-9]+(\\.[0-9]+)?")) {
						return BicycleWebServer.reply("code", 8);
					}
				} else if (!"nickSex".equals(type)) {
					return BicycleWebServer.reply("code", -1);
				}
				u.put(type, value);
				return BicycleWebServer.reply("code", 1);
			}
		});
		// 头像上传（multipart：phoneNumber, image）：1 成功，2 没有图片，4 账户不存在
		s.on("UpdateAvatar.htm", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) throws Exception {
				Map<String, String> parts = multipart(r);
				String phone = parts.containsKey("phoneNumber")
						? new String(parts.get("phoneNumber").getBytes("ISO-8859-1"), "UTF-8") : "";
				Map<String, Object> u = s.user(phone);
				if (u == null) {
					return BicycleWebServer.reply("code", 4);
				}
				String image = parts.get("image");
				if (image == null || image.length() == 0) {
					return BicycleWebServer.reply("code", 2);
				}
				int version;
				synchronized (Profile.class) {
					avatars.put(phone, image.getBytes("ISO-8859-1"));
					Integer v = avatarVersions.get(phone);
					version = v == null ? 1 : v + 1;
					avatarVersions.put(phone, version);
				}
				u.put("headImage", s.baseUrl() + "/BicycleWebServer/headImage/avatar.jpg?phoneNumber="
						+ URLEncoder.encode(phone, "UTF-8") + "&v=" + version);
				return BicycleWebServer.reply("code", 1);
			}
		});
		// 头像图片（上面 headImage 的地址）
		s.on("avatar.jpg", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				byte[] image = avatar(r.form.get("phoneNumber"));
				return image == null ? new byte[0] : image;
			}
		});
		// 故障报修：1 成功，2 站点名称或车辆编号为空
		s.on("addProblemStation.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				if (blank(r.str("station_name")) || blank(r.str("bike_number"))) {
					return BicycleWebServer.reply("code", 2, "name", "必填内容不能为空");
				}
				synchronized (Profile.class) {
					faultReports.add(r.fields("phone_number", "bike_number", "prob_content", "station_name",
							"site_number", "station_area"));
				}
				return BicycleWebServer.reply("code", 1, "name", "报修成功，感谢您的反馈");
			}
		});
		// 建议留言：1 成功，2 内容为空
		s.on("addSuggest.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				if (blank(r.str("sugContent"))) {
					return BicycleWebServer.reply("code", 2, "name", "留言内容不能为空");
				}
				synchronized (Profile.class) {
					suggestions.add(r.fields("phoneNumber", "sugContent"));
				}
				return BicycleWebServer.reply("code", 1, "name", "留言成功，感谢您的建议");
			}
		});
		// 邀请码：1 成功（同一账号总是同一个码），-1 无此账号
		s.on("sendInviteCode.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				if (s.user(r.str("phoneNumber")) == null) {
					return BicycleWebServer.reply("code", -1);
				}
				return BicycleWebServer.reply("code", 1, "inviteCode", Accounts.inviteCode(r.str("phoneNumber")));
			}
		});
		// 租车贴士、积分规则页
		for (Iterator<String> it = s.seed.path("morePages").getFieldNames(); it.hasNext();) {
			final String name = it.next();
			s.on(name, new BicycleWebServer.Handler() {
				public Object handle(BicycleWebServer.Req r) {
					JsonNode p = s.seed.path("morePages").path(name);
					return Content.page(p.path("title").asText(), p.path("body").asText());
				}
			});
		}
	}
}
