/*
 * Part of the backend stand-in (see BicycleWebServer): recharge orders for Ping++ (pingChargeInfo), Alipay order
 * signing (aliSignInfo), the Ping++ webhook that settles a paid charge, refunds (check, run, cancel) and the
 * recharge and refund histories.
 *
 * A recharge order is kept as a pending charge until Ping++ reports it paid (the Ping++ stand-in calls the webhook
 * registered here when a test has made the payment succeed); only then do the account's deposit and balance grow
 * and a recharge record appear. A refund takes the money out of the account at once and stays pending
 * (refundStatus 1) until the user cancels it (3, the money goes back).
 */
package backend;

import com.pingplusplus.android.Pingpp;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Payments {

	/** 每份押金 300 元（充值页的押金按钮每次加减 300） */
	static final double DEPOSIT_UNIT = 300;

	static final int REFUND_PENDING = 1;
	static final int REFUND_CANCELLED = 3;

	private static final SecureRandom RANDOM = new SecureRandom();
	/** charge id -> 待支付/已支付的充值单：id, phoneNumber, orderNo, channel, deposit, balance, paid */
	private static final Map<String, Map<String, Object>> charges = new LinkedHashMap<String, Map<String, Object>>();
	/** 手机号 -> 充值记录（RchHistory 的键），最新在前 */
	private static final Map<String, List<Map<String, Object>>> recharges = new HashMap<String, List<Map<String, Object>>>();
	/** 手机号 -> 退款记录（RefundHistory 的键），最新在前 */
	private static final Map<String, List<Map<String, Object>>> refunds = new HashMap<String, List<Map<String, Object>>>();
	/** 退款单号 -> 退款前的押金份数（撤销时恢复） */
	private static final Map<String, Object> refundDepositNum = new HashMap<String, Object>();
	private static KeyPair signKey;

	static void routes(final BicycleWebServer s) {
		// Ping++ 的 Webhooks：charge.succeeded 到达时入账
		Pingpp.setWebhook(new Pingpp.Webhook() {
			public void chargeSucceeded(String chargeId) {
				synchronized (s) {
					settle(s, chargeId);
				}
			}
		});
		// 充值下单（Ping++）：1 成功并返回 charge，2 无此账户，3 密码错误，4 账户冻结，-1 金额有误
		s.on("pingChargeInfo.action#confirmRecharge", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) throws Exception {
				Map<String, Object> u = s.user(r.str("phoneNumber"));
				if (u == null) {
					return BicycleWebServer.reply("code", 2, "name", "该手机号未注册");
				}
				if (!u.get("password").equals(r.str("password"))) {
					return BicycleWebServer.reply("code", 3, "name", "密码错误");
				}
				if (num(u.get("status")) == 2) {
					return BicycleWebServer.reply("code", 4, "name", "账户已冻结");
				}
				double deposit = amount(r.str("depositAmount"));
				double balance = amount(r.str("balanceAmount"));
				if (deposit < 0 || balance < 0 || deposit + balance <= 0) {
					return BicycleWebServer.reply("code", -1, "name", "充值金额有误");
				}
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("id", "ch_" + hex(12));
				c.put("phoneNumber", u.get("phoneNumber"));
				c.put("orderNo", String.format("PB%d%04d", System.currentTimeMillis(), RANDOM.nextInt(10000)));
				c.put("channel", r.str("chargeChannel"));
				c.put("deposit", deposit);
				c.put("balance", balance);
				c.put("paid", false);
				charges.put((String) c.get("id"), c);
				Map<String, Object> charge = BicycleWebServer.reply("id", c.get("id"), "object", "charge", "paid", false,
						"channel", c.get("channel"), "order_no", c.get("orderNo"),
						"amount", Math.round((deposit + balance) * 100), "currency", "cny",
						"subject", "青禾公共自行车服务费", "body", "青禾公共自行车服务费");
				return BicycleWebServer.reply("code", 1, "name", "下单成功",
						"cfCharge", BicycleWebServer.JSON.writeValueAsString(charge));
			}
		});
		// 支付宝订单签名（SHA1withRSA）：0 成功，-1 无订单
		s.on("aliSignInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) throws Exception {
				String order = r.str("order");
				if (order.isEmpty()) {
					return BicycleWebServer.reply("code", -1, "content", "");
				}
				Signature sig = Signature.getInstance("SHA1withRSA");
				sig.initSign(signKey().getPrivate());
				sig.update(order.getBytes("UTF-8"));
				return BicycleWebServer.reply("code", 0, "content", Base64.getEncoder().encodeToString(sig.sign()));
			}
		});
		// 充值记录，分页
		s.on("rechargeHistoryInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				return BicycleWebServer.reply("code", 0, "history",
						page(recharges.get(r.str("phoneNumber")), r.num("pageIndex", 0), r.num("pageNum", 5)));
			}
		});
		// 退款记录，分页
		s.on("refundHistoryInfo.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				return BicycleWebServer.reply("code", 0, "history",
						page(refunds.get(r.str("phoneNumber")), r.num("pageIndex", 0), r.num("pageNum", 5)));
			}
		});
		// 退款状态：1 有处理中的退款（可撤销），2 可申请退款
		s.on("userRefundCheck.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				return BicycleWebServer.reply("code", pending(r.str("phoneNumber")) != null ? 1 : 2);
			}
		});
		// 申请退款：0 成功，1 密码错误，2 冻结，3 无可退款，4 车未归还，-1 失败
		s.on("userRefundRun.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				Map<String, Object> u = s.user(phone);
				if (u == null) {
					return BicycleWebServer.reply("code", -1, "name", "该手机号未注册");
				}
				if (!u.get("password").equals(r.str("password"))) {
					return BicycleWebServer.reply("code", 1, "name", "密码错误");
				}
				if (num(u.get("status")) == 2) {
					return BicycleWebServer.reply("code", 2, "name", "账户已冻结");
				}
				if (pending(phone) != null) {
					return BicycleWebServer.reply("code", -1, "name", "已有退款申请在处理中");
				}
				double deposit = amount(String.valueOf(u.get("deposit")));
				double balance = "Deposit".equals(r.str("refundType")) ? 0 : amount(String.valueOf(u.get("balance")));
				if (deposit + balance <= 0) {
					return BicycleWebServer.reply("code", 3, "name", "没有可退的金额");
				}
				if (BleRent.open(phone) != null) {
					return BicycleWebServer.reply("code", 4, "name", "车辆未归还");
				}
				Map<String, Object> f = new LinkedHashMap<String, Object>();
				f.put("refundTradeNo", String.format("RF%d%04d", System.currentTimeMillis(), RANDOM.nextInt(10000)));
				f.put("refundDeposit", deposit);
				f.put("refundBalance", balance);
				f.put("refundTotal", deposit + balance);
				f.put("refundStatus", REFUND_PENDING);
				f.put("refundCreateTime", System.currentTimeMillis());
				f.put("refundFinishTime", null);
				list(refunds, phone).add(0, f);
				refundDepositNum.put((String) f.get("refundTradeNo"), u.get("depositNum"));
				u.put("refundTradeNo", f.get("refundTradeNo"));
				u.put("deposit", amount(String.valueOf(u.get("deposit"))) - deposit);
				u.put("balance", amount(String.valueOf(u.get("balance"))) - balance);
				if (deposit > 0) {
					u.put("depositNum", 0);
				}
				return BicycleWebServer.reply("code", 0, "name", "退款申请已提交");
			}
		});
		// 撤销退款：1 成功（款项退回账户），2 没有处理中的退款
		s.on("cancelRefund.action", new BicycleWebServer.Handler() {
			public Object handle(BicycleWebServer.Req r) {
				String phone = r.str("phoneNumber");
				Map<String, Object> f = pending(phone);
				Map<String, Object> u = s.user(phone);
				if (f == null || u == null) {
					return BicycleWebServer.reply("code", 2, "name", "没有可撤销的退款");
				}
				f.put("refundStatus", REFUND_CANCELLED);
				f.put("refundFinishTime", System.currentTimeMillis());
				u.put("deposit", amount(String.valueOf(u.get("deposit"))) + (Double) f.get("refundDeposit"));
				u.put("balance", amount(String.valueOf(u.get("balance"))) + (Double) f.get("refundBalance"));
				if ((Double) f.get("refundDeposit") > 0) {
					u.put("depositNum", refundDepositNum.get(f.get("refundTradeNo")));
				}
				return BicycleWebServer.reply("code", 1, "name", "撤销成功");
			}
		});
	}

	/** 已支付的 charge 入账一次：押金、余额、押金份数，记一条充值记录 */
	static void settle(BicycleWebServer s, String chargeId) {
		Map<String, Object> c = charges.get(chargeId);
		if (c == null || Boolean.TRUE.equals(c.get("paid"))) {
			return;
		}
		Map<String, Object> u = s.user((String) c.get("phoneNumber"));
		if (u == null) {
			return;
		}
		c.put("paid", true);
		double deposit = (Double) c.get("deposit");
		double balance = (Double) c.get("balance");
		u.put("deposit", amount(String.valueOf(u.get("deposit"))) + deposit);
		u.put("balance", amount(String.valueOf(u.get("balance"))) + balance);
		if (deposit > 0) {
			u.put("depositNum", num(u.get("depositNum")) + Math.max(1, (int) Math.round(deposit / DEPOSIT_UNIT)));
		}
		u.put("tradeNo", chargeId);
		Map<String, Object> h = new LinkedHashMap<String, Object>();
		h.put("tradeNo", chargeId);
		h.put("outTradeNo", c.get("orderNo"));
		h.put("gmtPayment", System.currentTimeMillis());
		h.put("depositAmount", deposit);
		h.put("chooseAmount", balance);
		list(recharges, (String) c.get("phoneNumber")).add(0, h);
	}

	/** 某用户的充值单（副本）：id, phoneNumber, orderNo, channel, deposit, balance, paid */
	public static List<Map<String, Object>> charges(BicycleWebServer s, String phone) {
		synchronized (s) {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : charges.values()) {
				if (phone.equals(c.get("phoneNumber"))) {
					out.add(new LinkedHashMap<String, Object>(c));
				}
			}
			return out;
		}
	}

	/** 某用户的退款记录（副本），最新在前 */
	public static List<Map<String, Object>> refunds(BicycleWebServer s, String phone) {
		synchronized (s) {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : list(refunds, phone)) {
				out.add(new LinkedHashMap<String, Object>(f));
			}
			return out;
		}
	}

	static Map<String, Object> pending(String phone) {
		for (Map<String, Object> f : list(refunds, phone)) {
			if ((Integer) f.get("refundStatus") == REFUND_PENDING) {
				return f;
			}
		}
		return null;
	}

	static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> all, String phone) {
		List<Map<String, Object>> l = all.get(phone);
		if (l == null) {
			l = new ArrayList<Map<String, Object>>();
			all.put(phone, l);
		}
		return l;
	}

	static List<Map<String, Object>> page(List<Map<String, Object>> l, int index, int size) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (l == null || index < 0 || size <= 0) {
			return out;
		}
		for (int i = index * size; i < l.size() && i < (index + 1) * size; i++) {
			out.add(l.get(i));
		}
		return out;
	}

	static double amount(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int num(Object o) {
		return o instanceof Number ? ((Number) o).intValue() : (int) amount(String.valueOf(o));
	}

	static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	/**
	 * The RSA pair is generated on first use and lives only as long as this process, so every run
	 * signs with a new key. Alipay checks an order's signature against the public key the merchant
	 * has registered with it, and no key made here matches that.
	 */
	static synchronized KeyPair signKey() throws Exception {
		if (signKey == null) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			signKey = g.generateKeyPair();
		}
		return signKey;
	}
}
