/*
 * Part of the backend stand-in (see BicycleWebServer): accounts, log-in, user detail, SMS codes, passwords, push
 * registration, invites.
 */
package backend;

import java.util.Map;

class Accounts {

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
				return BicycleWebServer.reply("code", 1, "userDetail", u);
			}
		});
	}
}
