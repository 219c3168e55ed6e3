/*
 * Part of the backend stand-in (see BicycleWebServer): the forum ("骑圈") — post lists by type, a post's detail,
 * comments, likes, reports, publishing a post (multipart PublishIssue.htm), the posts' images and event pages.
 * Posts come from seed.json "posts"; everything users add lives in memory.
 */
package backend;

import org.codehaus.jackson.JsonNode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Forum {

	/** 种子帖子的配图（16x16 的橙色方块） */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGP4UKFBEmIY1TCqYfhqAABu+5AQMUZRLQAAAABJRU5ErkJggg==");

	/** 帖子，最新的在前；每个帖子是种子里的字段（值为文本） */
	private static final List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
	/** 帖子编号 -> 点赞的手机号 */
	private static final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	/** 帖子编号 -> 评论（最新的在前） */
	private static final Map<String, List<Map<String, String>>> comments = new HashMap<String, List<Map<String, String>>>();
	/** 收到的举报 */
	private static final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	/** 图片名 -> 被取走的次数 */
	private static final Map<String, Integer> imageHits = new HashMap<String, Integer>();
	private static int nextId;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The post with that id (its fields as text), or null. */
	public static synchronized Map<String, String> post(String issueId) {
		for (Map<String, String> p : posts) {
			if (p.get("issueId").equals(issueId)) {
				return p;
			}
		}
		return null;
	}

	/** The newest post with that title, or null. */
	public static synchronized Map<String, String> postNamed(String issueName) {
		for (Map<String, String> p : posts) {
			if (p.get("issueName").equals(issueName)) {
				return p;
			}
		}
		return null;
	}

	/** The comments on a post, newest first: comsPhoneNumber, comsContent, comstimes. */
	public static synchronized List<Map<String, String>> comments(String issueId) {
		List<Map<String, String>> l = comments.get(issueId);
		return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(l);
	}

	/** The phone numbers that liked a post. */
	public static synchronized Set<String> likes(String issueId) {
		Set<String> l = likes.get(issueId);
		return l == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(l);
	}

	/** The reports received: repLinkId, phoneNumber, repContent, repType, repStyle. */
	public static synchronized List<Map<String, String>> reports() {
		return new ArrayList<Map<String, String>>(reports);
	}

	/** How many times the image of that name (e.g. "issue1.png") has been fetched. */
	public static synchronized int imageHits(String name) {
		Integer n = imageHits.get(name);
		return n == null ? 0 : n;
	}

	private static synchronized void load(final BicycleWebServer s) {
		posts.clear();
		likes.clear();
		comments.clear();
		reports.clear();
		imageHits.clear();
		nextId = 0;
		for (JsonNode n : s.seed.path("posts")) {
			Map<String, String> p = new LinkedHashMap<String, String>();
			for (Iterator<Map.Entry<String, JsonNode>> it = n.getFields(); it.hasNext();) {
				Map.Entry<String, JsonNode> e = it.next();
				if (e.getValue().isValueNode()) {
					p.put(e.getKey(), e.getValue().asText());
				}
			}
			posts.add(p);
			nextId = Math.max(nextId, Integer.parseInt(p.get("issueId")));
			Set<String> l = new LinkedHashSet<String>();
			for (JsonNode phone : n.path("likes")) {
				l.add(phone.asText());
			}
			likes.put(p.get("issueId"), l);
			List<Map<String, String>> cl = new ArrayList<Map<String, String>>();
			for (JsonNode c : n.path("comments")) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("comsPhoneNumber", c.path("comsPhoneNumber").asText());
				m.put("comsContent", c.path("comsContent").asText());
				m.put("comstimes", c.path("comstimes").asText());
				cl.add(m);
			}
			comments.put(p.get("issueId"), cl);
			for (String image : new String[] { p.get("issueImage"), p.get("nickImage") }) {
				if (image != null && image.length() > 0) {
					image(s, image.substring(image.lastIndexOf('/') + 1), PNG);
				}
			}
		}
	}

	/** Serves the bytes of an image under its name (the last path segment). */
	private static void image(BicycleWebServer s, final String name, final byte[] bytes) {
		s.on(name, new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Forum.class) {
					imageHits.put(name, imageHits(name) + 1);
				}
				return bytes;
			}
		});
	}

	/** A path of the stand-in as the app gets it (an absolute URL); "" stays "". */
	private static String url(BicycleWebServer s, String path) {
		return path == null || path.length() == 0 ? "" : s.baseUrl() + path;
	}

	/** 作者昵称和头像：有账号的用账号里的，否则用种子里的 */
	private static String nick(BicycleWebServer s, String phone, String seeded) {
		Map<String, Object> u = s.user(phone);
		return u == null ? seeded : (String) u.get("nickName");
	}

	private static String nickImage(BicycleWebServer s, String phone, String seeded) {
		Map<String, Object> u = s.user(phone);
		if (u == null) {
			return seeded == null || seeded.length() == 0 ? null : url(s, seeded);
		}
		return (String) u.get("headImage");
	}

	static void routes(final BicycleWebServer s) {
		load(s);
		// 帖子列表：requestType 为 allIssue / commonIssue（生活贴）/ activIssue（活动贴），按页返回
		s.on("showIssueAdverList.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String type = r.type();
				int per = r.num("linePerPage", 10);
				int from = r.num("startPage", 0) * per;
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				int i = 0;
				synchronized (Forum.class) {
					for (Map<String, String> p : posts) {
						if (!"allIssue".equals(type) && !p.get("issueType").equals(type)) {
							continue;
						}
						if (i++ < from || list.size() >= per) {
							continue;
						}
						String phone = p.get("phoneNumber");
						list.add(BicycleWebServer.reply("issueId", p.get("issueId"), "issueType", p.get("issueType"),
								"innerType", p.get("innerType"), "issueName", p.get("issueName"),
								// 外链活动贴的内容是活动页的地址
								"issueCont", p.containsKey("pageLink") ? url(s, p.get("pageLink")) : p.get("issueCont"),
								"issueImage", url(s, p.get("issueImage")), "issuetime", p.get("issuetime"),
								"nickName", nick(s, phone, p.get("nickName")),
								"nickImage", nickImage(s, phone, p.get("nickImage")), "phoneNumber", phone));
					}
				}
				return BicycleWebServer.reply("issueList", list);
			}
		});
		// 帖子详情，isLike 表示这个手机号是否已点赞
		s.on("showIssueDetail.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, String> p = post(r.str("issueId"));
				if (p == null) {
					return BicycleWebServer.reply("name", "帖子不存在");
				}
				Set<String> l = likes(p.get("issueId"));
				String phone = p.get("phoneNumber");
				return BicycleWebServer.reply("issueName", p.get("issueName"), "issueCont", p.get("issueCont"),
						"issueImage", url(s, p.get("issueImage")), "issuetime", p.get("issuetime"),
						"likeCount", l.size(), "isLike", l.contains(r.str("phoneNumber")) ? "1" : "0",
						"nickName", nick(s, phone, p.get("nickName")), "nickImage", nickImage(s, phone, p.get("nickImage")),
						"phoneNumber", phone, "activCommer", p.get("activCommer"), "activCont", p.get("activCont"),
						"activEndtime", p.get("activEndtime"), "activField", p.get("activField"),
						"activPlace", p.get("activPlace"), "activRoute", p.get("activRoute"),
						"activStatime", p.get("activStatime"), "linkAddrs", url(s, p.get("linkAddrs")),
						"linkCont", p.get("linkCont"), "buttCont", p.get("buttCont"));
			}
		});
		// 评论列表：keyword 为帖子编号，最新的在前
		s.on("showIssueComment.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				int per = r.num("linePerPage", 5);
				int from = r.num("startPage", 0) * per;
				List<Map<String, String>> all = comments(r.str("keyword"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = from; i < all.size() && i < from + per; i++) {
					Map<String, String> c = all.get(i);
					String phone = c.get("comsPhoneNumber");
					list.add(BicycleWebServer.reply("comsNickImage", nickImage(s, phone, null),
							"comsNickName", nick(s, phone, null), "comsPhoneNumber", phone,
							"comstimes", c.get("comstimes"), "comsContent", c.get("comsContent")));
				}
				return BicycleWebServer.reply("listComs", list);
			}
		});
		// 发表评论：1 成功，2 内容为空，3 帖子不存在，-1 账号不存在
		s.on("addIssueComment.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String id = r.str("comsIssueId");
				String content = r.str("comsContent").trim();
				if (s.user(r.str("comsPhoneNumber")) == null) {
					return BicycleWebServer.reply("code", -1, "name", "账号不存在");
				}
				if (post(id) == null) {
					return BicycleWebServer.reply("code", 3, "name", "帖子不存在");
				}
				if (content.length() == 0) {
					return BicycleWebServer.reply("code", 2, "name", "评论内容不能为空");
				}
				Map<String, String> c = new LinkedHashMap<String, String>();
				c.put("comsPhoneNumber", r.str("comsPhoneNumber"));
				c.put("comsContent", content);
				c.put("comstimes", now());
				synchronized (Forum.class) {
					comments.get(id).add(0, c);
				}
				return BicycleWebServer.reply("code", 1, "name", "评论成功");
			}
		});
		// 点赞：1 成功，2 已点过赞，3 帖子不存在
		s.on("addIssueLike.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String id = r.str("comsIssueId");
				if (post(id) == null) {
					return BicycleWebServer.reply("code", 3, "name", "帖子不存在");
				}
				synchronized (Forum.class) {
					if (!likes.get(id).add(r.str("comsPhoneNumber"))) {
						return BicycleWebServer.reply("code", 2, "name", "已经点过赞了");
					}
				}
				return BicycleWebServer.reply("code", 1, "name", "点赞成功");
			}
		});
		// 举报：理由由 app 先做 URL 编码再发来
		s.on("issueReports.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) throws UnsupportedEncodingException {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("repLinkId", r.str("repLinkId"));
				m.put("phoneNumber", r.str("phoneNumber"));
				m.put("repContent", URLDecoder.decode(r.str("repContent"), "UTF-8"));
				m.put("repType", r.str("repType"));
				m.put("repStyle", URLDecoder.decode(r.str("repStyle"), "UTF-8"));
				synchronized (Forum.class) {
					reports.add(m);
				}
				return BicycleWebServer.reply("code", 1, "name", "举报成功");
			}
		});
		// 发帖（multipart）：phoneNumber, issueName, issueCont, 可带一张图片 image；1 成功，2 账号不存在，3 标题或内容为空
		s.on("PublishIssue.htm", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) throws UnsupportedEncodingException {
				Map<String, byte[]> parts = multipart(r);
				String phone = text(parts.get("phoneNumber"));
				String name = text(parts.get("issueName")).trim();
				String cont = text(parts.get("issueCont")).trim();
				if (s.user(phone) == null) {
					return BicycleWebServer.reply("code", 2, "name", "账号不存在");
				}
				if (name.length() == 0 || cont.length() == 0) {
					return BicycleWebServer.reply("code", 3, "name", "标题和内容不能为空");
				}
				synchronized (Forum.class) {
					String id = String.valueOf(++nextId);
					Map<String, String> p = new LinkedHashMap<String, String>();
					p.put("issueId", id);
					p.put("issueType", "commonIssue");
					p.put("issueName", name);
					p.put("issueCont", cont);
					p.put("issuetime", now());
					p.put("phoneNumber", phone);
					String image = "";
					if (parts.get("image") != null && parts.get("image").length > 0) {
						image = "/BicycleWebServer/upload/issue/issue" + id + ".jpg";
						image(s, "issue" + id + ".jpg", parts.get("image"));
					}
					p.put("issueImage", image);
					posts.add(0, p);
					likes.put(id, new LinkedHashSet<String>());
					comments.put(id, new ArrayList<Map<String, String>>());
				}
				return BicycleWebServer.reply("code", 1, "name", "发帖成功");
			}
		});
		// 活动页（外链活动贴和活动详情里的链接打开的网页）
		s.on("activIssue.htm", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, String> p = post(r.form.get("issueId"));
				if (p == null) {
					return "<html><body><p>活动不存在</p></body></html>";
				}
				return "<html><head><meta charset=\"UTF-8\"><title>" + p.get("issueName") + "</title></head><body><h3>"
						+ p.get("issueName") + "</h3><p>" + p.get("activCont") + "</p></body></html>";
			}
		});
	}

	static String text(byte[] b) throws UnsupportedEncodingException {
		return b == null ? "" : new String(b, "UTF-8");
	}

	/** The parts of a multipart/form-data body by field name (text fields and files alike, as bytes). */
	static Map<String, byte[]> multipart(BicycleWebServer.Req r) throws UnsupportedEncodingException {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = r.contentType == null ? "" : r.contentType;
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String delimiter = "--" + type.substring(b + 9).trim();
		// ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body
		String body = new String(r.body, "ISO-8859-1");
		int at = body.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (body.startsWith("--", start)) {
				break;
			}
			int next = body.indexOf("\r\n" + delimiter, start);
			if (next < 0) {
				break;
			}
			int headEnd = body.indexOf("\r\n\r\n", start);
			String head = body.substring(start, headEnd);
			int n = head.indexOf("name=\"");
			if (n >= 0) {
				String field = head.substring(n + 6, head.indexOf('"', n + 6));
				byte[] value = new byte[next - (headEnd + 4)];
				System.arraycopy(r.body, headEnd + 4, value, 0, value.length);
				parts.put(field, value);
			}
			at = next + 2;
		}
		return parts;
	}
}
