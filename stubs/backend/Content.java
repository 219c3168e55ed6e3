/*
 * Part of the backend stand-in (see BicycleWebServer): notices and messages, home banners and their pictures, health
 * tips, the app version and its package download, and the plain HTML pages the app's WebViews load by GET (guides,
 * rules, share and ad pages). Texts come from seed.json ("content", "startupAds").
 */
package backend;

import org.codehaus.jackson.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Content {

	private static BicycleWebServer server;
	/** 公告，最新的在前：noticeTitle, noticeBanner, noticeTimes, noticeCont, noticeUnit */
	private static final List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();
	/** 当前发布的版本号、更新说明和安装包（没有安装包时下载失败） */
	private static int verCode;
	private static String verUpdateComment;
	private static byte[] apk;

	static void routes(final BicycleWebServer s) {
		server = s;
		final JsonNode c = s.seed.path("content");
		synchronized (Content.class) {
			notices.clear();
			for (JsonNode n : c.path("notices")) {
				notices.add(BicycleWebServer.reply("noticeTitle", n.path("noticeTitle").asText(),
						"noticeBanner", n.path("noticeBanner").asText(), "noticeTimes", n.path("noticeTimes").asText(),
						"noticeCont", n.path("noticeCont").asText(), "noticeUnit", n.path("noticeUnit").asText()));
			}
			verCode = c.path("appVersion").path("verCode").asInt();
			verUpdateComment = c.path("appVersion").path("verUpdateComment").asText();
			apk = null;
		}

		// 消息列表：startPage 页号（从 0 起），linePerPage 每页条数
		s.on("showNoticeList.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				int per = Math.max(r.num("linePerPage", 10), 0);
				int from = Math.max(r.num("startPage", 0), 0) * per;
				synchronized (Content.class) {
					List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
					for (int i = from; i < notices.size() && i < from + per; i++) {
						page.add(notices.get(i));
					}
					return BicycleWebServer.reply("noticeList", page);
				}
			}
		});
		// 公告已读：1 成功，-1 无此账号
		s.on("updateNoticeRead.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				if (u == null) {
					return BicycleWebServer.reply("code", -1, "name", "该手机号未注册");
				}
				synchronized (s) {
					u.put("noReadNum", 0);
				}
				return BicycleWebServer.reply("code", 1, "name", "公告已读");
			}
		});
		// 首页轮播图（图片地址和点开的页面）与用车提醒
		s.on("showRollsOperate.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				List<Map<String, Object>> rolls = new ArrayList<Map<String, Object>>();
				for (JsonNode n : c.path("rolls")) {
					rolls.add(BicycleWebServer.reply("roPicPath", s.baseUrl() + n.path("picPath").asText(),
							"roPicUrl", s.baseUrl() + n.path("pageLink").asText()));
				}
				List<Map<String, Object>> tips = new ArrayList<Map<String, Object>>();
				for (JsonNode n : c.path("rentTips")) {
					tips.add(BicycleWebServer.reply("tipsCont", n.asText()));
				}
				return BicycleWebServer.reply("listRoll", rolls, "listTips", tips);
			}
		});
		// 轮播图图片：seed 里每张图的颜色画成的 PNG
		for (JsonNode n : c.path("rolls")) {
			String path = n.path("picPath").asText();
			final String color = n.path("color").asText();
			s.on(path.substring(path.lastIndexOf('/') + 1), new BicycleWebServer.Handler() {
				public Object handle(BicycleWebServer.Req r) throws IOException {
					return png(320, 160, Integer.parseInt(color.substring(1), 16));
				}
			});
		}
		// 健康提醒：1 今天的提醒（按日期轮换），2 无此账号
		s.on("sportTipInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				if (s.user(r.str("phoneNumber")) == null) {
					return BicycleWebServer.reply("code", 2);
				}
				JsonNode tips = c.path("healthTips");
				int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
				return BicycleWebServer.reply("code", 1, "rsObject", tips.get(day % tips.size()).asText());
			}
		});
		// 最新版本信息
		s.on("appVersionInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				synchronized (Content.class) {
					return BicycleWebServer.reply("appVersion",
							BicycleWebServer.reply("verCode", verCode, "verUpdateComment", verUpdateComment));
				}
			}
		});
		// 下载最新版本的安装包
		s.on("download.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) throws IOException {
				synchronized (Content.class) {
					if (apk == null) {
						throw new IOException("no package for version " + verCode);
					}
					return apk;
				}
			}
		});
		// 启动页广告页面
		s.on("startPage.htm", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				JsonNode ad = c.path("adverts").path("startPage");
				return page(ad.path("title").asText(), ad.path("body").asText());
			}
		});
		// 广告/活动页面：adverId 对应 seed 里的广告，已下线的显示活动结束
		s.on("entryAdverInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				JsonNode ad = c.path("adverts").get(String.valueOf(r.form.get("adverId")));
				if (ad == null) {
					return page("活动", "<p>该活动已结束。</p>");
				}
				return page(ad.path("title").asText(), ad.path("body").asText());
			}
		});
		// 邀请好友页面
		s.on("inviteFrend.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				JsonNode p = c.path("pages").path("inviteFrend.action");
				String code = r.form.get("invtCode") == null ? "" : r.form.get("invtCode");
				return page(p.path("title").asText(), p.path("body").asText() + "<p>邀请码：" + escape(code) + "</p>");
			}
		});
		// 其他说明、规则、分享页面
		for (Iterator<String> it = c.path("pages").getFieldNames(); it.hasNext();) {
			final String name = it.next();
			if (name.equals("inviteFrend.action")) {
				continue;
			}
			s.on(name, new BicycleWebServer.Handler() {
				public Object handle(BicycleWebServer.Req r) {
					JsonNode p = c.path("pages").path(name);
					return page(p.path("title").asText(), p.path("body").asText());
				}
			});
		}
	}

	/** Publishes a notice (newest first): every account has one more unread notice. */
	public static void publishNotice(String title, String banner, String cont, String unit) {
		synchronized (Content.class) {
			notices.add(0, BicycleWebServer.reply("noticeTitle", title, "noticeBanner", banner,
					"noticeTimes", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
					"noticeCont", cont, "noticeUnit", unit));
		}
		synchronized (server) {
			for (Map<String, Object> u : server.users.values()) {
				Object n = u.get("noReadNum");
				u.put("noReadNum", (n instanceof Number ? ((Number) n).intValue() : 0) + 1);
			}
		}
	}

	/** Publishes a new version of the app: its version code, update notes ('#' between lines) and package. */
	public static synchronized void release(int code, String comment, byte[] pkg) {
		verCode = code;
		verUpdateComment = comment;
		apk = pkg;
	}

	/** The version code the backend offers now. */
	public static synchronized int versionCode() {
		return verCode;
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width,initial-scale=1\"><title>" + escape(title) + "</title></head><body><h3>"
				+ escape(title) + "</h3>" + body + "</body></html>";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A PNG of one colour (0xRRGGBB). */
	static byte[] png(int width, int height, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < height; y++) {
			z.write(0);
			for (int x = 0; x < width; x++) {
				z.write(rgb >> 16 & 0xff);
				z.write(rgb >> 8 & 0xff);
				z.write(rgb & 0xff);
			}
		}
		z.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
