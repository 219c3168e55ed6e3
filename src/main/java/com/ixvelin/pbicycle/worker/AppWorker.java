/*
 * Sends requests to many server endpoints through AppInfoConnect and turns each JSON reply into a
 * typed result object for one shared callback. Each public request method pairs a static
 * AppInfoConnect call with a result class in a RequestTask, or in one of its named subclasses, and
 * executes it with a single config whose getParams map becomes the request parameters. The task
 * calls onPreUpdate on the UI thread, runs the connect call and the Jackson parse in the
 * background, then hands the result, or a flagged failure, to onPostResult. All tasks share this
 * worker's AppContext, its one ObjectMapper and the mCallback field, which is read again at each
 * phase rather than captured. Downloads take a separate path: AppDownloadTask saves the installer
 * under the external cache directory and reports whole-percent progress through onProgressUpdate
 * before its final AppDownloadResult.
 */
package com.ixvelin.pbicycle.worker;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixvelin.pbicycle.connect.AppInfoConnect;
import com.ixvelin.pbicycle.connect.HttpHelper;
import com.ixvelin.pbicycle.connect.PURL;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.AppDownloadInfo;
import com.ixvelin.pbicycle.entity.AppVersion;
import com.ixvelin.pbicycle.entity.RequestBase;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.AppException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 应用信息、积分、论坛、商城、健步和蓝牙租车等请求。
 * 每个请求方法在 UI 线程调用，开一个 AsyncTask 调用 AppInfoConnect 中对应的接口，
 * 应答用 Jackson 解析成对应的 *Result，再交给唯一的回调（与 UserAccountWorker 相同的方式）。
 */
public class AppWorker {

	/**
	 * Passed to every AppInfoConnect call and used to turn each AppException into a user message;
	 * AppDownloadTask also reads it in its constructor to find the external cache directory.
	 */
	private AppContext mAppContext;
	/**
	 * Read at the moment each callback fires, not when a task starts, so replacing it while a
	 * request is running sends that request's later callbacks to the new callback, and setting
	 * null silences them; no task has a listener of its own.
	 */
	private RequestCallback mCallback;

	/**
	 * 所有任务共用一个 ObjectMapper，构造后不再改配置，可以多线程同时读。
	 * 应答里多出的字段忽略。
	 */
	private ObjectMapper mMapper;

	/**
	 * Only stores the context and builds the mapper; nothing is called on the context until a task
	 * is created or run.
	 */
	public AppWorker(AppContext appContext) {
		this.mAppContext = appContext;
		mMapper = new ObjectMapper();
		// With this feature off, JSON keys that have no matching setter or field in the result
		// class are skipped. The cost is that renaming an accessor makes its value disappear
		// silently, leaving the field null or zero, instead of failing the parse.
		mMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * 所有请求共用一个回调，收到结果时按结果的类区分。
	 */
	public void setCallback(RequestCallback mCallback) {
		// The parameter shadows the field, hence the explicit this; passing null is allowed and
		// simply drops every later callback.
		this.mCallback = mCallback;
	}

	/**
	 * All three methods run on the UI thread, because they are only invoked from AsyncTask's
	 * onPreExecute, onProgressUpdate and onPostExecute.
	 */
	public interface RequestCallback {
		/**
		 * Called once per request before the background work is queued, for plain requests and the
		 * download alike; it takes no argument, so it cannot tell which request is starting.
		 */
		void onPreUpdate();

		/**
		 * Receives every outcome, failures included. Check the runtime class, then the exception
		 * and dataEmpty flags set by RequestTask, before reading fields. Thirteen request methods
		 * all deliver ShiMingResult, so the class alone does not show which of them finished; a
		 * caller that issues several must track that itself.
		 */
		void onPostResult(ResultBase result);

		/**
		 * Only AppDownloadTask calls this, and each time with an AppDownloadProgress holding a
		 * whole percentage; plain requests never report progress.
		 */
		void onProgressUpdate(ResultBase progress);
	}

	/** AppInfoConnect 中的一个接口 */
	private interface Connect {
		/**
		 * The shape each AppInfoConnect method reference must fit: given the context and the
		 * parameter map from RequestBase.getParams, return the raw response body as text, or throw
		 * AppException.
		 */
		String request(AppContext appContext, Map<String, Object> params) throws AppException;
	}

	/* ---------------- 请求 ---------------- */

	public void getAppUpdateInfo(RequestConfig.AppUpdateInfoConfig config) {
		// Each request method creates a new task, because an AsyncTask instance can run only once.
		// AsyncTask.execute uses the serial executor, so requests run one after another in call
		// order. The task is not returned here, so a request started this way cannot be cancelled.
		new RequestTask<>(AppInfoConnect::getAppUpdateInfo, AppUpdateInfoResult.class).execute(config);
	}

	/**
	 * 下载新版本安装包，进度用 AppDownloadProgress 通过 onProgressUpdate 报告，
	 * 结束时 onPostResult 收到 AppDownloadResult。
	 */
	public AppDownloadTask downloadLatestApp() {
		// The constructor reads mAppContext to build the save path, so the file location is fixed
		// when the task is created, before it runs.
		AppDownloadTask task = new AppDownloadTask();
		// No arguments, matching the Void parameter type; like every request, this must be called
		// on the UI thread, since onPreExecute runs on the calling thread.
		task.execute();
		// Returned so the caller keeps a handle through which it can stop the download with
		// cancleDownload.
		return task;
	}

	/**
	 * Sends the config through AppInfoConnect::fasong and parses into ShiMingResult, the result
	 * class also used by shimingbangding, guzhang and ten other request methods.
	 */
	public void shimingrenzhen(RequestConfig.ShimingConfig config) {
		new RequestTask<>(AppInfoConnect::fasong, ShiMingResult.class).execute(config);
	}

	public void chaxun(RequestConfig.ChaxunConfig config) {
		new RequestTask<>(AppInfoConnect::chaxun, ChaxunResult.class).execute(config);
	}

	public void shimingbangding(RequestConfig.BanddingConfig config) {
		new RequestTask<>(AppInfoConnect::bangding, ShiMingResult.class).execute(config);
	}

	public void bangdingcha(RequestConfig.bangdingchaConfig config) {
		new RequestTask<>(AppInfoConnect::bangdinggha, bangdingchaResult.class).execute(config);
	}

	public void diqu(RequestConfig.diquConfig config) {
		new RequestTask<>(AppInfoConnect::diqu, DiquResult.class).execute(config);
	}

	public void upUserNick(RequestConfig.UpUserNickConfig config) {
		new RequestTask<>(AppInfoConnect::upUserNickData, UpUserNickResult.class).execute(config);
	}

	public void sousuoke(RequestConfig.SousuoConfig config) {
		new RequestTask<>(AppInfoConnect::sousuo, sousuoResult.class).execute(config);
	}

	/**
	 * Takes the same ShimingConfig type as shimingrenzhen but calls a different connect method and
	 * parses into LiXianResult.
	 */
	public void lixian(RequestConfig.ShimingConfig config) {
		new RequestTask<>(AppInfoConnect::lixian, LiXianResult.class).execute(config);
	}

	public void addStation(RequestConfig.AddStationConfig config) {
		new RequestTask<>(AppInfoConnect::addStation, AddStationResult.class).execute(config);
	}

	public void testSendData(RequestConfig.TestSendDataConfig config) {
		new RequestTask<>(AppInfoConnect::testData, TestSendResult.class).execute(config);
	}

	public void clickStation(RequestConfig.ClickStationConfig config) {
		new RequestTask<>(AppInfoConnect::clickStation, ClickStationResult.class).execute(config);
	}

	/** 按选择的站点租车，结果与 BicycleRentWorker 的租车结果相同 */
	public void rentByChoose(RequestConfig.RentByChooseConfig config) {
		// The reply is parsed into BicycleRentWorker.RentBicycleResult, so a callback attached to
		// this worker must also recognise that class. RequestTask builds a blank instance of it by
		// reflection, so it too needs a no-argument constructor.
		new RequestTask<>(AppInfoConnect::rentByChoose, BicycleRentWorker.RentBicycleResult.class).execute(config);
	}

	public void guzhang(RequestConfig.GuzhangConfig config) {
		new RequestTask<>(AppInfoConnect::guzhang, ShiMingResult.class).execute(config);
	}

	public void liuyan(RequestConfig.LiuyanConfig config) {
		new RequestTask<>(AppInfoConnect::liuyan, ShiMingResult.class).execute(config);
	}

	public void panduantuikuan(RequestConfig.PanduanConfig config) {
		new RequestTask<>(AppInfoConnect::panduan, PanDuanResult.class).execute(config);
	}

	public void chexiao(RequestConfig.ChexiaoConfig config) {
		new RequestTask<>(AppInfoConnect::chexiao, ShiMingResult.class).execute(config);
	}

	public void xiaoxi(RequestConfig.xiaoxiConfig config) {
		new RequestTask<>(AppInfoConnect::xiaoxi, XixiaoResult.class).execute(config);
	}

	public void gonggaoxinxi(RequestConfig.GonggaoConfig config) {
		new RequestTask<>(AppInfoConnect::gonggao, ShiMingResult.class).execute(config);
	}

	public luobo luobo(RequestConfig.LuoboConfig config) {
		// AsyncTask.execute returns the task itself, so the cast only recovers the subclass type
		// and the caller keeps a handle to the running request, for example to cancel it.
		return (luobo) new luobo().execute(config);
	}

	public fenshupaim jifenbangdna(RequestConfig.JifenConfig config) {
		// Same pattern as luobo: the named subclass fenshupaim fixes the connect call and result
		// class, and the returned object is the task already queued.
		return (fenshupaim) new fenshupaim().execute(config);
	}

	public void mydejifen(RequestConfig.myjifenConfig config) {
		new RequestTask<>(AppInfoConnect::myjifen, myjifenResult.class).execute(config);
	}

	public void fenxiang(RequestConfig.FenxiangConfig config) {
		new RequestTask<>(AppInfoConnect::fenxiang, ShiMingResult.class).execute(config);
	}

	public void duihuanjilu(RequestConfig.duihuanjifenConfig config) {
		new RequestTask<>(AppInfoConnect::duihuanjilu, duihuanjiluResult.class).execute(config);
	}

	public void shangcheng(RequestConfig.ShangchengConfig config) {
		new RequestTask<>(AppInfoConnect::shangcheng, ShangchengResult.class).execute(config);
	}

	public void Xiangqing(RequestConfig.XiangqingConfig config) {
		new RequestTask<>(AppInfoConnect::xiangxi, XxiangxiResult.class).execute(config);
	}

	public void shangpduihua(RequestConfig.FasongConfig config) {
		new RequestTask<>(AppInfoConnect::duihuanshang, ShiMingResult.class).execute(config);
	}

	public void shouquxinxi(RequestConfig.ShouquConfig config) {
		new RequestTask<>(AppInfoConnect::jeishou, JishouqResult.class).execute(config);
	}

	public void shanchu(RequestConfig.ShanchuConfig config) {
		new RequestTask<>(AppInfoConnect::shanchu, ShiMingResult.class).execute(config);
	}

	public void dizhi(RequestConfig.TjiaConfig config) {
		new RequestTask<>(AppInfoConnect::dizhi, ShiMingResult.class).execute(config);
	}

	public tiezi tiezi(RequestConfig.tiezigengxinConfig config) {
		// Returns the running tiezi task; cancelling it prevents onPostResult for this request,
		// while onPreUpdate has already fired.
		return (tiezi) new tiezi().execute(config);
	}

	public void qingqiuneirong(RequestConfig.TieziConfig config) {
		new RequestTask<>(AppInfoConnect::nei, NeirongResult.class).execute(config);
	}

	public void liebiao(RequestConfig.LuntanConfig config) {
		new RequestTask<>(AppInfoConnect::lun, LuntResult.class).execute(config);
	}

	public void fatiezi(RequestConfig.FtieConfig config) {
		new RequestTask<>(AppInfoConnect::fatie, ShiMingResult.class).execute(config);
	}

	public void dianzan(RequestConfig.AnzanConfig config) {
		new RequestTask<>(AppInfoConnect::dianzan, ShiMingResult.class).execute(config);
	}

	public void jubao(RequestConfig.JubaoConfig config) {
		new RequestTask<>(AppInfoConnect::jubao, ShiMingResult.class).execute(config);
	}

	public void inviteFriend(RequestConfig.InviteFriendConfig config) {
		new RequestTask<>(AppInfoConnect::inviteFriend, InviteFriendResult.class).execute(config);
	}

	public void writeCode(RequestConfig.WriteCodeConfig config) {
		new RequestTask<>(AppInfoConnect::writeCode, WriteCodeResult.class).execute(config);
	}

	public void qichekaoshi(RequestConfig.QicheConfig config) {
		new RequestTask<>(AppInfoConnect::goqiche, GoqicheResult.class).execute(config);
	}

	public void shuaxinjifen(RequestConfig.GengxinConfig config) {
		new RequestTask<>(AppInfoConnect::shua, ShuaxinResult.class).execute(config);
	}

	public void exercise(RequestConfig.ExerciseConfig config) {
		new RequestTask<>(AppInfoConnect::exercise, ExerciseResult.class).execute(config);
	}

	public void checkWalk(RequestConfig.CheckWalkConfig config) {
		new RequestTask<>(AppInfoConnect::checWalk, CheckWalkResult.class).execute(config);
	}

	public void checkAccount(RequestConfig.CheckWalkConfig config) {
		// Shares CheckWalkConfig with checkWalk; only the connect method and the
		// CheckAccountResult class differ.
		new RequestTask<>(AppInfoConnect::checAccount, CheckAccountResult.class).execute(config);
	}

	public void saveWalker(RequestConfig.SavaWalkerConfig config) {
		new RequestTask<>(AppInfoConnect::saveWalker, SaveWalkResult.class).execute(config);
	}

	public void saveCounts(RequestConfig.SaveCountsConfig config) {
		new RequestTask<>(AppInfoConnect::saveCounts, SaveCountsResult.class).execute(config);
	}

	public void saveDisplayWalker(RequestConfig.SaveDisplayConfig config) {
		new RequestTask<>(AppInfoConnect::saveDisplay, SaveDisplayResult.class).execute(config);
	}

	public void todayBoard(RequestConfig.TodayBoardConfig config) {
		new RequestTask<>(AppInfoConnect::todayBoard, TodayBoardResult.class).execute(config);
	}

	public SeasonBoard sendSeasonBoard(RequestConfig.SeasonBoardConfig config) {
		// Returns the running SeasonBoard task so the caller can cancel it, unlike the void
		// request methods.
		return (SeasonBoard) new SeasonBoard().execute(config);
	}

	public void sendTips(RequestConfig.TipsConfig config) {
		new RequestTask<>(AppInfoConnect::sendTips, SendTipsResult.class).execute(config);
	}

	public void runStart(RequestConfig.SportRunStartConfig config) {
		new RequestTask<>(AppInfoConnect::runStart, RunStartResult.class).execute(config);
	}

	public void runShow(RequestConfig.SportRunShowConfig config) {
		new RequestTask<>(AppInfoConnect::runShow, RunShowResult.class).execute(config);
	}

	public void runCheck(RequestConfig.SportRunCheckConfig config) {
		new RequestTask<>(AppInfoConnect::runCheck, RunCheckResult.class).execute(config);
	}

	public void runUpdate(RequestConfig.SportRunUpdateConfig config) {
		new RequestTask<>(AppInfoConnect::runUpdate, RunUpdateResult.class).execute(config);
	}

	public void runFinish(RequestConfig.SportRunFinishConfig config) {
		new RequestTask<>(AppInfoConnect::runFinish, RunFinishResult.class).execute(config);
	}

	public void runHearts(RequestConfig.SportRunHeartsConfig config) {
		new RequestTask<>(AppInfoConnect::runHearts, RunHeartsResult.class).execute(config);
	}

	public void runDate(RequestConfig.SportRunDateConfig config) {
		new RequestTask<>(AppInfoConnect::runDate, RunDateResult.class).execute(config);
	}

	public void walkRecomInfo(RequestConfig.WalkRecomInfoConfig config) {
		new RequestTask<>(AppInfoConnect::walkRecom, WalkRecomInfoResult.class).execute(config);
	}

	public void runRecord(RequestConfig.SportRunRecordConfig config) {
		new RequestTask<>(AppInfoConnect::runRecord, RunRecordResult.class).execute(config);
	}

	public void runAllRecord(RequestConfig.SportRunRecordConfig config) {
		new RequestTask<>(AppInfoConnect::runAllRecord, RunRecordAllResult.class).execute(config);
	}

	public void startUp(RequestConfig.StartUpConfig config) {
		new RequestTask<>(AppInfoConnect::startUp, StartUpResult.class).execute(config);
	}

	public void sendRentCm(RequestConfig.RentCmdConfig config) {
		new RequestTask<>(AppInfoConnect::sendRentCm, SendRentCmResult.class).execute(config);
	}

	public void sendRentCmNB(RequestConfig.RentCmdConfigNB config) {
		// Has its own config type, connect call and result class; SendRentCmResultNB carries a
		// name field besides rsObj.
		new RequestTask<>(AppInfoConnect::sendRentCmNB, SendRentCmResultNB.class).execute(config);
	}

	public void sendRentAck(RequestConfig.StartUpConfig.BleAgainAckConfig config) {
		// The config type is nested inside StartUpConfig; the reply is SendRentCmResultAck, whose
		// rsObj holds tradeTime as a Long.
		new RequestTask<>(AppInfoConnect::sendRentCmAck, SendRentCmResultAck.class).execute(config);
	}

	public void sendSuccessRentCm(RequestConfig.BleCarSuccessConfig config) {
		new RequestTask<>(AppInfoConnect::bleSuccess, BleSuccessResult.class).execute(config);
	}

	public void openFailOrCancel(RequestConfig.OpenFailOrCancelConfig config) {
		new RequestTask<>(AppInfoConnect::openFailOrCancel, OpenFailOrCancelResult.class).execute(config);
	}

	public void bikeErrorReport(RequestConfig.BikeErrorReportConfig config) {
		new RequestTask<>(AppInfoConnect::bikeErrorReport, BikeErrorReportResult.class).execute(config);
	}

	public void sendRecordRentCm(RequestConfig.RentRecordCmdConfig config) {
		new RequestTask<>(AppInfoConnect::sendRecordRentCm, SendRentRecordCmResult.class).execute(config);
	}

	public void sendUserFeed(RequestConfig.UserFeedback config) {
		// The connect method is sendUserFeedType; SendUserFeedResult extends ResultBase directly,
		// so this reply carries no numeric code.
		new RequestTask<>(AppInfoConnect::sendUserFeedType, SendUserFeedResult.class).execute(config);
	}

	/* ---------------- 任务 ---------------- */

	/**
	 * 一次请求：onPreUpdate，后台调用接口并解析应答，onPostResult。
	 * 失败不抛出，而是在结果上设置 exception / dataEmpty 和 exMsg；
	 * 空应答时 dataEmpty 为 true，code 保持默认值 0，调用方要先看 dataEmpty。
	 */
	private class RequestTask<T extends ResultBase> extends AsyncTask<RequestBase, Integer, T> {

		/**
		 * The static AppInfoConnect method bound at construction; it stays fixed for the task's
		 * life, since an AsyncTask runs only once.
		 */
		private final Connect mConnect;
		/**
		 * Used twice: to build a blank result for empty and failed replies, and as the Jackson
		 * target type for a successful parse.
		 */
		private final Class<T> mResultClass;

		/**
		 * The generic signature ties resultClass to T, so onPostResult receives an instance of
		 * exactly the class given here.
		 */
		RequestTask(Connect connect, Class<T> resultClass) {
			this.mConnect = connect;
			this.mResultClass = resultClass;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the thread that called execute, before doInBackground is scheduled, so the
			// UI can show a loading state before any network work begins.
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected T doInBackground(RequestBase... params) {
			T result;
			try {
				// A blank result is made first so the empty and failure paths have an object to
				// flag. Each result class in this file is a static nested class with no declared
				// constructor, so it has the implicit no-argument constructor this call needs.
				result = mResultClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				// A result class without a usable no-argument constructor is a programming error,
				// so it is rethrown unchecked from the background thread instead of being turned
				// into a result; no onPostResult is delivered then.
				throw new IllegalStateException(e);
			}
			try {
				// Only the first config is read, and each public method passes exactly one. A null
				// config is not caught by the handlers below, so its NullPointerException leaves
				// doInBackground.
				String response = mConnect.request(mAppContext, params[0].getParams());
				// TextUtils.isEmpty treats both null and the empty string as no data, so neither
				// ever reaches Jackson.
				if (TextUtils.isEmpty(response)) {
					// The cause is null because there is no underlying exception here; only the
					// localized message from this AppException is kept on the result.
					AppException appException = AppException.getAppDataEmptyException(null);
					result.setExMsg(appException.getMessage(mAppContext));
					result.setDataEmpty(true);
					// An empty reply is reported as a non-exception outcome; the blank object's
					// list and nested-object fields stay null.
					result.setException(false);
				} else {
					// 解析成功时换成解析出的对象，之前设的值不保留
					result = mMapper.readValue(response, mResultClass);
					// The parsed object is new, so the exception flag has to be set again on it;
					// its dataEmpty and exMsg come only from JSON keys of those names or from the
					// class defaults.
					result.setException(false);
				}
			} catch (AppException e) {
				// The AppException from the connect call already carries its own message. Failure
				// results keep the blank instance, so only the exception flag and exMsg mean
				// anything on them.
				e.printStackTrace();
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException raised anywhere in the try is reported with the same
				// JSON-error message as a parse failure.
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonParseException e) {
				// JsonParseException and JsonMappingException both extend IOException in this
				// Jackson version, so these two handlers must stay above the IOException one;
				// placing them after it would not compile.
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (JsonMappingException e) {
				// Raised when the JSON is well formed but cannot be bound, for example an object
				// where the result class declares a List field.
				e.printStackTrace();
				AppException appException = AppException.getAppJsonException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			} catch (IOException e) {
				// Any remaining IOException gets the IO message instead of the JSON one, so the
				// user sees a different text for the two kinds of failure.
				e.printStackTrace();
				AppException appException = AppException.getAppIOException(e);
				result.setException(true);
				result.setExMsg(appException.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onPostExecute(T result) {
			// Runs on the UI thread. AsyncTask skips it for a cancelled task, and there is no
			// onCancelled override, so a cancelled request produces no result callback.
			if (mCallback != null) {
				mCallback.onPostResult(result);
			}
		}
	}

	/** 帖子列表 */
	public class tiezi extends RequestTask<TieziResult> {
		public tiezi() {
			// Fixes the connect call to AppInfoConnect::tie and the result class to TieziResult.
			// As an inner class it needs an AppWorker instance, which is why callers get it from
			// the tiezi method.
			super(AppInfoConnect::tie, TieziResult.class);
		}
	}

	/** 健步排行榜 */
	public class SeasonBoard extends RequestTask<SeasonBoardResult> {
		public SeasonBoard() {
			// Being an inner class, it uses this worker's context, mapper and callback;
			// sendSeasonBoard returns it already queued.
			super(AppInfoConnect::seasonData, SeasonBoardResult.class);
		}
	}

	/** 首页轮播 */
	public class luobo extends RequestTask<luoboResult> {
		public luobo() {
			// Binds AppInfoConnect::luobo to luoboResult so the luobo method can return a typed,
			// cancellable handle.
			super(AppInfoConnect::luobo, luoboResult.class);
		}
	}

	/** 积分排名 */
	public class fenshupaim extends RequestTask<BandanResult> {
		public fenshupaim() {
			// Binds AppInfoConnect::jifen to BandanResult for jifenbangdna.
			super(AppInfoConnect::jifen, BandanResult.class);
		}
	}

	/**
	 * 下载新版本到外部缓存目录下的 PURL.APP_DOWNLOAD_FOLDER/PURL.APP_NAME。
	 */
	public class AppDownloadTask extends AsyncTask<Void, AppDownloadProgress, AppDownloadResult> {

		/**
		 * The same object is passed to AppInfoConnect.downloadLatestApp and cancelled by
		 * cancleDownload, which is how a stop request reaches the running transfer.
		 */
		private final AppDownloadInfo mDownloadInfo;

		public AppDownloadTask() {
			// Example: with an external cache dir of /x/cache the path becomes /x/cache, a
			// separator, APP_DOWNLOAD_FOLDER, another separator, then APP_NAME. Because the name
			// is fixed, every download writes to the same file.
			String savePath = ActivityUtil.getExternalCacheDir(mAppContext) + File.separator
					+ PURL.APP_DOWNLOAD_FOLDER + File.separator + PURL.APP_NAME;
			mDownloadInfo = new AppDownloadInfo(PURL.APP_DOWNLOAD_HTTP, savePath);
		}

		/**
		 * 取消下载：停止写文件，之后不再回调结果。
		 */
		public void cancleDownload() {
			// The download info is flagged first so the background transfer, which holds this same
			// object, can stop. cancel(false) alone does not interrupt the worker thread; it only
			// marks the task cancelled so that onCancelled runs instead of onPostExecute.
			mDownloadInfo.cancel();
			cancel(false);
		}

		@Override
		protected void onPreExecute() {
			// The same pre-callback as plain requests, so the callback cannot tell a download
			// start from any other request start.
			if (mCallback != null) {
				mCallback.onPreUpdate();
			}
			super.onPreExecute();
		}

		@Override
		protected AppDownloadResult doInBackground(Void... params) {
			// Starts with code unset; every branch below assigns 1 or -1, so the default 0 never
			// reaches the callback.
			AppDownloadResult result = new AppDownloadResult();
			// Handed to the download call; each onProgress it receives may be turned into a
			// publishProgress, which AsyncTask delivers to onProgressUpdate on the UI thread.
			HttpHelper.HttpProgress progress = new HttpHelper.HttpProgress() {
				// Starts at -1, below any real percentage, so the first report is always
				// published, even when it is 0.
				private int lastRate = -1;

				@Override
				public void onProgress(long current, long total) {
					// A total of zero or less, such as a reply without a length, would divide by
					// zero or give nonsense, so such reports are dropped and no progress is shown
					// for them.
					if (total <= 0) {
						return;
					}
					// Multiplying before dividing keeps whole-percent precision, and long
					// arithmetic leaves room for large files. Example: current 3,145,728 of total
					// 10,485,760 gives 314,572,800 / 10,485,760 = 30.
					int rate = (int) (current * 100 / total);
					// Posts only when the whole percentage changes. A 10,485,760-byte file
					// reported every 4,096 bytes would otherwise post 2,560 updates; a steady
					// climb from 0 to 100 here posts at most 101.
					if (rate != lastRate) {
						lastRate = rate;
						AppDownloadProgress appProgress = new AppDownloadProgress();
						appProgress.setRate(rate);
						// A new progress object each time, because publishProgress is delivered
						// later on the UI thread and a reused mutable object could change before
						// it is read.
						publishProgress(appProgress);
					}
				}
			};
			try {
				// A false return without an exception counts as a failed download; only a true
				// return marks success and exposes the save path.
				if (AppInfoConnect.downloadLatestApp(mAppContext, mDownloadInfo, progress)) {
					result.setCode(1);
					// Set only on success, so appPath stays null whenever code is -1.
					result.setAppPath(mDownloadInfo.getSavePath());
				} else {
					result.setCode(-1);
				}
			} catch (AppException e) {
				e.printStackTrace();
				// An AppException sets both code -1 and the exception flag, while a plain false
				// return sets only code -1, so check code first and the flag only for the message.
				result.setCode(-1);
				result.setException(true);
				result.setExMsg(e.getMessage(mAppContext));
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(AppDownloadProgress... values) {
			if (mCallback != null) {
				// Only values[0] is used, since each publishProgress call passes exactly one
				// object.
				mCallback.onProgressUpdate(values[0]);
			}
		}

		@Override
		protected void onPostExecute(AppDownloadResult result) {
			if (mCallback != null) {
				// Not reached after cancleDownload, because AsyncTask calls onCancelled instead
				// and there is no override of it.
				mCallback.onPostResult(result);
			}
		}
	}

	/* ---------------- 结果 ---------------- */

	/** 带结果码的应答；各接口结果码的含义不同 */
	private static class CodeResult extends ResultBase {
		/**
		 * The JSON key code binds here through setCode; a missing key leaves 0, which is also what
		 * an empty reply yields.
		 */
		private int code;
		public int getCode() { return code; }
		public void setCode(int code) { this.code = code; }
	}

	/** 新增站点建议 */
	public static class AddStationResult extends CodeResult {
	}

	/** 故障锁上报 */
	public static class BikeErrorReportResult extends CodeResult {
	}

	/** 开锁成功确认 */
	public static class BleSuccessResult extends CodeResult {
	}

	/** 健步账号保存 */
	public static class CheckAccountResult extends CodeResult {
	}

	/** 开锁失败或取消 */
	public static class OpenFailOrCancelResult extends CodeResult {
	}

	/** 能否退款 */
	public static class PanDuanResult extends CodeResult {
	}

	/** 运动结束 */
	public static class RunFinishResult extends CodeResult {
	}

	/** 运动心率上传 */
	public static class RunHeartsResult extends CodeResult {
	}

	/** 运动数据更新 */
	public static class RunUpdateResult extends CodeResult {
	}

	/** 步数上传 */
	public static class SaveCountsResult extends CodeResult {
	}

	/** 健步报名信息保存 */
	public static class SaveWalkResult extends CodeResult {
	}

	/** 还车记录上报 */
	public static class SendRentRecordCmResult extends CodeResult {
	}

	/** 站点位置上传 */
	public static class TestSendResult extends CodeResult {
	}

	/** 修改个人资料 */
	public static class UpUserNickResult extends CodeResult {
	}

	/** 填写邀请码 */
	public static class WriteCodeResult extends CodeResult {
	}

	/** 只带结果码和提示的应答（实名认证、绑定、评论、点赞、举报、留言、故障、兑换、地址新增和删除、撤销退款、公告已读、分享） */
	public static class ShiMingResult extends CodeResult {
		/**
		 * Shared by all thirteen request methods that use ShiMingResult, so what it holds depends
		 * on which request was sent.
		 */
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	/** 新版本信息 */
	public static class AppUpdateInfoResult extends ResultBase {
		/**
		 * Bound from a nested JSON object; null if the server omits appVersion or sends an empty
		 * reply.
		 */
		private AppVersion appVersion;
		public AppVersion getAppVersion() { return appVersion; }
		public void setAppVersion(AppVersion appVersion) { this.appVersion = appVersion; }
	}

	/** 下载进度（百分比） */
	public static class AppDownloadProgress extends ResultBase {
		/**
		 * Set only by AppDownloadTask from the current/total ratio; never parsed from JSON.
		 */
		private int rate;
		public int getRate() { return rate; }
		public void setRate(int rate) { this.rate = rate; }
	}

	/** 下载结果：1 完成（appPath 为安装包路径），-1 失败 */
	public static class AppDownloadResult extends ResultBase {
		/**
		 * Both fields are assigned by AppDownloadTask rather than parsed, so this class never
		 * passes through the mapper.
		 */
		private int code;
		private String appPath;
		public int getCode() { return code; }
		public void setCode(int code) { this.code = code; }
		public String getAppPath() { return appPath; }
		public void setAppPath(String appPath) { this.appPath = appPath; }
	}

	/** 积分排行榜 */
	public static class BandanResult extends ResultBase {
		/**
		 * Kept as the text the server sends, so parse it before doing arithmetic with it.
		 */
		private String creditSum;
		private List<Jifen> listScore;
		public String getCreditSum() { return creditSum; }
		public void setCreditSum(String creditSum) { this.creditSum = creditSum; }
		public List<Jifen> getListScore() { return listScore; }
		public void setListScore(List<Jifen> listScore) { this.listScore = listScore; }
	}

	/** 实名认证查询 */
	public static class ChaxunResult extends ResultBase {
		/**
		 * All four values are plain strings; nothing in this class checks or converts the status.
		 */
		private String identStatu;
		private String username;
		private String usercard;
		private String useremail;
		public String getIdentStatu() { return identStatu; }
		public void setIdentStatu(String identStatu) { this.identStatu = identStatu; }
		public String getUsername() { return username; }
		public void setUsername(String username) { this.username = username; }
		public String getUsercard() { return usercard; }
		public void setUsercard(String usercard) { this.usercard = usercard; }
		public String getUseremail() { return useremail; }
		public void setUseremail(String useremail) { this.useremail = useremail; }
	}

	/** 健步报名检查 */
	public static class CheckWalkResult extends CodeResult {
		/**
		 * Both walkCheck and listArea are bound from nested JSON, and each stays null when its key
		 * is missing, even when code is set.
		 */
		private WalkCheck walkCheck;
		private List<Area> listArea;
		public WalkCheck getWalkCheck() { return walkCheck; }
		public void setWalkCheck(WalkCheck walkCheck) { this.walkCheck = walkCheck; }
		public List<Area> getListArea() { return listArea; }
		public void setListArea(List<Area> listArea) { this.listArea = listArea; }
	}

	/** 附近可租站点 */
	public static class ClickStationResult extends CodeResult {
		/**
		 * Each StationData element is created by Jackson through its implicit constructor and
		 * setters; a missing siteList leaves the field null, not an empty list.
		 */
		private List<StationData> siteList;
		public List<StationData> getSiteList() { return siteList; }
		public void setSiteList(List<StationData> siteList) { this.siteList = siteList; }
	}

	/** 绑定地区列表 */
	public static class DiquResult extends ResultBase {
		/**
		 * Element type diqu must stay a static nested class so Jackson can create its elements
		 * without an AppWorker instance.
		 */
		private List<diqu> areaList;
		public List<diqu> getAreaList() { return areaList; }
		public void setAreaList(List<diqu> areaList) { this.areaList = areaList; }
	}

	/** 进入健步活动 */
	public static class ExerciseResult extends CodeResult {
		/**
		 * Nested object that stays null when the key is missing; check it before reading walkArea
		 * or the other entry fields.
		 */
		private WalkEntry walkEntry;
		public WalkEntry getWalkEntry() { return walkEntry; }
		public void setWalkEntry(WalkEntry walkEntry) { this.walkEntry = walkEntry; }
	}

	/** 开始骑行 */
	public static class GoqicheResult extends CodeResult {
		/**
		 * rideId is text and is only filled when the reply holds it; code comes from CodeResult.
		 */
		private String rideId;
		public String getRideId() { return rideId; }
		public void setRideId(String rideId) { this.rideId = rideId; }
	}

	/** 邀请码 */
	public static class InviteFriendResult extends CodeResult {
		/**
		 * inviteCode is delivered as text next to the inherited code.
		 */
		private String inviteCode;
		public String getInviteCode() { return inviteCode; }
		public void setInviteCode(String inviteCode) { this.inviteCode = inviteCode; }
	}

	/** 收货地址列表 */
	public static class JishouqResult extends ResultBase {
		/**
		 * Jackson takes the property name from the accessors getdeliveList and setdeliveList,
		 * giving the key deliveList; renaming these methods changes which JSON key is read.
		 */
		private List<Jiiii> deliveList;
		public List<Jiiii> getdeliveList() { return deliveList; }
		public void setdeliveList(List<Jiiii> deliveList) { this.deliveList = deliveList; }
	}

	/** 离线站点 */
	public static class LiXianResult extends ResultBase {
		/**
		 * A missing offlineList key leaves null, while an empty JSON array gives an empty list, so
		 * callers must handle both.
		 */
		private List<lixiadn> offlineList;
		public List<lixiadn> getOfflineList() { return offlineList; }
		public void setOfflineList(List<lixiadn> offlineList) { this.offlineList = offlineList; }
	}

	/** 帖子评论列表 */
	public static class LuntResult extends ResultBase {
		/**
		 * Elements are Lun objects bound field by field; extra comment keys from the server are
		 * ignored by the mapper setting.
		 */
		private List<Lun> listComs;
		public List<Lun> getListComs() { return listComs; }
		public void setListComs(List<Lun> listComs) { this.listComs = listComs; }
	}

	/** 帖子详情 */
	public static class NeirongResult extends ResultBase {
		private String issueName;
		private String issueCont;
		private String issueImage;
		private String issuetime;
		/**
		 * Primitive int, so a missing likeCount reads as 0 rather than null, unlike the string
		 * fields around it.
		 */
		private int likeCount;
		private String isLike;
		private String nickName;
		private String nickImage;
		private String phoneNumber;
		private String activCommer;
		private String activCont;
		private String activEndtime;
		private String activField;
		private String activPlace;
		private String activRoute;
		private String activStatime;
		private String linkAddrs;
		private String linkCont;
		private String buttCont;
		public String getIssueName() { return issueName; }
		public void setIssueName(String issueName) { this.issueName = issueName; }
		public String getIssueCont() { return issueCont; }
		public void setIssueCont(String issueCont) { this.issueCont = issueCont; }
		public String getIssueImage() { return issueImage; }
		public void setIssueImage(String issueImage) { this.issueImage = issueImage; }
		public String getIssuetime() { return issuetime; }
		public void setIssuetime(String issuetime) { this.issuetime = issuetime; }
		public int getLikeCount() { return likeCount; }
		public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
		public String getIsLike() { return isLike; }
		public void setIsLike(String isLike) { this.isLike = isLike; }
		public String getNickName() { return nickName; }
		public void setNickName(String nickName) { this.nickName = nickName; }
		public String getNickImage() { return nickImage; }
		public void setNickImage(String nickImage) { this.nickImage = nickImage; }
		public String getPhoneNumber() { return phoneNumber; }
		public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
		public String getActivCommer() { return activCommer; }
		public void setActivCommer(String activCommer) { this.activCommer = activCommer; }
		public String getActivCont() { return activCont; }
		public void setActivCont(String activCont) { this.activCont = activCont; }
		public String getActivEndtime() { return activEndtime; }
		public void setActivEndtime(String activEndtime) { this.activEndtime = activEndtime; }
		public String getActivField() { return activField; }
		public void setActivField(String activField) { this.activField = activField; }
		public String getActivPlace() { return activPlace; }
		public void setActivPlace(String activPlace) { this.activPlace = activPlace; }
		public String getActivRoute() { return activRoute; }
		public void setActivRoute(String activRoute) { this.activRoute = activRoute; }
		public String getActivStatime() { return activStatime; }
		public void setActivStatime(String activStatime) { this.activStatime = activStatime; }
		public String getLinkAddrs() { return linkAddrs; }
		public void setLinkAddrs(String linkAddrs) { this.linkAddrs = linkAddrs; }
		public String getLinkCont() { return linkCont; }
		public void setLinkCont(String linkCont) { this.linkCont = linkCont; }
		public String getButtCont() { return buttCont; }
		public void setButtCont(String buttCont) { this.buttCont = buttCont; }
	}

	/** 运动检查（keyValue 为运动编号） */
	public static class RunCheckResult extends CodeResult {
		private String keyValue;
		public String getKeyValue() { return keyValue; }
		public void setKeyValue(String keyValue) { this.keyValue = keyValue; }
	}

	/** 当日运动汇总 */
	public static class RunDateResult extends CodeResult {
		/**
		 * rsObject here is a single RunDateObj; RunRecordResult and RunRecordAllResult bind the
		 * same key as a list.
		 */
		private RunDateObj rsObject;
		public RunDateObj getRsObject() { return rsObject; }
		public void setRsObject(RunDateObj rsObject) { this.rsObject = rsObject; }
	}

	/** 全部健步记录 */
	public static class RunRecordAllResult extends CodeResult {
		/**
		 * The same key rsObject is a list here; an object sent where a list is expected fails as a
		 * mapping error and reaches the callback flagged as an exception.
		 */
		private List<RsObjectAll> rsObject;
		public List<RsObjectAll> getRsObject() { return rsObject; }
		public void setRsObject(List<RsObjectAll> rsObject) { this.rsObject = rsObject; }
	}

	/** 运动记录 */
	public static class RunRecordResult extends CodeResult {
		/**
		 * Elements are RsObject, which has ints for distance, interval and steps, so missing
		 * values read as 0.
		 */
		private List<RsObject> rsObject;
		public List<RsObject> getRsObject() { return rsObject; }
		public void setRsObject(List<RsObject> rsObject) { this.rsObject = rsObject; }
	}

	/** 运动排名 */
	public static class RunShowResult extends CodeResult {
		/**
		 * A single RunShowObj bound from the key rsObject; all of its fields are strings.
		 */
		private RunShowObj rsObject;
		public RunShowObj getRsObject() { return rsObject; }
		public void setRsObject(RunShowObj rsObject) { this.rsObject = rsObject; }
	}

	/** 运动开始（keyValue 为运动编号） */
	public static class RunStartResult extends CodeResult {
		private String keyValue;
		public String getKeyValue() { return keyValue; }
		public void setKeyValue(String keyValue) { this.keyValue = keyValue; }
	}

	/** 步数看板 */
	public static class SaveDisplayResult extends CodeResult {
		/**
		 * areaCount is an int here but a String in TodayBoardResult; each class binds the same key
		 * name with its own type.
		 */
		private List<Display> list;
		private String areaName;
		private int areaCount;
		private String rowNum;
		private String showName;
		private String walkPer;
		public List<Display> getList() { return list; }
		public void setList(List<Display> list) { this.list = list; }
		public String getAreaName() { return areaName; }
		public void setAreaName(String areaName) { this.areaName = areaName; }
		public int getAreaCount() { return areaCount; }
		public void setAreaCount(int areaCount) { this.areaCount = areaCount; }
		public String getRowNum() { return rowNum; }
		public void setRowNum(String rowNum) { this.rowNum = rowNum; }
		public String getShowName() { return showName; }
		public void setShowName(String showName) { this.showName = showName; }
		public String getWalkPer() { return walkPer; }
		public void setWalkPer(String walkPer) { this.walkPer = walkPer; }
	}

	/** 健步排行榜 */
	public static class SeasonBoardResult extends CodeResult {
		/**
		 * custCount is an int, so a missing key reads as 0; the two lists stay null when absent.
		 */
		private List<AreaList> areaList;
		private String choseArea;
		private int custCount;
		private List<CustList> custList;
		public List<AreaList> getAreaList() { return areaList; }
		public void setAreaList(List<AreaList> areaList) { this.areaList = areaList; }
		public String getChoseArea() { return choseArea; }
		public void setChoseArea(String choseArea) { this.choseArea = choseArea; }
		public int getCustCount() { return custCount; }
		public void setCustCount(int custCount) { this.custCount = custCount; }
		public List<CustList> getCustList() { return custList; }
		public void setCustList(List<CustList> custList) { this.custList = custList; }
	}

	/** 蓝牙租车校验 */
	public static class SendRentCmResult extends CodeResult {
		/**
		 * rsObj here is RentRsObj, with tradeTime as a string, whereas the ack and NB replies use
		 * RsObj with a Long tradeTime.
		 */
		private RentRsObj rsObj;
		public RentRsObj getRsObj() { return rsObj; }
		public void setRsObj(RentRsObj rsObj) { this.rsObj = rsObj; }
	}

	/** 蓝牙租车再次确认 */
	public static class SendRentCmResultAck extends CodeResult {
		/**
		 * Uses RsObj, so tradeTime arrives boxed and may be null.
		 */
		private RsObj rsObj;
		public RsObj getRsObj() { return rsObj; }
		public void setRsObj(RsObj rsObj) { this.rsObj = rsObj; }
	}

	/** 蓝牙租车授权 */
	public static class SendRentCmResultNB extends CodeResult {
		/**
		 * Carries both a name string and an RsObj; either may be null independently.
		 */
		private String name;
		private RsObj rsObj;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public RsObj getRsObj() { return rsObj; }
		public void setRsObj(RsObj rsObj) { this.rsObj = rsObj; }
	}

	/** 健康小贴士 */
	public static class SendTipsResult extends CodeResult {
		/**
		 * rsObject is a plain string here, unlike the object and list forms in the run results.
		 */
		private String rsObject;
		public String getRsObject() { return rsObject; }
		public void setRsObject(String rsObject) { this.rsObject = rsObject; }
	}

	/** 骑行反馈 */
	public static class SendUserFeedResult extends ResultBase {
		/**
		 * Extends ResultBase rather than CodeResult, so any code key in the reply is ignored.
		 */
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	/** 积分商城 */
	public static class ShangchengResult extends ResultBase {
		/**
		 * The JSON key is listBreif, taken from these accessor names, so renaming them stops the
		 * list from being filled.
		 */
		private String creditSum;
		private List<Aaaaa> listBreif;
		public String getCreditSum() { return creditSum; }
		public void setCreditSum(String creditSum) { this.creditSum = creditSum; }
		public List<Aaaaa> getListBreif() { return listBreif; }
		public void setListBreif(List<Aaaaa> listBreif) { this.listBreif = listBreif; }
	}

	/** 骑行积分更新 */
	public static class ShuaxinResult extends CodeResult {
		/**
		 * rsValue is bound as text next to the inherited code.
		 */
		private String rsValue;
		public String getRsValue() { return rsValue; }
		public void setRsValue(String rsValue) { this.rsValue = rsValue; }
	}

	/** 启动页广告 */
	public static class StartUpResult extends CodeResult {
		/**
		 * rsObj is a StartUpRsObj holding two link strings; it is null when the key is missing.
		 */
		private StartUpRsObj rsObj;
		public StartUpRsObj getRsObj() { return rsObj; }
		public void setRsObj(StartUpRsObj rsObj) { this.rsObj = rsObj; }
	}

	/** 帖子列表 */
	public static class TieziResult extends ResultBase {
		/**
		 * issueList elements are issue objects; a missing key leaves null, not an empty list.
		 */
		private List<issue> issueList;
		public List<issue> getIssueList() { return issueList; }
		public void setIssueList(List<issue> issueList) { this.issueList = issueList; }
	}

	/** 今日排行 */
	public static class TodayBoardResult extends CodeResult {
		/**
		 * areaCount is text here, while SaveDisplayResult binds it as an int.
		 */
		private String areaCount;
		private List<ShowTodayData> list;
		public String getAreaCount() { return areaCount; }
		public void setAreaCount(String areaCount) { this.areaCount = areaCount; }
		public List<ShowTodayData> getList() { return list; }
		public void setList(List<ShowTodayData> list) { this.list = list; }
	}

	/** 健步推荐 */
	public static class WalkRecomInfoResult extends CodeResult {
		/**
		 * walk is a single nested Walk object whose fields are all strings.
		 */
		private Walk walk;
		public Walk getWalk() { return walk; }
		public void setWalk(Walk walk) { this.walk = walk; }
	}

	/** 消息列表 */
	public static class XixiaoResult extends ResultBase {
		/**
		 * noticeList elements are xi objects with five string fields.
		 */
		private List<xi> noticeList;
		public List<xi> getNoticeList() { return noticeList; }
		public void setNoticeList(List<xi> noticeList) { this.noticeList = noticeList; }
	}

	/** 商品详情 */
	public static class XxiangxiResult extends ResultBase {
		/**
		 * Every field is a string, counts and times included; the accessors bind the key
		 * goodsiamges exactly as written.
		 */
		private String goodsid;
		private String goodsname;
		private String goodscontent;
		private String goodscount;
		private String goodsiamges;
		private String goodstotal;
		private String creditSum;
		private String linkPhone;
		private String awardAddress;
		private String starttime;
		private String stoptime;
		public String getGoodsid() { return goodsid; }
		public void setGoodsid(String goodsid) { this.goodsid = goodsid; }
		public String getGoodsname() { return goodsname; }
		public void setGoodsname(String goodsname) { this.goodsname = goodsname; }
		public String getGoodscontent() { return goodscontent; }
		public void setGoodscontent(String goodscontent) { this.goodscontent = goodscontent; }
		public String getGoodscount() { return goodscount; }
		public void setGoodscount(String goodscount) { this.goodscount = goodscount; }
		public String getGoodsiamges() { return goodsiamges; }
		public void setGoodsiamges(String goodsiamges) { this.goodsiamges = goodsiamges; }
		public String getGoodstotal() { return goodstotal; }
		public void setGoodstotal(String goodstotal) { this.goodstotal = goodstotal; }
		public String getCreditSum() { return creditSum; }
		public void setCreditSum(String creditSum) { this.creditSum = creditSum; }
		public String getLinkPhone() { return linkPhone; }
		public void setLinkPhone(String linkPhone) { this.linkPhone = linkPhone; }
		public String getAwardAddress() { return awardAddress; }
		public void setAwardAddress(String awardAddress) { this.awardAddress = awardAddress; }
		public String getStarttime() { return starttime; }
		public void setStarttime(String starttime) { this.starttime = starttime; }
		public String getStoptime() { return stoptime; }
		public void setStoptime(String stoptime) { this.stoptime = stoptime; }
	}

	/** 交通卡绑定查询 */
	public static class bangdingchaResult extends ResultBase {
		/**
		 * All four fields are strings; the class extends ResultBase, so a code key in the reply is
		 * dropped.
		 */
		private String traficNumber;
		private String traficStatu;
		private String username;
		private String usercard;
		public String getTraficNumber() { return traficNumber; }
		public void setTraficNumber(String traficNumber) { this.traficNumber = traficNumber; }
		public String getTraficStatu() { return traficStatu; }
		public void setTraficStatu(String traficStatu) { this.traficStatu = traficStatu; }
		public String getUsername() { return username; }
		public void setUsername(String username) { this.username = username; }
		public String getUsercard() { return usercard; }
		public void setUsercard(String usercard) { this.usercard = usercard; }
	}

	/** 兑换记录 */
	public static class duihuanjiluResult extends CodeResult {
		/**
		 * Extends CodeResult, unlike the other shop results, so it binds code as well as the list.
		 */
		private List<trade> tradeList;
		public List<trade> getTradeList() { return tradeList; }
		public void setTradeList(List<trade> tradeList) { this.tradeList = tradeList; }
	}

	/** 首页轮播 */
	public static class luoboResult extends ResultBase {
		/**
		 * Two independent lists from one reply; either may be null if its key is missing.
		 */
		private List<ieie> listRoll;
		private List<Tips> listTips;
		public List<ieie> getListRoll() { return listRoll; }
		public void setListRoll(List<ieie> listRoll) { this.listRoll = listRoll; }
		public List<Tips> getListTips() { return listTips; }
		public void setListTips(List<Tips> listTips) { this.listTips = listTips; }
	}

	/** 我的积分 */
	public static class myjifenResult extends ResultBase {
		/**
		 * creditDay is text, and each creditList element holds int sums.
		 */
		private String creditDay;
		private List<wodejifen> creditList;
		public String getCreditDay() { return creditDay; }
		public void setCreditDay(String creditDay) { this.creditDay = creditDay; }
		public List<wodejifen> getCreditList() { return creditList; }
		public void setCreditList(List<wodejifen> creditList) { this.creditList = creditList; }
	}

	/** 站点搜索（code 为字符串） */
	public static class sousuoResult extends ResultBase {
		/**
		 * Declares its own String code instead of extending CodeResult, so compare the value as
		 * text; a numeric getCode is not available on this class.
		 */
		private String code;
		private List<sousuoji> siteList;
		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		public List<sousuoji> getSiteList() { return siteList; }
		public void setSiteList(List<sousuoji> siteList) { this.siteList = siteList; }
	}

	/* ---------------- 列表项 ---------------- */

	/** 健步地区 */
	public static class Area {
		/**
		 * List item classes are static nested classes with implicit no-argument constructors,
		 * which Jackson needs to create elements; a non-static inner class could not be built
		 * without a worker instance.
		 */
		private String areaName;
		private String walkArea;
		public String getAreaName() { return areaName; }
		public void setAreaName(String areaName) { this.areaName = areaName; }
		public String getWalkArea() { return walkArea; }
		public void setWalkArea(String walkArea) { this.walkArea = walkArea; }
	}

	/** 排行榜地区 */
	public static class AreaList {
		/**
		 * Same fields as Area but a distinct type used by SeasonBoardResult, so changing one does
		 * not change the other.
		 */
		private String areaName;
		private String walkArea;
		public String getAreaName() { return areaName; }
		public void setAreaName(String areaName) { this.areaName = areaName; }
		public String getWalkArea() { return walkArea; }
		public void setWalkArea(String walkArea) { this.walkArea = walkArea; }
	}

	/** 排行榜用户 */
	public static class CustList {
		/**
		 * All four values stay strings, including the row number and count, so sort or compare
		 * them only after parsing.
		 */
		private String rowNum;
		private String showImage;
		private String showName;
		private String showCount;
		public String getRowNum() { return rowNum; }
		public void setRowNum(String rowNum) { this.rowNum = rowNum; }
		public String getShowImage() { return showImage; }
		public void setShowImage(String showImage) { this.showImage = showImage; }
		public String getShowName() { return showName; }
		public void setShowName(String showName) { this.showName = showName; }
		public String getShowCount() { return showCount; }
		public void setShowCount(String showCount) { this.showCount = showCount; }
	}

	/** 每日步数 */
	public static class Display {
		/**
		 * Same shape as RsObjectAll; dates and counts stay as text.
		 */
		private String walkDate;
		private String walkCount;
		public String getWalkDate() { return walkDate; }
		public void setWalkDate(String walkDate) { this.walkDate = walkDate; }
		public String getWalkCount() { return walkCount; }
		public void setWalkCount(String walkCount) { this.walkCount = walkCount; }
	}

	/** 商品 */
	public static class GoodsInfo {
		/**
		 * Base for Aaaaa, the element type of ShangchengResult.listBreif, so fields added here
		 * appear in every shop list item.
		 */
		private String goodsid;
		private String goodsname;
		private String goodsimage;
		private String goodscredit;
		public String getGoodsid() { return goodsid; }
		public void setGoodsid(String goodsid) { this.goodsid = goodsid; }
		public String getGoodsname() { return goodsname; }
		public void setGoodsname(String goodsname) { this.goodsname = goodsname; }
		public String getGoodsimage() { return goodsimage; }
		public void setGoodsimage(String goodsimage) { this.goodsimage = goodsimage; }
		public String getGoodscredit() { return goodscredit; }
		public void setGoodscredit(String goodscredit) { this.goodscredit = goodscredit; }
	}

	/** 商城列表中的商品 */
	public static class Aaaaa extends GoodsInfo {
	}

	/** 积分排行 */
	public static class Jifen {
		/**
		 * Every field is a string, including the row and credit values.
		 */
		private String listRows;
		private String listHeadImage;
		private String listNickName;
		private String listPhoneNumber;
		private String listCreditSum;
		private String isIdentity;
		public String getListRows() { return listRows; }
		public void setListRows(String listRows) { this.listRows = listRows; }
		public String getListHeadImage() { return listHeadImage; }
		public void setListHeadImage(String listHeadImage) { this.listHeadImage = listHeadImage; }
		public String getListNickName() { return listNickName; }
		public void setListNickName(String listNickName) { this.listNickName = listNickName; }
		public String getListPhoneNumber() { return listPhoneNumber; }
		public void setListPhoneNumber(String listPhoneNumber) { this.listPhoneNumber = listPhoneNumber; }
		public String getListCreditSum() { return listCreditSum; }
		public void setListCreditSum(String listCreditSum) { this.listCreditSum = listCreditSum; }
		public String getIsIdentity() { return isIdentity; }
		public void setIsIdentity(String isIdentity) { this.isIdentity = isIdentity; }
	}

	/** 收货地址 */
	public static class Jiiii {
		/**
		 * The underscored accessor names map to underscored JSON keys such as link_id.
		 */
		private String link_id;
		private String link_phone;
		private String link_name;
		private String link_address;
		public String getLink_id() { return link_id; }
		public void setLink_id(String link_id) { this.link_id = link_id; }
		public String getLink_phone() { return link_phone; }
		public void setLink_phone(String link_phone) { this.link_phone = link_phone; }
		public String getLink_name() { return link_name; }
		public void setLink_name(String link_name) { this.link_name = link_name; }
		public String getLink_address() { return link_address; }
		public void setLink_address(String link_address) { this.link_address = link_address; }
	}

	/** 评论 */
	public static class Lun {
		/**
		 * All five fields are strings bound from the comment entries of LuntResult.
		 */
		private String comsNickImage;
		private String comsNickName;
		private String comsPhoneNumber;
		private String comstimes;
		private String comsContent;
		public String getComsNickImage() { return comsNickImage; }
		public void setComsNickImage(String comsNickImage) { this.comsNickImage = comsNickImage; }
		public String getComsNickName() { return comsNickName; }
		public void setComsNickName(String comsNickName) { this.comsNickName = comsNickName; }
		public String getComsPhoneNumber() { return comsPhoneNumber; }
		public void setComsPhoneNumber(String comsPhoneNumber) { this.comsPhoneNumber = comsPhoneNumber; }
		public String getComstimes() { return comstimes; }
		public void setComstimes(String comstimes) { this.comstimes = comstimes; }
		public String getComsContent() { return comsContent; }
		public void setComsContent(String comsContent) { this.comsContent = comsContent; }
	}

	/** 蓝牙租车授权信息 */
	public static class RsObj {
		private String lockSource;
		/**
		 * A boxed Long, so it is null when missing and must be checked before unboxing.
		 */
		private Long tradeTime;
		private String tradeRand;
		public String getLockSource() { return lockSource; }
		public void setLockSource(String lockSource) { this.lockSource = lockSource; }
		public Long getTradeTime() { return tradeTime; }
		public void setTradeTime(Long tradeTime) { this.tradeTime = tradeTime; }
		public String getTradeRand() { return tradeRand; }
		public void setTradeRand(String tradeRand) { this.tradeRand = tradeRand; }
	}

	/** 蓝牙租车校验信息 */
	public static class RentRsObj {
		/**
		 * All strings, tradeTime included, unlike RsObj; numeric use needs parsing.
		 */
		private String tradeStatu;
		private String tradeTime;
		private String tradeRand;
		private String lockCode;
		public String getTradeStatu() { return tradeStatu; }
		public void setTradeStatu(String tradeStatu) { this.tradeStatu = tradeStatu; }
		public String getTradeTime() { return tradeTime; }
		public void setTradeTime(String tradeTime) { this.tradeTime = tradeTime; }
		public String getTradeRand() { return tradeRand; }
		public void setTradeRand(String tradeRand) { this.tradeRand = tradeRand; }
		public String getLockCode() { return lockCode; }
		public void setLockCode(String lockCode) { this.lockCode = lockCode; }
	}

	/** 运动记录 */
	public static class RsObject {
		/**
		 * runDist, runIntev and runStep are ints defaulting to 0; runIntevStr is bound from its
		 * own key and is not computed from runIntev here.
		 */
		private String runId;
		private String runDate;
		private int runDist;
		private int runIntev;
		private String runIntevStr;
		private int runStep;
		private String runHeart;
		public String getRunId() { return runId; }
		public void setRunId(String runId) { this.runId = runId; }
		public String getRunDate() { return runDate; }
		public void setRunDate(String runDate) { this.runDate = runDate; }
		public int getRunDist() { return runDist; }
		public void setRunDist(int runDist) { this.runDist = runDist; }
		public int getRunIntev() { return runIntev; }
		public void setRunIntev(int runIntev) { this.runIntev = runIntev; }
		public String getRunIntevStr() { return runIntevStr; }
		public void setRunIntevStr(String runIntevStr) { this.runIntevStr = runIntevStr; }
		public int getRunStep() { return runStep; }
		public void setRunStep(int runStep) { this.runStep = runStep; }
		public String getRunHeart() { return runHeart; }
		public void setRunHeart(String runHeart) { this.runHeart = runHeart; }
	}

	/** 健步记录 */
	public static class RsObjectAll {
		/**
		 * Two strings per element of RunRecordAllResult.rsObject.
		 */
		private String walkDate;
		private String walkCount;
		public String getWalkDate() { return walkDate; }
		public void setWalkDate(String walkDate) { this.walkDate = walkDate; }
		public String getWalkCount() { return walkCount; }
		public void setWalkCount(String walkCount) { this.walkCount = walkCount; }
	}

	/** 当日运动汇总 */
	public static class RunDateObj {
		/**
		 * Mixed types: runDist and runCount are ints that read 0 when absent, and the rest are
		 * strings that read null.
		 */
		private String userAge;
		private String userSex;
		private String userHeight;
		private String userWeight;
		private int runDist;
		private String runCalri;
		private String runCabon;
		private String runSteps;
		private String stepCount;
		private int runCount;
		private String stepDate;
		private String runPecent;
		public String getUserAge() { return userAge; }
		public void setUserAge(String userAge) { this.userAge = userAge; }
		public String getUserSex() { return userSex; }
		public void setUserSex(String userSex) { this.userSex = userSex; }
		public String getUserHeight() { return userHeight; }
		public void setUserHeight(String userHeight) { this.userHeight = userHeight; }
		public String getUserWeight() { return userWeight; }
		public void setUserWeight(String userWeight) { this.userWeight = userWeight; }
		public int getRunDist() { return runDist; }
		public void setRunDist(int runDist) { this.runDist = runDist; }
		public String getRunCalri() { return runCalri; }
		public void setRunCalri(String runCalri) { this.runCalri = runCalri; }
		public String getRunCabon() { return runCabon; }
		public void setRunCabon(String runCabon) { this.runCabon = runCabon; }
		public String getRunSteps() { return runSteps; }
		public void setRunSteps(String runSteps) { this.runSteps = runSteps; }
		public String getStepCount() { return stepCount; }
		public void setStepCount(String stepCount) { this.stepCount = stepCount; }
		public int getRunCount() { return runCount; }
		public void setRunCount(int runCount) { this.runCount = runCount; }
		public String getStepDate() { return stepDate; }
		public void setStepDate(String stepDate) { this.stepDate = stepDate; }
		public String getRunPecent() { return runPecent; }
		public void setRunPecent(String runPecent) { this.runPecent = runPecent; }
	}

	/** 运动排名 */
	public static class RunShowObj {
		/**
		 * Three strings bound from RunShowResult.rsObject.
		 */
		private String nickName;
		private String sportRank;
		private String sportPerc;
		public String getNickName() { return nickName; }
		public void setNickName(String nickName) { this.nickName = nickName; }
		public String getSportRank() { return sportRank; }
		public void setSportRank(String sportRank) { this.sportRank = sportRank; }
		public String getSportPerc() { return sportPerc; }
		public void setSportPerc(String sportPerc) { this.sportPerc = sportPerc; }
	}

	/** 今日排行项 */
	public static class ShowTodayData {
	}

	/** 启动页广告 */
	public static class StartUpRsObj {
		/**
		 * Both links are plain strings; nothing here checks their form.
		 */
		private String pageLink;
		private String jumpLink;
		public String getPageLink() { return pageLink; }
		public void setPageLink(String pageLink) { this.pageLink = pageLink; }
		public String getJumpLink() { return jumpLink; }
		public void setJumpLink(String jumpLink) { this.jumpLink = jumpLink; }
	}

	/** 可租站点 */
	public static class StationData {
		/**
		 * Used as ClickStationResult.siteList elements; the counts are ints and read 0 when
		 * missing.
		 */
		private String stationCode;
		private String stationName;
		private String areaName;
		/**
		 * The coordinates are doubles that default to 0.0 when missing, which is also a valid
		 * coordinate, so a missing value cannot be told apart by value alone.
		 */
		private double stationLat;
		private double stationLng;
		private int stationStatus;
		private int lockNum;
		private int bikeNum;
		private String updateTime;
		private double distance;
		public String getStationCode() { return stationCode; }
		public void setStationCode(String stationCode) { this.stationCode = stationCode; }
		public String getStationName() { return stationName; }
		public void setStationName(String stationName) { this.stationName = stationName; }
		public String getAreaName() { return areaName; }
		public void setAreaName(String areaName) { this.areaName = areaName; }
		public double getStationLat() { return stationLat; }
		public void setStationLat(double stationLat) { this.stationLat = stationLat; }
		public double getStationLng() { return stationLng; }
		public void setStationLng(double stationLng) { this.stationLng = stationLng; }
		public int getStationStatus() { return stationStatus; }
		public void setStationStatus(int stationStatus) { this.stationStatus = stationStatus; }
		public int getLockNum() { return lockNum; }
		public void setLockNum(int lockNum) { this.lockNum = lockNum; }
		public int getBikeNum() { return bikeNum; }
		public void setBikeNum(int bikeNum) { this.bikeNum = bikeNum; }
		public String getUpdateTime() { return updateTime; }
		public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
		public double getDistance() { return distance; }
		public void setDistance(double distance) { this.distance = distance; }
	}

	/** 小贴士 */
	public static class Tips {
		/**
		 * The only field; one element of luoboResult.listTips.
		 */
		private String tipsCont;
		public String getTipsCont() { return tipsCont; }
		public void setTipsCont(String tipsCont) { this.tipsCont = tipsCont; }
	}

	/** 健步推荐 */
	public static class Walk {
		/**
		 * All eleven fields are strings, numbers and descriptions alike.
		 */
		private String walkLevel;
		private String levelDesc;
		private String recomDesc;
		private String walkAge;
		private String walkSex;
		private String walkHeight;
		private String walkWeight;
		private String walkDist;
		private String walkCalri;
		private String walkCabon;
		private String walkPer;
		public String getWalkLevel() { return walkLevel; }
		public void setWalkLevel(String walkLevel) { this.walkLevel = walkLevel; }
		public String getLevelDesc() { return levelDesc; }
		public void setLevelDesc(String levelDesc) { this.levelDesc = levelDesc; }
		public String getRecomDesc() { return recomDesc; }
		public void setRecomDesc(String recomDesc) { this.recomDesc = recomDesc; }
		public String getWalkAge() { return walkAge; }
		public void setWalkAge(String walkAge) { this.walkAge = walkAge; }
		public String getWalkSex() { return walkSex; }
		public void setWalkSex(String walkSex) { this.walkSex = walkSex; }
		public String getWalkHeight() { return walkHeight; }
		public void setWalkHeight(String walkHeight) { this.walkHeight = walkHeight; }
		public String getWalkWeight() { return walkWeight; }
		public void setWalkWeight(String walkWeight) { this.walkWeight = walkWeight; }
		public String getWalkDist() { return walkDist; }
		public void setWalkDist(String walkDist) { this.walkDist = walkDist; }
		public String getWalkCalri() { return walkCalri; }
		public void setWalkCalri(String walkCalri) { this.walkCalri = walkCalri; }
		public String getWalkCabon() { return walkCabon; }
		public void setWalkCabon(String walkCabon) { this.walkCabon = walkCabon; }
		public String getWalkPer() { return walkPer; }
		public void setWalkPer(String walkPer) { this.walkPer = walkPer; }
	}

	/** 健步报名人 */
	public static class WalkCheck {
		/**
		 * Two strings bound from CheckWalkResult.walkCheck.
		 */
		private String personName;
		private String personCard;
		public String getPersonName() { return personName; }
		public void setPersonName(String personName) { this.personName = personName; }
		public String getPersonCard() { return personCard; }
		public void setPersonCard(String personCard) { this.personCard = personCard; }
	}

	/** 健步活动信息 */
	public static class WalkEntry {
		/**
		 * Three strings bound from ExerciseResult.walkEntry.
		 */
		private String walkArea;
		private String upTimes;
		private String walkHeight;
		public String getWalkArea() { return walkArea; }
		public void setWalkArea(String walkArea) { this.walkArea = walkArea; }
		public String getUpTimes() { return upTimes; }
		public void setUpTimes(String upTimes) { this.upTimes = upTimes; }
		public String getWalkHeight() { return walkHeight; }
		public void setWalkHeight(String walkHeight) { this.walkHeight = walkHeight; }
	}

	/** 绑定地区 */
	public static class diqu {
		/**
		 * Elements of DiquResult.areaList; all three fields are strings.
		 */
		private String areaCode;
		private String areaName;
		private String areaStatu;
		public String getAreaCode() { return areaCode; }
		public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
		public String getAreaName() { return areaName; }
		public void setAreaName(String areaName) { this.areaName = areaName; }
		public String getAreaStatu() { return areaStatu; }
		public void setAreaStatu(String areaStatu) { this.areaStatu = areaStatu; }
	}

	/** 轮播图 */
	public static class ieie {
		/**
		 * Two strings per element of luoboResult.listRoll.
		 */
		private String roPicPath;
		private String roPicUrl;
		public String getRoPicPath() { return roPicPath; }
		public void setRoPicPath(String roPicPath) { this.roPicPath = roPicPath; }
		public String getRoPicUrl() { return roPicUrl; }
		public void setRoPicUrl(String roPicUrl) { this.roPicUrl = roPicUrl; }
	}

	/** 帖子 */
	public static class issue {
		/**
		 * Elements of TieziResult.issueList; all ten fields are strings.
		 */
		private String issueId;
		private String issueType;
		private String innerType;
		private String issueName;
		private String issueCont;
		private String issueImage;
		private String issuetime;
		private String nickName;
		private String nickImage;
		private String phoneNumber;
		public String getIssueId() { return issueId; }
		public void setIssueId(String issueId) { this.issueId = issueId; }
		public String getIssueType() { return issueType; }
		public void setIssueType(String issueType) { this.issueType = issueType; }
		public String getInnerType() { return innerType; }
		public void setInnerType(String innerType) { this.innerType = innerType; }
		public String getIssueName() { return issueName; }
		public void setIssueName(String issueName) { this.issueName = issueName; }
		public String getIssueCont() { return issueCont; }
		public void setIssueCont(String issueCont) { this.issueCont = issueCont; }
		public String getIssueImage() { return issueImage; }
		public void setIssueImage(String issueImage) { this.issueImage = issueImage; }
		public String getIssuetime() { return issuetime; }
		public void setIssuetime(String issuetime) { this.issuetime = issuetime; }
		public String getNickName() { return nickName; }
		public void setNickName(String nickName) { this.nickName = nickName; }
		public String getNickImage() { return nickImage; }
		public void setNickImage(String nickImage) { this.nickImage = nickImage; }
		public String getPhoneNumber() { return phoneNumber; }
		public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
	}

	/** 离线站点 */
	public static class lixiadn {
		/**
		 * The single field of each LiXianResult.offlineList element.
		 */
		private String stationName;
		public String getStationName() { return stationName; }
		public void setStationName(String stationName) { this.stationName = stationName; }
	}

	/** 搜索到的站点 */
	public static class sousuoji {
		/**
		 * Same layout as StationData but with stationAddr where StationData has stationCode and
		 * areaName; the doubles read 0.0 when absent.
		 */
		private String stationName;
		private String stationAddr;
		private double stationLat;
		private double stationLng;
		private int stationStatus;
		private int lockNum;
		private int bikeNum;
		private String updateTime;
		private double distance;
		public String getStationName() { return stationName; }
		public void setStationName(String stationName) { this.stationName = stationName; }
		public String getStationAddr() { return stationAddr; }
		public void setStationAddr(String stationAddr) { this.stationAddr = stationAddr; }
		public double getStationLat() { return stationLat; }
		public void setStationLat(double stationLat) { this.stationLat = stationLat; }
		public double getStationLng() { return stationLng; }
		public void setStationLng(double stationLng) { this.stationLng = stationLng; }
		public int getStationStatus() { return stationStatus; }
		public void setStationStatus(int stationStatus) { this.stationStatus = stationStatus; }
		public int getLockNum() { return lockNum; }
		public void setLockNum(int lockNum) { this.lockNum = lockNum; }
		public int getBikeNum() { return bikeNum; }
		public void setBikeNum(int bikeNum) { this.bikeNum = bikeNum; }
		public String getUpdateTime() { return updateTime; }
		public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
		public double getDistance() { return distance; }
		public void setDistance(double distance) { this.distance = distance; }
	}

	/** 兑换记录 */
	public static class trade {
		/**
		 * All fields are strings, including the amount and time.
		 */
		private String tradeId;
		private String goodsName;
		private String tradeStatu;
		private String tradeStatuName;
		private String tradeSum;
		private String tradeTime;
		public String getTradeId() { return tradeId; }
		public void setTradeId(String tradeId) { this.tradeId = tradeId; }
		public String getGoodsName() { return goodsName; }
		public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
		public String getTradeStatu() { return tradeStatu; }
		public void setTradeStatu(String tradeStatu) { this.tradeStatu = tradeStatu; }
		public String getTradeStatuName() { return tradeStatuName; }
		public void setTradeStatuName(String tradeStatuName) { this.tradeStatuName = tradeStatuName; }
		public String getTradeSum() { return tradeSum; }
		public void setTradeSum(String tradeSum) { this.tradeSum = tradeSum; }
		public String getTradeTime() { return tradeTime; }
		public void setTradeTime(String tradeTime) { this.tradeTime = tradeTime; }
	}

	/** 积分明细 */
	public static class wodejifen {
		/**
		 * cdSum and cdMax are ints that read 0 when missing; cdType and cdColor are text passed
		 * through unchanged.
		 */
		private String cdType;
		private String cdColor;
		private int cdSum;
		private int cdMax;
		public String getCdType() { return cdType; }
		public void setCdType(String cdType) { this.cdType = cdType; }
		public String getCdColor() { return cdColor; }
		public void setCdColor(String cdColor) { this.cdColor = cdColor; }
		public int getCdSum() { return cdSum; }
		public void setCdSum(int cdSum) { this.cdSum = cdSum; }
		public int getCdMax() { return cdMax; }
		public void setCdMax(int cdMax) { this.cdMax = cdMax; }
	}

	/** 商品 */
	public static class wuping {
	}

	/** 消息 */
	public static class xi {
		/**
		 * Five string fields per element of XixiaoResult.noticeList.
		 */
		private String noticeTitle;
		private String noticeBanner;
		private String noticeTimes;
		private String noticeCont;
		private String noticeUnit;
		public String getNoticeTitle() { return noticeTitle; }
		public void setNoticeTitle(String noticeTitle) { this.noticeTitle = noticeTitle; }
		public String getNoticeBanner() { return noticeBanner; }
		public void setNoticeBanner(String noticeBanner) { this.noticeBanner = noticeBanner; }
		public String getNoticeTimes() { return noticeTimes; }
		public void setNoticeTimes(String noticeTimes) { this.noticeTimes = noticeTimes; }
		public String getNoticeCont() { return noticeCont; }
		public void setNoticeCont(String noticeCont) { this.noticeCont = noticeCont; }
		public String getNoticeUnit() { return noticeUnit; }
		public void setNoticeUnit(String noticeUnit) { this.noticeUnit = noticeUnit; }
	}
}
