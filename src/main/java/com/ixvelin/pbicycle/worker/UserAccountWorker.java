/*
 * Sends account requests off the main thread and hands each parsed reply to one shared callback.
 * The requests are user info, login, logout, two recharge confirmations, two SMS-code sends and
 * two checks, registration, account retrieval, password change and push-user registration. Each
 * public request method starts a new AsyncTask. The task calls onPreUpdate, sends the request's
 * params through a UserAccountConnect call on a background thread, parses the JSON reply into a
 * ResultBase subclass with one shared ObjectMapper, and passes the result to onPostResult on the
 * main thread. Failures are never thrown to the caller: empty replies, network errors and parse
 * errors come back as result flags and a message. setAccountWorkerListener takes the callback's
 * place and turns SMS results into older result classes.
 */
package com.ixvelin.pbicycle.worker;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvelin.pbicycle.activity.Globals;
import com.ixvelin.pbicycle.connect.UserAccountConnect;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestBase;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.AppException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class UserAccountWorker {
	
	/**
	 * Passed to every UserAccountConnect call and used to turn each AppException into the message
	 * stored on a failed result.
	 */
	private AppContext mAppContext;
	/**
	 * The one callback every task reports to. Each task reads it when it starts and again when it
	 * finishes, so replacing it while a task runs sends that task's result to the new callback.
	 * While it is null, both hooks are skipped and results are dropped.
	 */
	private RequestCallback mCallback;
	
	/**
	 * Built once in the constructor and used by every task this worker starts, including tasks
	 * that run at the same time.
	 */
	private ObjectMapper mMapper;
	
	/**
	 * Sets no callback, so a task started before setCallback or setAccountWorkerListener still
	 * sends its request, but nobody hears about it.
	 */
	public UserAccountWorker(AppContext appContext) {
		this.mAppContext = appContext;
		
		mMapper = new ObjectMapper();
	}
	
	/**
	 * Starts the task at once. AsyncTask.execute has to be called on the main thread, so this
	 * overload, like the other one-line request methods here, is only for callers already on it.
	 * Each task reads only the first request it is given.
	 */
	public void getUserInfo(RequestBase config){
		UserAccountTask userAccountTask = new UserAccountTask();
		userAccountTask.execute(config);
	}
	
	/**
	 * delay is in milliseconds, as postDelayed takes it; a delay of 0 still defers the start to a
	 * later turn of the main loop rather than running inside this call. config is captured and
	 * read only when the task runs, so any changes made to it before then are sent.
	 */
	public void getUserInfo(final RequestBase config , long delay){
		// The task starts on the main thread, as AsyncTask.execute must.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				// The task is built inside run because an AsyncTask instance can execute only
				// once, so each posted start needs its own.
				UserAccountTask userAccountTask = new UserAccountTask();
				userAccountTask.execute(config);
			}
		}, delay);
		
	}
	
	
	/**
	 * The login and logout tasks are typed on their own config classes; every other task accepts
	 * any RequestBase.
	 */
	public void loginIn(RequestConfig.LoginInConfig config){
		LoginInTask task = new LoginInTask();
		task.execute(config);
	}
	
	public void loginOut(RequestConfig.LoginOutConfig config){
		LoginOutTask task = new LoginOutTask();
		task.execute(config);
	}
	
	/**
	 * Both confirm methods send through UserAccountConnect.confirmRecharge. They differ only in
	 * the class the reply is parsed into, ConFirmRechargeResult here and ConFirmRechargeResultPing
	 * below, so the reply's fields must fit the class that is chosen.
	 */
	public void confirmRecharge(RequestConfig.ConfirmRechargeConfig config){
		ConfirmRechargeTask task = new ConfirmRechargeTask();
		task.execute(config);
	}
	
	public void confirmRechargePing(RequestConfig.ConfirmRechargeConfigPing config){
		ConfirmRechargePingTask task = new ConfirmRechargePingTask();
		task.execute(config);
	}
	
	
	/**
	 * Runs SendSmsCodeTask, which calls UserAccountConnect.sendSmsCode; sendSmsCode2 below runs
	 * SendSmsCodeTask2, which calls UserAccountConnect.sendSmsCode2. Both parse into
	 * SendSmsCodeResults.
	 */
	public void sendSmsCode(RequestConfig.SmsCodeConfig config){
		SendSmsCodeTask task = new SendSmsCodeTask();
		task.execute(config);
	}
	
	public void sendSmsCode2(RequestConfig.SmsCodeConfig config){
		SendSmsCodeTask2 task = new SendSmsCodeTask2();
		task.execute(config);
	}
	
	/**
	 * Runs CheckSmsCodeTask, which calls UserAccountConnect.checkSmsCode2. checkSmsCode2 below
	 * runs CheckSmsCodeTask2, which calls UserAccountConnect.checkSmsCode, so the suffixes on the
	 * worker methods and on the connect calls are crossed.
	 */
	public void checkSmsCode(RequestConfig.CheckSmsCodeConfig config){
		CheckSmsCodeTask task = new CheckSmsCodeTask();
		task.execute(config);
	}
	
	public void checkSmsCode2(RequestConfig.CheckSmsCodeConfig config){
		CheckSmsCodeTask2 task = new CheckSmsCodeTask2();
		task.execute(config);
	}
	
	/**
	 * 注册时发送验证码（旧接口）：填入数据后走注册验证码通道，结果经 AccountWorkerListener 返回
	 */
	public void sendSmsCode(RequestConfig.SmsCodeConfig config, RequestData.SendSmsCodeData data){
		// The data is added to config before the task starts because the task reads the config's
		// params on its background thread. This two-argument form goes to sendSmsCode2, not to the
		// one-argument sendSmsCode.
		config.addData(data);
		sendSmsCode2(config);
	}
	
	/**
	 * 注册时校验验证码（旧接口）：填入数据后校验，结果经 AccountWorkerListener 返回
	 */
	public void checkSmsCode(RequestConfig.CheckSmsCodeConfig config, RequestData.CheckSmsCodeData data){
		// Resolves to the one-argument checkSmsCode, so the request goes out through
		// CheckSmsCodeTask and UserAccountConnect.checkSmsCode2.
		config.addData(data);
		checkSmsCode(config);
	}
	
	public void registerUser(RequestConfig.RegisterUserConfig config){
		RegisterUserTask task = new RegisterUserTask();
		task.execute(config);
	}
	
	public void retrieveAccount(RequestConfig.RetrieveAccountConfig config){
		RetrieveAccountTask task = new RetrieveAccountTask();
		task.execute(config);
	}
	
	public void changePassword(RequestConfig.ChangePasswordConfig config){
		ChangePasswordTask task = new ChangePasswordTask();
		task.execute(config);
	}
	
	
	/**
	 * Sends through UserAccountConnect.updatePushUser; the reply's code distinguishes success (0)
	 * from SAME_CHANNEL_CODE (1).
	 */
	public void registerPushUser(RequestConfig.PushUserConfig config){
		PushUserTask task = new PushUserTask();
		task.execute(config);
	}
	
	
	/**
	 * Replaces any earlier callback, including the adapter installed by setAccountWorkerListener;
	 * passing null turns off the hooks for every task, including those already running.
	 */
	public void setCallback(RequestCallback mCallback) {
		this.mCallback = mCallback;
	}
	
	/**
	 * 旧接口的监听：把验证码任务的结果转成 SendSmsCodeResult / CheckSmsCodeResult 交给 listener
	 * （新接口的成功码 1 换成旧类的成功码 0，其余码照传），
	 * 网络异常或空数据时按动作类型回调 onSendCheckNetworkError。它占用 setCallback 的位置。
	 */
	public void setAccountWorkerListener(final AccountWorkerListener listener) {
		// The adapter becomes mCallback, so every task this worker runs reports through it, not
		// only the SMS tasks.
		setCallback(new RequestCallback() {
			
			// The listener has no start hook, so pre-updates are swallowed.
			@Override
			public void onPreUpdate() {
			}
			
			@Override
			public void onPostResult(ResultBase result) {
				// Send versus check is decided by the result class. Both send tasks produce
				// SendSmsCodeResults and both check tasks produce CheckSmsCodeResults.
				boolean isSend = result instanceof SendSmsCodeResults;
				// Checked first, so an exception or an empty reply never reaches the code mapping.
				// Any failed result that is not a SendSmsCodeResults, login and recharge results
				// included, is reported with the check action.
				if (result.isException() || result.isDataEmpty()) {
					listener.onSendCheckNetworkError(isSend ? Globals.WORKER_ACTION_SEND_SMS_CODE
							: Globals.WORKER_ACTION_CHECK_SMS_CODE);
				} else if (isSend) {
					SendSmsCodeResult sendResult = new SendSmsCodeResult();
					int code = ((SendSmsCodeResults) result).getCode();
					// Only the success code is renumbered. For example, reply code 1 becomes 0,
					// while reply code 5 stays 5 and -1 stays -1.
					sendResult.setCode(code == SendSmsCodeResults.SUCCESS_CODE ? SendSmsCodeResult.SUCCESS_CODE : code);
					sendResult.setName(((SendSmsCodeResults) result).getName());
					listener.onSendSmsCodeResult(sendResult);
				} else if (result instanceof CheckSmsCodeResults) {
					CheckSmsCodeResult checkResult = new CheckSmsCodeResult();
					int code = ((CheckSmsCodeResults) result).getCode();
					checkResult.setCode(code == CheckSmsCodeResults.SUCCESS_CODE ? CheckSmsCodeResult.SUCCESS_CODE : code);
					listener.onCheckSmsCodeResult(checkResult);
				}
			}
		});
	}
	
	/**
	 * Registration request. It sends through UserAccountConnect.registerUser and parses into
	 * RegisterUserResult. Its steps are the pattern every task below follows; the tasks differ
	 * only in the connect call and the result class.
	 */
	private class RegisterUserTask extends AsyncTask<RequestBase, Integer, RegisterUserResult>{

		/**
		 * Runs on the main thread before doInBackground, so the callback can show progress before
		 * the request goes out.
		 */
		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		/**
		 * Runs on a background thread and lets none of its caught failures escape; each outcome is
		 * folded into the returned result for onPostExecute.
		 */
		@Override
		protected RegisterUserResult doInBackground(RequestBase... params) {
			RegisterUserResult result = new RegisterUserResult();
			try {
				String response = UserAccountConnect.registerUser(mAppContext, params[0].getParams());
				// TextUtils.isEmpty is true for null or "", and neither case counts as an error.
				// dataEmpty is set with exception false, and the message comes from AppException's
				// empty-data form.
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					// readValue returns a new object and discards the one made above, so the flag
					// has to be set after it. The reply's JSON fields bind through the class's
					// setters. Under the mapper's default settings, a field with no matching
					// setter makes readValue throw JsonMappingException, which lands in the
					// JSON-error branch.
					result = mMapper.readValue(response, RegisterUserResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			// On every failure path the returned object is the fresh instance, so code is left at
			// 0, which is this class's SUCCESS_CODE. Callers must test isException and isDataEmpty
			// before trusting code.
			return result;
		}

		/**
		 * Runs on the main thread with doInBackground's return value. mCallback is read here
		 * rather than when the task started.
		 */
		@Override
		protected void onPostExecute(RegisterUserResult result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	
	/**
	 * Sends through UserAccountConnect.retrieveAccount and parses into RetrieveAccountResult. A
	 * failed task leaves code at 0, its success value, so the flags decide the outcome.
	 */
	private class RetrieveAccountTask extends AsyncTask<RequestBase, Integer, RetrieveAccountResult>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected RetrieveAccountResult doInBackground(RequestBase... params) {
			RetrieveAccountResult result = new RetrieveAccountResult();
			try {
				String response = UserAccountConnect.retrieveAccount(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response, RetrieveAccountResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		/**
		 * The result's class is the only thing that tells the callback this was an
		 * account-retrieval reply.
		 */
		@Override
		protected void onPostExecute(RetrieveAccountResult result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}

	/**
	 * Sends through UserAccountConnect.changePassword and parses into ChangePasswordResult. A
	 * failed or empty reply leaves code at 0, equal to SUCCESS_CODE.
	 */
	private class ChangePasswordTask extends AsyncTask<RequestBase, Integer, ChangePasswordResult>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected ChangePasswordResult doInBackground(RequestBase... params) {
			ChangePasswordResult result = new ChangePasswordResult();
			try {
				String response = UserAccountConnect.changePassword(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response, ChangePasswordResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		/**
		 * The callback sees a ChangePasswordResult and must downcast it to read code.
		 */
		@Override
		protected void onPostExecute(ChangePasswordResult result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	
	
	/**
	 * Calls UserAccountConnect.sendSmsCode and parses into SendSmsCodeResults, whose SUCCESS_CODE
	 * is 1. A failed or empty reply keeps code at 0, which matches none of that class's constants.
	 */
	private class SendSmsCodeTask extends AsyncTask<RequestBase, Integer, SendSmsCodeResults>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected SendSmsCodeResults doInBackground(RequestBase... params) {
			SendSmsCodeResults result = new SendSmsCodeResults();
			try {
				String response = UserAccountConnect.sendSmsCode(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response, SendSmsCodeResults.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		/**
		 * Under setAccountWorkerListener, this result reaches onSendSmsCodeResult or
		 * onSendCheckNetworkError with the send action.
		 */
		@Override
		protected void onPostExecute(SendSmsCodeResults result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	
	/**
	 * Differs from SendSmsCodeTask only in calling UserAccountConnect.sendSmsCode2. Sharing the
	 * result class lets the listener adapter treat both tasks as sends.
	 */
	private class SendSmsCodeTask2 extends AsyncTask<RequestBase, Integer, SendSmsCodeResults>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected SendSmsCodeResults doInBackground(RequestBase... params) {
			SendSmsCodeResults result = new SendSmsCodeResults();
			try {
				String response = UserAccountConnect.sendSmsCode2(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response, SendSmsCodeResults.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(SendSmsCodeResults result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	
	
	/**
	 * Calls UserAccountConnect.checkSmsCode2 and parses into CheckSmsCodeResults; both check tasks
	 * are recognised by that class.
	 */
	private class CheckSmsCodeTask extends AsyncTask<RequestBase, Integer, CheckSmsCodeResults>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected CheckSmsCodeResults doInBackground(RequestBase... params) {
			CheckSmsCodeResults result = new CheckSmsCodeResults();
			try {
				String response = UserAccountConnect.checkSmsCode2(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response, CheckSmsCodeResults.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		/**
		 * Under setAccountWorkerListener, a success here reaches onCheckSmsCodeResult with code 1
		 * turned into 0.
		 */
		@Override
		protected void onPostExecute(CheckSmsCodeResults result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	
	/**
	 * Differs from CheckSmsCodeTask only in calling UserAccountConnect.checkSmsCode.
	 */
	private class CheckSmsCodeTask2 extends AsyncTask<RequestBase, Integer, CheckSmsCodeResults>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected CheckSmsCodeResults doInBackground(RequestBase... params) {
			CheckSmsCodeResults result = new CheckSmsCodeResults();
			try {
				String response = UserAccountConnect.checkSmsCode(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response, CheckSmsCodeResults.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(CheckSmsCodeResults result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	
	
	/**
	 * Sends through the same UserAccountConnect.confirmRecharge call as ConfirmRechargeTask but
	 * parses into ConFirmRechargeResultPing. Its codes run 1 (success) to 9, with -1 for a system
	 * error, so code 0 from a failed task matches none of them.
	 */
	private class ConfirmRechargePingTask extends AsyncTask<RequestBase, Integer, ConFirmRechargeResultPing>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected ConFirmRechargeResultPing doInBackground(RequestBase... params) {
			ConFirmRechargeResultPing result = new ConFirmRechargeResultPing();
			try {
				String response = UserAccountConnect.confirmRecharge(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response, ConFirmRechargeResultPing.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(ConFirmRechargeResultPing result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	/**
	 * Parses the confirmRecharge reply into ConFirmRechargeResult, where 0 is success; a failed
	 * task's code 0 therefore looks like success unless the flags are checked.
	 */
	private class ConfirmRechargeTask extends AsyncTask<RequestBase, Integer, ConFirmRechargeResult>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected ConFirmRechargeResult doInBackground(RequestBase... params) {
			ConFirmRechargeResult result = new ConFirmRechargeResult();
			try {
				String response = UserAccountConnect.confirmRecharge(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response, ConFirmRechargeResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(ConFirmRechargeResult result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	/**
	 * Typed on LoginOutConfig, so execute accepts only that config. It sends through
	 * UserAccountConnect.loginOutApp and parses into LoginOutResult.
	 */
	private class LoginOutTask extends AsyncTask<RequestConfig.LoginOutConfig, Integer, LoginOutResult>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected LoginOutResult doInBackground(RequestConfig.LoginOutConfig... params) {
			LoginOutResult result = new LoginOutResult();
			try {
				String response = UserAccountConnect.loginOutApp(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response, LoginOutResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(LoginOutResult result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	/**
	 * Typed on LoginInConfig and sends through UserAccountConnect.loginInApp. LoginInResult counts
	 * 1 as success, so code 0 from a failed task matches no constant.
	 */
	private class LoginInTask extends AsyncTask<RequestConfig.LoginInConfig, Integer, LoginInResult>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected LoginInResult doInBackground(RequestConfig.LoginInConfig... params) {
			LoginInResult result = new LoginInResult();
			try {
				String response = UserAccountConnect.loginInApp(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response, LoginInResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(LoginInResult result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	/**
	 * Sends through UserAccountConnect.updatePushUser and parses into PushUserResult, whose
	 * SUCCESS_CODE is 0.
	 */
	private class PushUserTask extends AsyncTask<RequestBase, Integer, PushUserResult> {

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected PushUserResult doInBackground(RequestBase... params) {
			PushUserResult result = new PushUserResult();
			try {
				String response = UserAccountConnect.updatePushUser(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					result = mMapper.readValue(response,PushUserResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(PushUserResult result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	/**
	 * The only public task type. Both getUserInfo overloads start it. It sends through
	 * UserAccountConnect.getUserInfo and parses into UserAccountResult, which carries the account
	 * as a nested UserAccount.
	 */
	public class UserAccountTask extends AsyncTask<RequestBase, Integer, UserAccountResult>{

		@Override
		protected void onPreExecute() {
			if(mCallback != null){
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected UserAccountResult doInBackground(RequestBase... params) {
			UserAccountResult result = new UserAccountResult();
			try {
				String response = UserAccountConnect.getUserInfo(mAppContext, params[0].getParams());
				if(TextUtils.isEmpty(response)){
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				}else{
					// The reply's userDetail object is bound into a UserAccount by the same
					// mapper; if it has a field UserAccount cannot take, the whole result becomes
					// a JSON error.
					result = mMapper.readValue(response,UserAccountResult.class);
					result.setException(false);
				}
				
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserAccountResult result) {
			if(mCallback != null){
				mCallback.onPostResult(result);
			}
		}
	}
	
	/**
	 * Result in the older numbering, built only by the listener adapter from a SendSmsCodeResults;
	 * here success is 0, where the parsed class uses 1.
	 */
	@SuppressWarnings("serial")
	public static class SendSmsCodeResult extends ResultBase {
		public final static int FAIL_CODE = -1;
		public final static int SUCCESS_CODE = 0;
		public final static int SEND_LIMIT_CODE = 1;
		public final static int IN_INTERVAL_TIME_CODE = 2;
		public final static int GATEWAY_NO_RESPONSE_CODE = 3;
		public final static int PHONE_NUMBER_ERROR_CODE = 4;
		public final static int UNKNOWN_ERROR_CODE = 5;
		public final static int GATEWAY_ERROR_CODE = 6;
		
		private int code;
		private String name;
		
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}
	
	
	/**
	 * Parsed from both send replies; code and name bind from reply fields of the same names.
	 */
	@SuppressWarnings("serial")
	public static class SendSmsCodeResults extends ResultBase {
		public final static int SMSCODE_SYSTEM=-1; // 系统异常
		public final static int SUCCESS_CODE = 1; // 成功
		public final static int FORMAT_ERROR=2; // 手机号格式不正确
		public final static int SMSCODE_REGISTER=3; // 手机号已经被注册
		public final static int SMSCODE_SERVICE_ERROR=4; // 服务商返回错误，稍后再试
		public final static int SMSCODE_MESSAGE_LIMIIT=5; // 超过24小时内最多获取5次验证码
		public final static int SMSCODE_HAS_SEND=6; // 您已获取动态密码，请注意查收
		public final static int IDENTIFY_CODE=7; //  验证码为空
		public final static int CODE_OVERDUE=8; //  验证码已过期,请重新发送
		
		
		/**
		 * Left at 0 on a failed or empty reply, a value none of the constants above use.
		 */
		private int code;
		private String name;
		
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}
	
	
	/**
	 * Older-numbering check result built by the listener adapter; it carries only a code, with 0
	 * for success.
	 */
	@SuppressWarnings("serial")
	public static class CheckSmsCodeResult extends ResultBase {
		public final static int FAIL_CODE = -1;
		public final static int SUCCESS_CODE = 0;
		public final static int TIME_PAST_CODE = 1;
		public final static int ERROR_CODE = 2;
		
		private int code;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}
		
	}
	
	/**
	 * Uses the same code table as SendSmsCodeResults, 1 for success through 8 for an expired code,
	 * so one table reads both kinds of reply.
	 */
	@SuppressWarnings("serial")
	public static class CheckSmsCodeResults extends ResultBase {
		public final static int SMSCODE_SYSTEM=-1; // 系统异常请重新校验
		public final static int SUCCESS_CODE = 1; //  验证码校验成功
		public final static int FORMAT_ERROR=2; //  手机号不正确
		public final static int SMSCODE_REGISTER=3;
		public final static int SMSCODE_SERVICE_ERROR=4;
		public final static int SMSCODE_MESSAGE_LIMIIT=5;
		public final static int SMSCODE_HAS_SEND=6; //  您已获取动态密码，请注意查收
		public final static int IDENTIFY_CODE=7; //  验证码为空
		public final static int CODE_OVERDUE=8; //  验证码已过期,请重新发送
		
		private int code;
		private String name;
		
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}
	
	
	
	/**
	 * Codes run -1 to 2 with 0 for success. Because a failed task also leaves 0, isException and
	 * isDataEmpty decide success first.
	 */
	@SuppressWarnings("serial")
	public static class RegisterUserResult extends ResultBase {
		public final static int FAIL_CODE = -1;
		public final static int SUCCESS_CODE = 0;
		public final static int ACCOUNT_EXIST_CODE = 1;
		public final static int REGISTER_LIMIT_CODE = 2;
		
		private int code;

		/**
		 * @return the code
		 */
		public int getCode() {
			return code;
		}

		/**
		 * @param code the code to set
		 */
		public void setCode(int code) {
			this.code = code;
		}
		
	}
	
	
	/**
	 * Besides code and name, carries cfCharge, bound as a string from the reply field of that
	 * name.
	 */
	@SuppressWarnings("serial")
	public static class ConFirmRechargeResultPing extends ResultBase {
		public final static int SUCCESS_CODE = 1; //  提现成功
		public final static int N0_ACCOUNT=2; //  没有提现帐号
		public final static int PASSWORD_ERROR_CODE=3; //  身份验证失败
		public final static int ACCOUNT_FREEZE_CODE = 4; // 帐号被冻结
		public final static int NAME_PAW_NO = 5; // 会员信息缺失
		public final static int PASSWORD_ERROR_TO = 6; //验证码错误
		public final static int ACCOUNT_PATH_ERROR = 7; //提现账号请用中英文数字等下，特殊符号删除
		public final static int ACCOUNT_CREATE_ERROR = 8; // 账户建立失败
		public final static int ACCOUNT_NO_PAYMENT = 9; // 账户无资金退回
		public final static int SYSTEM_JSON_ERRPR = -1; // 系统错误
		
		private int code;
		private String name;
		private String cfCharge;
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCfCharge() {
			return cfCharge;
		}
		public void setCfCharge(String cfCharge) {
			this.cfCharge = cfCharge;
		}
		
	}
	
	/**
	 * Holds a code and a name; its name accessors are spelled getname and setname.
	 */
	@SuppressWarnings("serial")
	public static class ShiMing extends ResultBase{
		private int code;
		private String name;
		/**
		 * @return the code
		 */
		public int getCode() {
			return code;
		}
		/**
		 * @param code the code to set
		 */
		public void setCode(int code) {
			this.code = code;
		}
		/**
		 * @return the name
		 */
		public String getname() {
			return name;
		}
		/**
		 * @param name the name to set
		 */
		public void setname(String name) {
			this.name = name;
		}
		
	}
	
	/**
	 * Besides code, where 0 is success, it carries partner, seller and outTradeNo as strings from
	 * the reply.
	 */
	@SuppressWarnings("serial")
	public static class ConFirmRechargeResult extends ResultBase {
		public final static int ERROR_CODE = -1;
		public final static int SUCCESS_CODE = 0;
		public final static int PASSWORD_ERROR_CODE = 1;
		public final static int ACCOUNT_SYN_ERROR_CODE = 2;
		public final static int ACCOUNT_FREEZE_CODE = 3;
		
		private int code;
		private String partner;
		private String seller;
		private String outTradeNo;
		
		public String getOutTradeNo() {
			return outTradeNo;
		}
		public void setOutTradeNo(String outTradeNo) {
			this.outTradeNo = outTradeNo;
		}
		public String getPartner() {
			return partner;
		}
		public void setPartner(String partner) {
			this.partner = partner;
		}
		public String getSeller() {
			return seller;
		}
		public void setSeller(String seller) {
			this.seller = seller;
		}
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
	}
	
	/**
	 * Success is 1. Codes 2 to 4 map to the server's stated reasons, and a failed task's code 0
	 * matches no constant.
	 */
	@SuppressWarnings("serial")
	public static class LoginInResult extends ResultBase {
		public final static int ERROR_CODE = -1;
		public final static int SUCCESS_CODE = 1; //登入成功
		public final static int INFORMATION_LOSS = 2; //会员信息缺失
		public final static int ACCOUNT_EMPTY_CODE = 3; //请输入您的手机号
		public final static int PASSWORD_ERROR_CODE = 4; //请输入4~16位长度的密码
		public final static int ACCOUNT_IS_LOGIN = 5;
		
		private int code;
		/**
		 * Bound from the reply's name field; null when the reply lacks it or the task failed.
		 */
		private String name;
		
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
	 * Only a code is read from the reply; 0 is success and -1 is an error.
	 */
	@SuppressWarnings("serial")
	public static class LoginOutResult extends ResultBase {
		public final static int ERROR_CODE = -1;
		public final static int SUCCESS_CODE = 0;
		private int code;
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		
		
	}
	
	/**
	 * SAME_CHANNEL_CODE (1) sits apart from both FAIL_CODE and SUCCESS_CODE.
	 */
	@SuppressWarnings("serial")
	public static class PushUserResult extends ResultBase {
		public final static int FAIL_CODE = -1;
		public final static int SUCCESS_CODE = 0;
		public final static int SAME_CHANNEL_CODE = 1;
		private int code;
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		
		
	}
	
	/**
	 * Codes -1 to 1, with 0 for success, so a failed task's default 0 reads as success unless the
	 * flags are checked.
	 */
	@SuppressWarnings("serial")
	public static class ChangePasswordResult extends ResultBase {
		public final static int FAIL_CODE = -1;
		public final static int SUCCESS_CODE = 0;
		public final static int PASSWORD_ERROR_CODE = 1;
		
		private int code;
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		
	}
	
	/**
	 * Codes -1 to 2 with 0 for success; 1 and 2 give the reasons retrieval was refused.
	 */
	@SuppressWarnings("serial")
	public static class RetrieveAccountResult extends ResultBase {
		public final static int FAIL_CODE = -1;
		public final static int SUCCESS_CODE = 0;
		public final static int ACCOUNT_NOT_EXIST_CODE = 1;
		public final static int RETRIEVE_LIMIT_CODE = 2;
		
		private int code;
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		
	}
	
	/**
	 * Success is 1 and 2 flags a password error; a failed task leaves code 0, which is neither.
	 */
	@SuppressWarnings("serial")
	public static class UserAccountResult extends ResultBase {
		public final static int ERROR_CODE = -1;
		public final static int SUCCESS_CODE = 1;
		public final static int PASSWORD_ERROR_CODE = 2;
		
		private int code;
		private String name;
		/**
		 * Filled from the reply's userDetail object; it stays null when that field is absent or
		 * the task failed.
		 */
		private UserAccount userDetail;
		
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
		public UserAccount getUserDetail() {
			return userDetail;
		}
		public void setUserDetail(UserAccount userDetail) {
			this.userDetail = userDetail;
		}
		
	}
	
	/**
	 * 认证结果（旧接口）
	 */
	@SuppressWarnings("serial")
	public static class AuthResult extends ResultBase {
	}
	
	/**
	 * 旧接口的监听，见 setAccountWorkerListener
	 */
	public interface AccountWorkerListener {
		
		/**
		 * The adapter from setAccountWorkerListener calls only the other three methods of this
		 * interface.
		 */
		public void onAuthResult(AuthResult authResult);
		public void onSendSmsCodeResult(SendSmsCodeResult sendResult);
		/**
		 * Receives only successful check replies, already renumbered so that 0 means success.
		 */
		public void onCheckSmsCodeResult(CheckSmsCodeResult checkResult);
		/**
		 * type is Globals.WORKER_ACTION_SEND_SMS_CODE for a failed send and
		 * Globals.WORKER_ACTION_CHECK_SMS_CODE for any other failed result.
		 */
		public void onSendCheckNetworkError(int type);
		
	}
	
	/**
	 * Both methods run on the main thread, called from each task's onPreExecute and onPostExecute.
	 * onPostResult receives the concrete result class, so a receiver uses instanceof to tell which
	 * request finished.
	 */
	public interface RequestCallback {
		
		public void onPreUpdate();
		/**
		 * result is never null here. Check isException, then isDataEmpty, before casting and
		 * reading code, because failed results keep a default code.
		 */
		public void onPostResult(ResultBase result);
		
	}
}
