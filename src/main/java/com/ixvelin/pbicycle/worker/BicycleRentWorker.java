/*
 * Runs the app's bicycle-rental requests off the UI thread and hands each outcome back to one
 * registered callback. Each public request method starts a fresh AsyncTask. Its onPreExecute calls
 * onPreUpdate. Its doInBackground calls the matching BicycleRentConnect method with the request's
 * parameters and maps the JSON reply into a typed result through a shared Jackson ObjectMapper.
 * Its onPostExecute then passes that result to onPostResult. Failures in the request or the
 * parsing are caught and turned into an exception flag and a message on the result. The nested
 * static classes are the result and record shapes that Jackson fills in.
 */
package com.ixvelin.pbicycle.worker;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixvelin.pbicycle.connect.BicycleRentConnect;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RentHistory;
import com.ixvelin.pbicycle.entity.RequestBase;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.Station;
import com.ixvelin.pbicycle.entity.StationRsObj;
import com.ixvelin.pbicycle.utils.AppException;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * A caller should call setCallback before a request method, because the callback is read on the UI
 * thread both before and after the background work. If no callback is set, the work still runs but
 * its result is dropped.
 */
public class BicycleRentWorker {
	/**
	 * Passed to every BicycleRentConnect call and used to turn an AppException into a displayable
	 * message.
	 */
	private AppContext mAppContext;
	/**
	 * One mapper built here and reused by every task for every parse, rather than one per request.
	 */
	private ObjectMapper mMapper;
	/**
	 * A single slot shared by all tasks, so concurrent requests all report to whichever callback
	 * is set when each phase runs.
	 */
	private RequestCallback mCallback;

	public BicycleRentWorker(AppContext appContext) {
		this.mAppContext = appContext;
		mMapper = new ObjectMapper();
	}

	/**
	 * Each request method creates a new task because an AsyncTask instance can be executed only
	 * once. It passes the config as the sole element of params, which doInBackground reads as
	 * params[0].
	 */
	public void getNearbyStation(RequestBase requestBase) {
		new NearbyTask().execute(requestBase);
	}

	public void getRentHistory(RequestConfig.RentHistoryConfig requestBase) {
		new RentHistoryTask().execute(requestBase);
	}

	public void bleRentHistory(RequestConfig.BleRentHistoryConfig requestBase) {
		new BleRentHistoryTask().execute(requestBase);
	}

	public void rentBicycle(RequestConfig.RentBicycleConfig requestBase) {
		new RentBicycleTask().execute(requestBase);
	}

	public void getStations(RequestConfig.StationInfoConfig requestBase) {
		new StationInfoTask().execute(requestBase);
	}

	public void getBleStations(RequestConfig.BleStationInfoConfig requestBase) {
		new BleStationInfoTask().execute(requestBase);
	}

	/**
	 * Replacing the callback while a task is running routes that task's onPostResult to the new
	 * callback. Setting it to null silences both phases.
	 */
	public void setCallback(RequestCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * Makes no network call: it only delays and then reports an empty NearbyResult whose fields
	 * hold their defaults.
	 */
	private class NearbyTask extends
			AsyncTask<RequestBase, Integer, NearbyResult> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so a callback can show progress here.
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected NearbyResult doInBackground(RequestBase... params) {
			NearbyResult result = new NearbyResult();
			// Only waits; no request is sent for nearby stations
			try {
				// Blocks the background thread for 6000 ms, i.e. six seconds, before the empty
				// result is delivered.
				Thread.sleep(6000);
			} catch (InterruptedException e) {
				// If interrupted, the wait ends early and the same empty result is still returned.
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(NearbyResult result) {
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}

	/**
	 * Fetches rent history and delivers a RentHistoryResult. The background logic here is repeated
	 * almost line for line by the other four request tasks below.
	 */
	private class RentHistoryTask extends
			AsyncTask<RequestBase, Integer, RentHistoryResult> {
		@Override
		protected void onPreExecute() {
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected RentHistoryResult doInBackground(RequestBase... params) {
			RentHistoryResult result = new RentHistoryResult();
			// The two Jackson exception catches must stay before the IOException catch, because in
			// Jackson 1.x both exceptions are subclasses of IOException. Reordering them would
			// make those catches unreachable and the code would not compile.
			try {
				// params[0] must exist, so execute has to be given at least one request. The call
				// may throw AppException or IOException, and either one is turned into a flagged
				// result below.
				String jsonStr = BicycleRentConnect.getRentHistory(
						mAppContext, params[0].getParams());
				// An empty or null reply is not treated as an error. The exception flag stays
				// false, dataEmpty is set, and exMsg still carries the data-empty message for
				// display.
				if (TextUtils.isEmpty(jsonStr)) {
					AppException e = AppException.getAppDataEmptyException(null);
					result.setExMsg(e.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				} else {
					// On success the parsed object replaces the placeholder result entirely. If
					// readValue throws, the placeholder is kept, so code stays 0, which equals
					// SUCCESS_CODE here. Callers therefore need to check the exception flag before
					// reading code. With default mapper settings, a JSON key that matches no
					// property makes readValue throw, and that lands in the JSON-error branch.
					result = mMapper.readValue(jsonStr,
							RentHistoryResult.class);
					result.setException(false);
				}
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			}
			// The result is always returned, whether the reply parsed, was empty, or failed.
			return result;
		}

		@Override
		protected void onPostExecute(RentHistoryResult result) {
			// Runs on the UI thread with the value returned by doInBackground.
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}

	/**
	 * Same flow as the rent-history task, but it calls bleRentHistory and maps into
	 * BleRentHistoryResult. That class uses a different code convention (SUCCESS_CODE 1).
	 */
	private class BleRentHistoryTask extends
			AsyncTask<RequestBase, Integer, BleRentHistoryResult> {
		@Override
		protected void onPreExecute() {
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected BleRentHistoryResult doInBackground(RequestBase... params) {
			BleRentHistoryResult result = new BleRentHistoryResult();
			try {
				String jsonStr = BicycleRentConnect.bleRentHistory(
						mAppContext, params[0].getParams());
				if (TextUtils.isEmpty(jsonStr)) {
					AppException e = AppException.getAppDataEmptyException(null);
					result.setExMsg(e.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				} else {
					// A failed parse leaves the placeholder with code 0, which matches neither of
					// this class's constants.
					result = mMapper.readValue(jsonStr,
							BleRentHistoryResult.class);
					result.setException(false);
				}
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(BleRentHistoryResult result) {
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}

	/**
	 * Sends a rent request and delivers a RentBicycleResult. The server's outcome is read from its
	 * code, compared against that class's constants.
	 */
	private class RentBicycleTask extends
			AsyncTask<RequestBase, Integer, RentBicycleResult> {
		@Override
		protected void onPreExecute() {
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected RentBicycleResult doInBackground(RequestBase... params) {
			RentBicycleResult result = new RentBicycleResult();
			try {
				String jsonStr = BicycleRentConnect.rentBicycle(
						mAppContext, params[0].getParams());
				if (TextUtils.isEmpty(jsonStr)) {
					AppException e = AppException.getAppDataEmptyException(null);
					result.setExMsg(e.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				} else {
					// When this parse fails, code stays 0, which equals SUCCESS_CODE. Callers
					// therefore need to check the exception flag before treating a rent as done.
					result = mMapper.readValue(jsonStr,
							RentBicycleResult.class);
					result.setException(false);
				}
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(RentBicycleResult result) {
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}

	/**
	 * Same flow, calling getStationInfo and mapping into StationInfoResult.
	 */
	public class StationInfoTask extends
			AsyncTask<RequestBase, Integer, StationInfoResult> {
		@Override
		protected void onPreExecute() {
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected StationInfoResult doInBackground(RequestBase... params) {
			StationInfoResult result = new StationInfoResult();
			try {
				String jsonStr = BicycleRentConnect.getStationInfo(
						mAppContext, params[0].getParams());
				if (TextUtils.isEmpty(jsonStr)) {
					AppException e = AppException.getAppDataEmptyException(null);
					result.setExMsg(e.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				} else {
					result = mMapper.readValue(jsonStr,
							StationInfoResult.class);
					result.setException(false);
				}
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(StationInfoResult result) {
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}

	/**
	 * Same flow, calling getBleStationInfo and mapping into BleStationInfoResult.
	 */
	public class BleStationInfoTask extends
			AsyncTask<RequestBase, Integer, BleStationInfoResult> {
		@Override
		protected void onPreExecute() {
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected BleStationInfoResult doInBackground(RequestBase... params) {
			BleStationInfoResult result = new BleStationInfoResult();
			try {
				String jsonStr = BicycleRentConnect.getBleStationInfo(
						mAppContext, params[0].getParams());
				if (TextUtils.isEmpty(jsonStr)) {
					AppException e = AppException.getAppDataEmptyException(null);
					result.setExMsg(e.getMessage(mAppContext));
					result.setDataEmpty(true);
					result.setException(false);
				} else {
					result = mMapper.readValue(jsonStr,
							BleStationInfoResult.class);
					result.setException(false);
				}
			} catch (AppException e) {
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			} catch (IOException e) {
				e.printStackTrace();
				AppException ex = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(ex.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(BleStationInfoResult result) {
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}

	/**
	 * Both methods are invoked on the UI thread. onPostResult receives the base type, so a
	 * listener that handles several request kinds must check the concrete result class.
	 */
	public static interface RequestCallback {
		public void onPreUpdate();

		public void onPostResult(ResultBase requestResult);
	}

	/**
	 * Carries only the fields inherited from ResultBase.
	 */
	public static class NearbyResult extends ResultBase {
	}

	/**
	 * Filled by Jackson from the rent-history reply through its setters, because the private
	 * fields have no annotations.
	 */
	public static class RentHistoryResult extends ResultBase {
		public static final int ERROR_CODE = -1;
		/**
		 * ERROR_CODE is -1 and SUCCESS_CODE is 0 here. These differ from BleRentHistoryResult, so
		 * compare a code only against its own class's constants.
		 */
		public static final int SUCCESS_CODE = 0;

		private int code;
		private List<RentHistory> history;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public List<RentHistory> getHistory() {
			return history;
		}

		public void setHistory(List<RentHistory> history) {
			this.history = history;
		}

	}

	public static class BleRentHistoryResult extends ResultBase {
		/**
		 * ERROR_CODE is 2 and SUCCESS_CODE is 1. A default-valued code of 0 matches neither.
		 */
		public static final int ERROR_CODE = 2;
		public static final int SUCCESS_CODE = 1;

		private int code;
		private String name;
		private List<BleRsObj> rsObj;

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

		public List<BleRsObj> getRsObj() {
			return rsObj;
		}

		public void setRsObj(List<BleRsObj> rsObj) {
			this.rsObj = rsObj;
		}

	}

	/**
	 * One record in BleRentHistoryResult's rsObj list. Jackson binds each JSON key to the setter
	 * of the same name, so renaming an accessor changes which key is read.
	 */
	public static class BleRsObj {
		private String userId;

		private String tradeId;

		private String lockCode;

		private String bikeCode;

		private String rentSite;

		private String rentTime;

		private String backSite;

		private String backTime;

		private String lockArea;

		private int tradeIntev;

		private String tradeSum;

		private int tradeType;

		private int tradeStatu;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getTradeId() {
			return tradeId;
		}

		public void setTradeId(String tradeId) {
			this.tradeId = tradeId;
		}

		public String getLockCode() {
			return lockCode;
		}

		public void setLockCode(String lockCode) {
			this.lockCode = lockCode;
		}

		public String getBikeCode() {
			return bikeCode;
		}

		public void setBikeCode(String bikeCode) {
			this.bikeCode = bikeCode;
		}

		public String getRentSite() {
			return rentSite;
		}

		public void setRentSite(String rentSite) {
			this.rentSite = rentSite;
		}

		public String getRentTime() {
			return rentTime;
		}

		public void setRentTime(String rentTime) {
			this.rentTime = rentTime;
		}

		public String getBackSite() {
			return backSite;
		}

		public void setBackSite(String backSite) {
			this.backSite = backSite;
		}

		public String getBackTime() {
			return backTime;
		}

		public void setBackTime(String backTime) {
			this.backTime = backTime;
		}

		public String getLockArea() {
			return lockArea;
		}

		public void setLockArea(String lockArea) {
			this.lockArea = lockArea;
		}

		public int getTradeIntev() {
			return tradeIntev;
		}

		public void setTradeIntev(int tradeIntev) {
			this.tradeIntev = tradeIntev;
		}

		public String getTradeSum() {
			return tradeSum;
		}

		public void setTradeSum(String tradeSum) {
			this.tradeSum = tradeSum;
		}

		public int getTradeType() {
			return tradeType;
		}

		public void setTradeType(int tradeType) {
			this.tradeType = tradeType;
		}

		public int getTradeStatu() {
			return tradeStatu;
		}

		public void setTradeStatu(int tradeStatu) {
			this.tradeStatu = tradeStatu;
		}

	}

	/**
	 * The codes from -3 to -14 are each a distinct refusal reason, and 0 means success. Codes -1
	 * and -2 are not named here.
	 */
	public static class RentBicycleResult extends ResultBase {
		public static final int SUCCESS_CODE = 0;
		public static final int RENT_REFUSE_CODE = -3;
		public static final int PROCESS_ERROR_CODE = -4;
		public static final int RENT_WAITING_CODE = -5;
		public static final int BALANCE_NOT_ENOUGH_CODE = -6;
		public static final int ACCOUNT_FREEZE_CODE = -7;
		public static final int NO_DEPOSIT_CODE = -8;
		public static final int ACCOUNT_NOT_EXIST = -9;
		public static final int PASSWORD_ERROR = -10;
		public static final int STATION_HAVE_WRONG= -11;
		public static final int RENT_NUMBER_LIMIT = -12;
		public static final int STATION_OFFLINE = -13;
		public static final int USER_NO_REALNAME = -14;

		/**
		 * Left at 0 when no code key is present in the reply, which reads the same as
		 * SUCCESS_CODE.
		 */
		private int code;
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
	 * Jackson derives property names from the accessors. The list is written through setStations,
	 * so it binds to the key stations, while getsiteList exposes it as siteList.
	 */
	public static class StationInfoResult extends ResultBase {
		private int code;
		private String name;
		private List<Station> siteList;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<Station> getsiteList() {
			return siteList;
		}

		public void setStations(List<Station> siteList) {
			this.siteList = siteList;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

	}

	/**
	 * Mirrors StationInfoResult for the BLE station reply, with the list under rsObj and held as
	 * StationRsObj items.
	 */
	public static class BleStationInfoResult extends ResultBase {
		private int code;
		private String name;
		private List<StationRsObj> rsObj;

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

		public List<StationRsObj> getRsObj() {
			return rsObj;
		}

		public void setRsObj(List<StationRsObj> rsObj) {
			this.rsObj = rsObj;
		}

	}

}
