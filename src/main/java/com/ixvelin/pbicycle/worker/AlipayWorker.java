/*
 * Runs the app's payment requests on AsyncTask background threads and reports each outcome to one
 * shared RequestCallback on the main thread. A recharge builds a quoted key=value order string
 * from the request data and sends it to the server for an RSA signature. It then appends the
 * URL-encoded signature and sign type, hands the whole string to the Alipay SDK's PayTask, and
 * wraps the returned text in a PayResult. Recharge history, refund history and refund requests
 * each post request parameters through AlipayConnect and map the JSON reply onto a result class.
 * Empty replies or failures are recorded as flags and a message on that result rather than thrown.
 * Set the callback before starting a request, because each task reads the field both when it
 * starts and when it finishes.
 */
package com.ixvelin.pbicycle.worker;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixvelin.pbicycle.alipay.PayResult;
import com.ixvelin.pbicycle.connect.AlipayConnect;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RchHistory;
import com.ixvelin.pbicycle.entity.RefundHistory;
import com.ixvelin.pbicycle.entity.RequestBase;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.utils.AppException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 
 * <p>Title: AlipayWorker.java</p>
 * <p>Description: 阿里支付</p>
 *
 */
public class AlipayWorker {

	/** The m app context. */
	private AppContext mAppContext;
	/**
	 * Needed only to construct the SDK PayTask, which runs the payment screen on top of this
	 * activity.
	 */
	private Activity mActivity;

	/**  Map. */
	private ObjectMapper mMapper; // Json解析工具

	/** The m callback. */
	private RequestCallback mCallback; // 数据请求回调

	/**
	 * Alipay worker.
	 *
	 * @param activity the activity
	 */
	public AlipayWorker(Activity activity) {
		this.mActivity = activity;
		// The cast requires the application object to be an AppContext; any other application
		// class makes this constructor throw ClassCastException.
		this.mAppContext = (AppContext) activity.getApplicationContext();
		// One mapper instance is shared by all tasks started from this worker, including tasks
		// running at the same time.
		this.mMapper = new ObjectMapper();
	}

	/**
	 * recharge by ali pay.
	 *
	 * @param config the config
	 */
	public void rechargeByAlipay(RequestConfig.AlipayRequestConfig config) {
		// An AsyncTask instance can execute only once, so every call creates a new task; like the
		// other starters it must be called on the main thread.
		new AlipayTask().execute(config);
	}
	
	/**
	 * Gets the recharge history.
	 *
	 * @param config the config
	 */
	public void getRechargeHistory(RequestConfig.RechargeHistoryConfig config) {
		new RechargeHistoryTask().execute(config);
	}
	
	/**
	 * Gets the refund history.
	 *
	 * @param config the config
	 */
	public void getRefundHistory(RequestConfig.RefundHistoryConfig config) {
		new RefundHistoryTask().execute(config);
	}
	
	/**
	 * Start refund.
	 *
	 * @param config the config
	 */
	public void startRefund(RequestConfig.UserRefundConfig config) {
		new UserRefundTask().execute(config);
	}

	/**
	 * Sets the callback.
	 *
	 * @param callback the callback
	 * return void
	 */
	public void setCallback(RequestCallback callback) {
		// May be null, in which case tasks still run but both the start notice and the result are
		// dropped; a later call replaces the callback for tasks already in flight.
		this.mCallback = callback;
	}

	/**
	 * <p>Title: getOrderInfo</p>
	 * <p>Description: create the order info. 创建订单信息</p>
	 * @return : 
	 */
	public String getOrderInfo(RequestData.AlipayData data) { 
		// Values are wrapped in double quotes and not URL-encoded, e.g. partner P and seller S
		// give partner="P"&seller_id="S" followed by the remaining fields. The exact string
		// returned here is what gets signed, so nothing may alter it between signing and sending.
		String orderInfo = "";
		
		// 合作者身份ID
		orderInfo += "partner=" + "\"" + data.getPartner() + "\"";  
		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + data.getSeller() + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + data.getOutTradeNo()
				+ "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + data.getSubject() + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + data.getBody() + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + data.getTotalAmount() + "\"";
		// 服务器异步通知页面路径
		String notifyUrl = "http://203.0.113.10:8080/BicycleWebServer/viewApp/notifyInfo.action";
		// Phone number, deposit amount and chosen amount travel as query parameters on the notify
		// URL, e.g. p, 99 and 10 give ?tp_phone_number=p&tp_deposit_amount=99&tp_choose_amount=10.
		notifyUrl += "?" + "tp_phone_number" + "=" + data.getPhoneNumber();
		notifyUrl += "&" + "tp_deposit_amount" + "=" + data.getDepositAmount();
		notifyUrl += "&" + "tp_choose_amount" + "=" + data.getChooseAmount();
		// The notify URL is quoted like every other field but its own query is not escaped.
		orderInfo += "&notify_url=\"" + notifyUrl + "\"";
		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付完成跳转URL
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The fixed fields after notify_url set the service name, payment type 1, UTF-8 charset, a
		// 30 minute timeout for unpaid orders, and the return URL.
		return orderInfo;
	}
	
	/**
	 * <p>Title: signFromServer</p>
	 * <p>Description: sign the order info. 对订单信息进行签名</p>
	 * @param content
	 * @return : 
	 */
	private String signFromServer(String content) {
		// Stays empty unless the server replies with parsable JSON, so an empty reply or any
		// caught exception yields an empty signature.
		String signResult = "";
		RequestData.AliSignData data = new RequestData.AliSignData();
		data.setOrder(content);
		RequestConfig.AliSignConfig config = new RequestConfig.AliSignConfig();
		// Type and data are added to the config before getParams builds the request body from
		// them.
		config.addType();
		config.addData(data);
		// The flags and messages set on this object are not returned; only the signed content
		// leaves the method.
		AliSignResult result = new AliSignResult();
		
		try {
			// Runs on the calling thread; here that is always the AlipayTask background thread,
			// since doInBackground is the only caller.
			String resultString = AlipayConnect.aliSignFromServer(mAppContext, config.getParams());
			
			if (TextUtils.isEmpty(resultString)) { // 返回数据为空
				AppException app = AppException.getAppDataEmptyException(null);
				result.setExMsg(app.getMessage(mAppContext));
				result.setDataEmpty(true);
				result.setException(false);
				
			} else { // 获取到结果
				// The parsed object replaces the local one, so its content field is the signed
				// order string.
				result = mMapper.readValue(resultString, AliSignResult.class);
				signResult = result.getContent();
				result.setException(false);
			}
			
		} catch (AppException e) {
			e.printStackTrace();
			result.setException(true);
			result.setExMsg(e.getMessage(mAppContext));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			AppException app = AppException.getAppJsonException(e);
			result.setException(true);
			result.setExMsg(app.getMessage(mAppContext));
		} catch (JsonParseException e) {
			e.printStackTrace();
			AppException app = AppException.getAppJsonException(e);
			result.setException(true);
			result.setExMsg(app.getMessage(mAppContext));
		} catch (JsonMappingException e) {
			e.printStackTrace();
			AppException app = AppException.getAppJsonException(e);
			result.setException(true);
			result.setExMsg(app.getMessage(mAppContext));
		} catch (IOException e) {
			e.printStackTrace();
			AppException app = AppException.getAppIOException(e);
			result.setException(true);
			result.setExMsg(app.getMessage(mAppContext));
		}
		
		return signResult;
	}
	
	/**
	 * <p>Title: getSignType</p>
	 * <p>Description: get the sign type we use. 获取签名方式</p>
	 * @return : 
	 */
	private String getSignType() { 
		// Appended last to the pay string, after the signature, as sign_type="RSA".
		String getSignType = "sign_type=\"RSA\"";
		return getSignType;
	}
	
	/**
	 * <p>Title: AliSignResult</p>
	 * <p>Description: 阿里签名结果</p>
	 */
	public static class AliSignResult extends ResultBase {
		
		/**
		 * Values compared against code, which the server's JSON fills in.
		 */
		public static final int SUCCESS_CODE = 0;
		public static final int ERROR_CODE = -1;
		
		private int code; // 0：成功，-1：失败
		private String content; // 订单信息（签名后）
		
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		
	}
	
	/**
	 * <p>Title: AlipayResult</p>
	 * <p>Description: 阿里支付结果</p>
	 */
	public static class AlipayResult extends ResultBase {
		/**
		 *  9000	订单支付成功
		 *  8000	正在处理中
		 *  4000	订单支付失败
		 *  6001	用户中途取消
		 *  6002	网络连接出错
		 */
		public static final String PAY_SUCCESS_RESULT = "9000";
		/**
		 * Alipay status codes are strings, unlike the int codes in the server result classes.
		 */
		public static final String PAY_PROCESS_RESULT = "8000";
		public static final String PAY_FAIL_RESULT = "4000";
		public static final String PAY_CANCLE_RESULT = "6001";
		public static final String PAY_NETWORK_ERROR_RESULT = "6002";
		
		/**
		 * Holds the SDK's raw reply text as wrapped by PayResult; the status code is read from
		 * there by whoever receives the result.
		 */
		private PayResult payResult;

		public PayResult getPayResult() {
			return payResult;
		}

		public void setPayResult(PayResult payResult) {
			this.payResult = payResult;
		}
		
	}
	
	/**
	 * <p>Title: AlipayResultPing</p>
	 */
	public static class AlipayResultPing extends ResultBase {
		/**
		 *  success	订单支付成功
		 *  cancel	用户中途取消
		 *  fail	订单支付失败
		 *  invalid	已经支付
		 *  6002	网络连接出错
		 */
		public static final String PAY_SUCCESS_RESULT = "success";
		/**
		 * String status values; 6002 here mirrors the network error code of AlipayResult.
		 */
		public static final String PAY_FAIL_RESULT = "fail";
		public static final String PAY_CANCLE_RESULT = "cancel";
		public static final String PAY_INVALID_RESULT = "invalid";
		public static final String PAY_NETWORK_ERROR_RESULT = "6002";
	}
	
	/**
	 * <p>Title: RechargeHistoryResult</p>
	 * <p>Description: 充值历史记录请求结果</p>
	 */
	public static class RechargeHistoryResult extends ResultBase {
		
		/**
		 * Only code and history are mapped from JSON; history stays null when the reply omits it
		 * or when a failure flag is set.
		 */
		public static final int SUCCESS_CODE = 0;
		public static final int ERROR_CODE = -1;
		
		private int code; // 0：成功，-1：失败
		private List<RchHistory> history; //充值历史记录列表
		
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public List<RchHistory> getHistory() {
			return history;
		}
		public void setHistory(List<RchHistory> history) {
			this.history = history;
		}
		
	}
	
	/**
	 * <p>Title: RefundHistoryResult</p>
	 * <p>Description: 退款历史记录请求结果</p>
	 */
	public static class RefundHistoryResult extends ResultBase {
		
		public static final int SUCCESS_CODE = 0;
		public static final int ERROR_CODE = -1;
		
		private int code; // 0：成功，-1：失败
		private List<RefundHistory> history; //退款历史记录列表
		
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public List<RefundHistory> getHistory() {
			return history;
		}
		public void setHistory(List<RefundHistory> history) {
			this.history = history;
		}
		
	}

	/**
	 * <p>Title: UserRefundResult</p>
	 * <p>Description: 用户退款数据请求结果</p>
	 */
	public static class UserRefundResult extends ResultBase {
		
		/**
		 * Codes 1 to 4 distinguish why a refund was refused, and -1 means a general failure, so
		 * callers should branch on code rather than on the exception flag alone.
		 */
		public static final int SUCCESS_CODE = 0;
		public static final int PASSWORD_ERROR_CODE = 1;
		public static final int REFUND_FREEZE_CODE = 2;
		public static final int REFUND_EMPTY_CODE = 3;
		public static final int REFUND_NO_RETURN_CODE = 4;
		public static final int ERROR_CODE = -1;
		
		private int code; // 0：成功，1：密码错误，2：冻结，3：无可退款，4：未归还，-1：失败
		/**
		 * Mapped from the JSON name field of the refund reply.
		 */
		private String name; // 退款吗
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		
	}
	
	/**
	 * <p>Title: RequestCallback</p>
	 * <p>Description: 数据请求回调</p>
	 */
	public static interface RequestCallback {
		
		// Run on main thread.
		public void onPreUpdate();
		
		/**
		 * Also delivered on the main thread via onPostExecute; the argument's concrete type
		 * depends on which request finished, so receivers must cast it.
		 */
		public void onPostResult(ResultBase result);
		
	}
	
	/**
	 * <p>Title: AlipayTask</p>
	 */
	private class AlipayTask extends AsyncTask<RequestConfig.AlipayRequestConfig, Integer, AlipayResult> {

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the main thread before doInBackground, so UI updates such as a
			// progress indicator are allowed here.
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}

			super.onPreExecute();
		}

		/*- (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected AlipayResult doInBackground(RequestConfig.AlipayRequestConfig... params) {
			// No failure flag is ever set on this result; signing problems show only as an empty
			// signature passed to the SDK.
			AlipayResult result = new AlipayResult();
			
			// 订单
			String orderInfo = getOrderInfo(params[0].getData());

			// 对订单做RSA 签名
			String sign = signFromServer(orderInfo);
			
			// Only the signature is URL-encoded because it can contain characters such as + and /
			// that would break the quoted key=value format; the order fields stay as signed.
			try {
				// 仅需对sign 做URL编码
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
					+ getSignType();
			
			// The full pay string is orderInfo, then &sign="<encoded signature>", then
			// &sign_type="RSA".
			PayTask alipay = new PayTask(mActivity);
			// PayTask.pay blocks until the payment flow returns, which is why it is called in
			// doInBackground, off the main thread.
			String backInfo = alipay.pay(payInfo, false);
			
			result.setPayResult(new PayResult(backInfo));
			
			return result;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(AlipayResult result) {
			// Runs on the main thread after doInBackground returns.
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}
	
	/**
	 * <p>Title: RechargeHistoryTask</p>
	 */
	private class RechargeHistoryTask extends AsyncTask<RequestBase, Integer, RechargeHistoryResult> {

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}

			super.onPreExecute();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected RechargeHistoryResult doInBackground(RequestBase... params) {
			// Starting from a fresh instance guarantees the catch blocks have an object to flag
			// even if the request or parsing fails.
			RechargeHistoryResult result = new RechargeHistoryResult();

			try {
				// Only the first config is used; any extra parameters passed to execute are
				// ignored.
				String resultString = AlipayConnect.getRechargeHistory(mAppContext, params[0].getParams());
				
				// An empty or null reply is not an error: dataEmpty is set and the exception flag
				// cleared, while exMsg still carries the empty-data message.
				if (TextUtils.isEmpty(resultString)) { //返回数据为空
					AppException app = AppException.getAppDataEmptyException(null);
					result.setExMsg(app.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
					
				} else { // 获取到结果
					// The exception flag is set after parsing because the mapped object replaces
					// the one created above.
					result = mMapper.readValue(resultString, RechargeHistoryResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException app = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException app = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException app = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException app = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			}

			// Every path returns a non-null result, so onPostExecute never passes null to the
			// callback.
			return result;
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(RechargeHistoryResult result) {
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}

	/**
	 * <p>Title: RefundHistoryTask</p>
	 */
	private class RefundHistoryTask extends AsyncTask<RequestBase, Integer, RefundHistoryResult> {

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}

			super.onPreExecute();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected RefundHistoryResult doInBackground(RequestBase... params) {
			RefundHistoryResult result = new RefundHistoryResult();

			try {
				// Same flow as the recharge history task, with the refund history endpoint and
				// result type.
				String resultString = AlipayConnect.getRefundHistory(mAppContext, params[0].getParams());
				
				if (TextUtils.isEmpty(resultString)) { //返回数据为空
					AppException app = AppException.getAppDataEmptyException(null);
					result.setExMsg(app.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
					
				} else { // 获取到结果
					result = mMapper.readValue(resultString, RefundHistoryResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException app = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException app = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException app = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException app = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			}

			return result;
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(RefundHistoryResult result) {
			// A callback set after this task started still receives its result, because the field
			// is read only now.
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}

	/**
	 * <p>Title: UserRefundTask</p>
	 */
	private class UserRefundTask extends AsyncTask<RequestBase, Integer, UserRefundResult> {

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}

			super.onPreExecute();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected UserRefundResult doInBackground(RequestBase... params) {
			UserRefundResult result = new UserRefundResult();

			try {
				// Same empty and failure handling as the history tasks; the server's refusal
				// reasons arrive in code, not as exceptions.
				String resultString = AlipayConnect.userRefund(mAppContext, params[0].getParams());
				
				if (TextUtils.isEmpty(resultString)) { //返回数据为空
					AppException app = AppException.getAppDataEmptyException(null);
					result.setExMsg(app.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
					
				} else { // 获取到结果
					// A parsed reply with a non-zero code still has its exception flag cleared
					// here.
					result = mMapper.readValue(resultString, UserRefundResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException app = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException app = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException app = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException app = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(app.getMessage(mAppContext));
			}

			return result;
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(UserRefundResult result) {
			// Called on the main thread; the callback receives the UserRefundResult as a
			// ResultBase.
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}
}
