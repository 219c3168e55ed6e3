/*
 * Part of the backend stand-in (see BicycleWebServer): accounts, log-in, user detail, SMS codes, passwords, push
 * registration, invites.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Accounts {

	/** 验证码重发间隔，也是验证码有效期：同 app 里发送按钮的倒计时（SendCountDownTimer.MAX_MILLIS） */
	static final long SMS_INTERVAL_MILLIS = 60000;
	/** 24 小时内最多获取 5 次验证码（SendSmsCodeResults.SMSCODE_MESSAGE_LIMIIT） */
	static final int SMS_DAILY_LIMIT = 5;
	static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	/** 手机号规则同 app 的 PTextUtil.mobileRegx */
	static final String PHONE_REGX = "1[34578][0-9]{9}";

	/** 注册验证码（smsVerifyInfo）和找回密码验证码（smsResetPassword）各自一套 */
	static final String REGISTER = "register";
	static final String RESET = "reset";

	/** One SMS code sent to a phone, and whether a check has accepted it. */
	static class Sms {
		String code;
		long sentAt;
		boolean checked;
		final List<Long> sends = new ArrayList<Long>();
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	/** The clock the codes expire by; a test may move it on with passTime. */
	private static long offset;
	private static final Map<String, Sms> sms = new HashMap<String, Sms>();
	/** 推送绑定：手机号 -> appId, channelId, userId, deviceType */
	private static final Map<String, Map<String, String>> pushUsers = new HashMap<String, Map<String, String>>();
	/** 邀请码 -> 邀请人手机号，以及反查 */
	private static final Map<String, String> inviters = new HashMap<String, String>();
	private static final Map<String, String> inviteCodes = new HashMap<String, String>();
	/** 被邀请人手机号 -> 填写的邀请码 */
	private static final Map<String, String> accepted = new HashMap<String, String>();

	static long now() {
		return System.currentTimeMillis() + offset;
	}

	/** The SMS code last sent to the phone for registration ("register") or a password reset ("reset"), or null. */
	public static synchronized String smsCode(String kind, String phone) {
		Sms m = sms.get(kind + ":" + phone);
		return m == null ? null : m.code;
	}

	/** Lets the stand-in's clock run on, so that codes expire and limits reset. */
	public static synchronized void passTime(long millis) {
		offset += millis;
	}

	/** The invite code of an account (given on first asking), which another user may enter at registration. */
	public static synchronized String inviteCode(String phone) {
		String code = inviteCodes.get(phone);
		if (code == null) {
			do {
				code = String.valueOf(100000 + RANDOM.nextInt(900000));
			} while (inviters.containsKey(code));
			inviteCodes.put(phone, code);
			inviters.put(code, phone);
		}
		return code;
	}

	/** The invite code an account entered at registration, or null. */
	public static synchronized String acceptedCode(String phone) {
		return accepted.get(phone);
	}

	/** The push channel an account registered, or null. */
	public static synchronized String pushChannel(String phone) {
		Map<String, String> p = pushUsers.get(phone);
		return p == null ? null : p.get("channelId");
	}

	/** 发送验证码：1 成功，2 手机号不正确，3 已注册（仅注册），5 超过每日次数，6 已发送且未过期 */
	static synchronized Map<String, Object> send(BicycleWebServer s, String kind, String phone) {
		if (!phone.matches(PHONE_REGX)) {
			return BicycleWebServer.reply("code", 2, "name", "手机号码格式不正确");
		}
		if (REGISTER.equals(kind) && s.user(phone) != null) {
			return BicycleWebServer.reply("code", 3, "name", "该手机号已注册");
		}
		String key = kind + ":" + phone;
		Sms m = sms.get(key);
		if (m == null) {
			m = new Sms();
			sms.put(key, m);
		}
		long t = now();
		if (m.code != null && !m.checked && t - m.sentAt < SMS_INTERVAL_MILLIS) {
			return BicycleWebServer.reply("code", 6, "name", "您已获取动态密码，请注意查收");
		}
		while (!m.sends.isEmpty() && t - m.sends.get(0) >= DAY_MILLIS) {
			m.sends.remove(0);
		}
		if (m.sends.size() >= SMS_DAILY_LIMIT) {
			return BicycleWebServer.reply("code", 5, "name", "超过24小时内最多获取5次验证码");
		}
		m.code = String.format("%06d", RANDOM.nextInt(1000000));
		m.sentAt = t;
		m.checked = false;
		m.sends.add(t);
		System.out.println("[短信] " + phone + " 验证码 " + m.code + (REGISTER.equals(kind) ? "（注册）" : "（找回密码）"));
		return BicycleWebServer.reply("code", 1, "name", "验证码已发送");
	}

	/** 校验验证码：1 成功，2 手机号与验证码不符，3 已注册（仅注册），7 验证码为空，8 已过期 */
	static synchronized Map<String, Object> check(BicycleWebServer s, String kind, String phone, String code) {
		if (REGISTER.equals(kind) && s.user(phone) != null) {
			return BicycleWebServer.reply("code", 3, "name", "该手机号已注册");
		}
		if (code.length() == 0) {
			return BicycleWebServer.reply("code", 7, "name", "验证码为空");
		}
		Sms m = sms.get(kind + ":" + phone);
		if (m == null || m.code == null || !m.code.equals(code)) {
			return BicycleWebServer.reply("code", 2, "name", "手机号或验证码不正确");
		}
		if (!m.checked && now() - m.sentAt >= SMS_INTERVAL_MILLIS) {
			return BicycleWebServer.reply("code", 8, "name", "验证码已过期,请重新发送");
		}
		m.checked = true;
		return BicycleWebServer.reply("code", 1, "name", "验证码校验成功");
	}

	/** 注册、重置密码时用掉已校验过的验证码；没有校验过的验证码不算数 */
	static synchronized boolean useChecked(String kind, String phone, String code) {
		Sms m = sms.get(kind + ":" + phone);
		if (m == null || !m.checked || !m.code.equals(code)) {
			return false;
		}
		m.code = null;
		m.checked = false;
		return true;
	}

	static void routes(final BicycleWebServer s) {
		// 登录：1 成功，3 无此手机号，4 密码错误
		s.on("userLogin.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				if (u == null) {
					return BicycleWebServer.reply("code", 3, "name", "该手机号未注册");
				}
				if (!u.get("password").equals(r.str("loginPaswod"))) {
					return BicycleWebServer.reply("code", 4, "name", "密码错误");
				}
				u.put("isLogin", 1);
				return BicycleWebServer.reply("code", 1, "name", "登录成功");
			}
		});
		// 退出登录：0 成功，-1 无此账号
		s.on("loginOut.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				if (u == null) {
					return BicycleWebServer.reply("code", -1);
				}
				u.put("isLogin", 0);
				return BicycleWebServer.reply("code", 0);
			}
		});
		// 用户详情：1 成功，2 密码错误
		s.on("userDetailInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				if (u == null) {
					return BicycleWebServer.reply("code", -1, "name", "该手机号未注册");
				}
				if (!u.get("password").equals(r.str("password"))) {
					return BicycleWebServer.reply("code", 2, "name", "密码错误");
				}
				// 应缴押金：未交押金时为一份押金，交过后为 0
				u.put("depositAmount", Payments.num(u.get("depositNum")) == 0 ? Payments.DEPOSIT_UNIT : 0.0);
				// 排名：在积分榜单中的位置，从 1 起
				u.put("creditRank", String.valueOf(Points.ranked(s).indexOf(u) + 1));
				return BicycleWebServer.reply("code", 1, "userDetail", u);
			}
		});
		// 注册验证码
		s.on("smsVerifyInfo.action#sendSmsCode", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				return send(s, REGISTER, r.str("phoneNumber"));
			}
		});
		s.on("smsVerifyInfo.action#checkSmsCode", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				return check(s, REGISTER, r.str("phoneNumber"), r.str("smsCode"));
			}
		});
		// 找回密码验证码
		s.on("smsResetPassword.action#sendSmsCode", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				return send(s, RESET, r.str("phoneNumber"));
			}
		});
		s.on("smsResetPassword.action#checkSmsCode", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				return check(s, RESET, r.str("phoneNumber"), r.str("smsCode"));
			}
		});
		// 注册：0 成功，1 已注册，-1 验证码未通过校验
		s.on("registerInfo.action#registerNewUser", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				if (s.user(phone) != null) {
					return BicycleWebServer.reply("code", 1);
				}
				if (r.str("password").length() == 0 || !useChecked(REGISTER, phone, r.str("smsCode"))) {
					return BicycleWebServer.reply("code", -1);
				}
				s.addUser(phone, r.str("password")).put("registerTime", now());
				return BicycleWebServer.reply("code", 0);
			}
		});
		// 找回密码：0 成功，1 无此账号，-1 验证码未通过校验
		s.on("registerInfo.action#retrieveAccount", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				Map<String, Object> u = s.user(phone);
				if (u == null) {
					return BicycleWebServer.reply("code", 1);
				}
				if (r.str("password").length() == 0 || !useChecked(RESET, phone, r.str("smsCode"))) {
					return BicycleWebServer.reply("code", -1);
				}
				u.put("password", r.str("password"));
				return BicycleWebServer.reply("code", 0);
			}
		});
		// 修改密码：0 成功，1 原密码错误，-1 无此账号
		s.on("registerInfo.action#changePassword", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				if (u == null || r.str("newPassword").length() == 0) {
					return BicycleWebServer.reply("code", -1);
				}
				if (!u.get("password").equals(r.str("oldPassword"))) {
					return BicycleWebServer.reply("code", 1);
				}
				u.put("password", r.str("newPassword"));
				return BicycleWebServer.reply("code", 0);
			}
		});
		// 推送绑定：0 成功，1 与已登记的通道相同，-1 无此账号
		s.on("pushUserInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				if (s.user(phone) == null) {
					return BicycleWebServer.reply("code", -1);
				}
				synchronized (Accounts.class) {
					Map<String, String> p = pushUsers.get(phone);
					if (p != null && p.get("channelId").equals(r.str("channelId"))) {
						return BicycleWebServer.reply("code", 1);
					}
					p = new HashMap<String, String>();
					p.put("appId", r.str("appId"));
					p.put("channelId", r.str("channelId"));
					p.put("userId", r.str("userId"));
					p.put("deviceType", r.str("deviceType"));
					pushUsers.put(phone, p);
				}
				return BicycleWebServer.reply("code", 0);
			}
		});
		// 注册时填写邀请码：1 成功，2 保存失败（无此账号或已填过），3 邀请码不存在
		s.on("saveAcceptCode.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				String code = r.str("acceptCode").trim();
				synchronized (Accounts.class) {
					String inviter = inviters.get(code);
					if (inviter == null) {
						return BicycleWebServer.reply("code", 3);
					}
					if (s.user(phone) == null || accepted.containsKey(phone)) {
						return BicycleWebServer.reply("code", 2);
					}
					accepted.put(phone, code);
				}
				return BicycleWebServer.reply("code", 1);
			}
		});
		// 用户协议页
		s.on("userProtocolview.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				return s.seed.path("userProtocol").asText();
			}
		});
	}
}
