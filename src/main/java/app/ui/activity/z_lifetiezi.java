/*
 * Shows a single forum post with its comment list and lets the current user comment on it, like it
 * and report it. onCreate wires the header, looks up the views, reads the user's phone number from
 * the cached account and the post id from the launching intent, then sends two requests through
 * AppWorker: one for the post body and one for its comments. Each request gets a fresh AppWorker
 * and a callback class: neicallback fills the post views, luncallback rebuilds the comment list,
 * and shimingcallback only shows errors or logs. Dragging to the bottom loads more comments by
 * asking for page 0 again with a larger page size.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.utils.Info;
import app.utils.PhotoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import geoffery.uploadpic.CircleImg;

public class z_lifetiezi extends Activity implements View.OnClickListener {

	private ImageButton ibBack; // 返回键
	private TextView tvHeaderTitle; // 标题
	private AppWorker.Lun lunItem;
	private CircleImg txiang, zijitou;
	private PhotoView huam, mImg2;
	private TextView fttou, fttime, bti, zhengwen, zanshu;
	private EditText neirong;
	private Button pin, baocun, fasong, dzan;
	private LinearLayout dzan1, donghua;
	private ListView lieb;
	private SimpleAdapter simp_adapter;
	/**
	 * Comment rows from the last list result; the adapter is built straight from this list.
	 */
	private List<AppWorker.Lun> datalist123;
	private List<Map<String, Object>> datalist;
	private ScrollView scrollView;
	private Runnable updateThread;
	/**
	 * Like count from the post result; the like button shows this plus one without waiting for the
	 * server.
	 */
	int zans = 0;
	private Handler handler;
	/**
	 * Counts ACTION_MOVE events since the last qualifying ACTION_UP, so a plain tap on the scroll
	 * view never triggers loading more.
	 */
	private int index = 0;
	LinearLayout ly_live;

	private AppWorker mAppWorker;
	private RequestConfig.LuntanConfig qConfig;
	private RequestData.luntanData qData;
	private RequestConfig.FtieConfig fConfig;
	private RequestData.fatieData fData;
	private RequestConfig.AnzanConfig aConfig;
	private RequestData.anzanData aData;
	private RequestConfig.TieziConfig mConfig;
	private RequestData.neirongData mData;
	private AppCache mCache;
	private RequestConfig.JubaoConfig jConfig;
	private RequestData.jubaoData jData;
	/**
	 * Post id from the intent extra "id", sent with every request here.
	 */
	String id;
	/**
	 * Current user's phone number, filled by zhanghaocanshu from the cached account.
	 */
	String ss = "";
	String Name;
	String neiwen = "";
	String lunpin = "";
	String jubaotxt;
	Bitmap rawBitmap;
	boolean isImageFitToScreen;
	/**
	 * Page size for the comment request. It starts at 5 and grows by 5 on each load-more, while
	 * the page stays 0, so each load-more refetches every row: 5, then 10, then 15.
	 */
	int chaxunshuliang = 5;
	private Context mContext = null; // 上下文
	private jubaoWindow jubaoWindow; // 举报弹窗

	/**
	 * 举报弹窗的点击事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each of the six reason buttons stores its reason text in jubaotxt and submits it;
			// any other id falls through to the cancel check below.
			switch (v.getId()) {
			// 举报
			case R.id.jian6:
				jubaotxt = "散播谣言";
				jubao();
				break;
			case R.id.jian5:
				jubaotxt = "恶意刷帖";
				jubao();
				break;
			case R.id.jian4:
				jubaotxt = "色情低俗";
				jubao();
				break;
			case R.id.jian3:
				jubaotxt = "政治敏感";
				jubao();
				break;
			case R.id.jian2:
				jubaotxt = "主题无关";
				jubao();
				break;
			case R.id.jian1:
				jubaotxt = "违法乱纪";
				jubao();
				break;
			default:
				break;
			}

			// 取消
			if (v.getId() == R.id.cancelBtn)
				jubaoWindow.dismiss();

		}

		// Sends the chosen reason, URL-encoded as UTF-8, as both the content and the style of a
		// report on post id by user ss. If encoding throws, the initial value of xmlUTF8 is sent
		// instead.
		private void jubao() {
			String xmlUTF8 = "";
			try {
				xmlUTF8 = URLEncoder.encode(jubaotxt, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			jConfig = new RequestConfig.JubaoConfig();
			jData = new RequestData.jubaoData();
			jData.setRepLinkId(id);
			jData.setPhoneNumber(ss);
			jData.setRepContent(xmlUTF8);
			jData.setRepType("reqIssue");
			jData.setRepStyle(xmlUTF8);
			jConfig.addType();
			jConfig.addData(jData);
			mAppWorker = new AppWorker((AppContext) getApplicationContext());
			mAppWorker.jubao(jConfig);

			// No callback is set, so the toast and the dismissal happen as soon as the request is
			// handed to the worker, whatever its outcome.
			Toast.makeText(getApplicationContext(),
					"举报已提交！管理员将开始审理", Toast.LENGTH_SHORT).show();
			jubaoWindow.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_shenghuo);
		mContext = this;
		// chushi must run before kaishi, which attaches a listener to dzan1 found there.
		// zhanghaocanshu and shuju fill ss and id before yemianshezhi and tiezilianjie put them
		// into requests.
		biaoti();
		chushi();
		zhanghaocanshu();
		shuju();
		yemianshezhi();
		kaishi();
		tiezilianjie();
	}

	/**
	 * Takes the input text, clears the box at once and sends the text as a comment on post id by
	 * user ss; the result goes to shimingcallback.
	 */
	private void fatie() {

		// Concatenation turns the Editable into a String snapshot before the box is cleared.
		lunpin = neirong.getText() + "";
		neirong.setText("");

		fConfig = new RequestConfig.FtieConfig();
		fData = new RequestData.fatieData();
		fData.setComsPhoneNumber(ss);
		fData.setComsIssueId(id);
		fData.setComsContent(lunpin);

		fConfig.addType();
		fConfig.addData(fData);
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.fatiezi(fConfig);
		mAppWorker.setCallback(new shimingcallback());
	}

	// 初始化布局和监听器
	private void kaishi() {
		pin = (Button) findViewById(R.id.pin);

		scrollView = (ScrollView) findViewById(R.id.gundong);
		donghua = (LinearLayout) findViewById(R.id.donghua);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					index++;
					break;
				default:
					break;
				}

				// Only a finger lift after at least one move counts, and index is reset so the
				// next gesture starts from zero.
				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
					index = 0;
					ScrollView scrollView = (ScrollView) v;
					View view = scrollView.getChildAt(0);

					// 滑到底部时加载更多
					if (view.getMeasuredHeight() <= scrollView.getScrollY()
							+ scrollView.getHeight()) {
						// Reached when the child's height is at most the scroll offset plus the
						// visible height. For example, content 2000, scrollY 1400 and height 600
						// give 2000 <= 2000. The loading view then shows and the reload runs two
						// seconds later.
						donghua.setVisibility(View.VISIBLE);
						handler.postDelayed(updateThread, 2000);

					}
				}
				// Returning false leaves the touch to the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});

		// handler and updateThread are assigned after the listener is attached; they are only read
		// when a touch arrives.
		handler = new Handler();
		updateThread = new Runnable() {

			@Override
			public void run() {
				// Adds 5 rows to the page size, refetches the list and hides the loading view; the
				// new rows arrive later through luncallback.
				chaxunshuliang = chaxunshuliang + 5;
				tiezilianjie();
				donghua.setVisibility(View.GONE);

			}
		};

		// 发送
		fasong = (Button) findViewById(R.id.fasong);
		fasong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				fatie();
				// The comment list is re-requested right after the new comment is handed off, not
				// after its result.
				tiezilianjie();
			}
		});

		dzan1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends the like and updates the screen locally: the button is disabled and the
				// count shows zans + 1, so 7 becomes 8.
				anzan();
				dzan.setBackgroundResource(R.drawable.zan1);
				dzan.setEnabled(false);
				zanshu.setText((zans + 1) + "");
			}
		});
	}

	// 贴子列表
	private void tiezilianjie() {
		// Requests comments for post id, page 0 with chaxunshuliang rows; luncallback then
		// replaces the adapter with the returned rows.
		qConfig = new RequestConfig.LuntanConfig();
		qData = new RequestData.luntanData();

		qData.setKeyword(id);

		qData.setLinePerPage(chaxunshuliang + "");
		qData.setStartPage("0");

		qConfig.addType();
		qConfig.addData(qData);
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.liebiao(qConfig);
		mAppWorker.setCallback(new luncallback());
	}

	private void chushi() {
		// huam is the inline picture, and mImg2 is a second view of the same picture that is shown
		// in its place when huam is clicked.
		dzan = (Button) findViewById(R.id.dzan);
		dzan1 = (LinearLayout) findViewById(R.id.dzan1);
		txiang = (CircleImg) findViewById(R.id.txiang);
		zijitou = (CircleImg) findViewById(R.id.zijitou);
		huam = (PhotoView) findViewById(R.id.huam);
		fttou = (TextView) findViewById(R.id.fttou);
		fttime = (TextView) findViewById(R.id.fttime);
		bti = (TextView) findViewById(R.id.bti);
		zhengwen = (TextView) findViewById(R.id.zhengwen);
		zanshu = (TextView) findViewById(R.id.zanshu);
		lieb = (ListView) findViewById(R.id.lieb);
		neirong = (EditText) findViewById(R.id.neirong);
		mImg2 = (PhotoView) findViewById(R.id.img2);
		ly_live = (LinearLayout) findViewById(R.id.ly_live);

		huam.disenable();
		huam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				huam.setVisibility(View.GONE);
				ly_live.setVisibility(View.GONE);
				mImg2.setVisibility(View.VISIBLE);
				// mRectF keeps huam's geometry so mImg2 can animate out from it and later back to
				// it.
				mRectF = huam.getInfo();
				mImg2.animaFrom(mRectF);
			}
		});

		mImg2.enable();
		mImg2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Animates back to the stored geometry, then restores the inline image and
				// ly_live.
				mImg2.animaTo(mRectF, new Runnable() {
					@Override
					public void run() {
						mImg2.setVisibility(View.GONE);
						huam.setVisibility(View.VISIBLE);
						ly_live.setVisibility(View.VISIBLE);
					}
				});

			}
		});
	}

	/**
	 * Set only when huam is clicked; both return paths run only while mImg2 is visible, which
	 * first requires that click.
	 */
	Info mRectF;

	@Override
	public void onBackPressed() {
		// While the second image is shown, back closes it with the reverse animation instead of
		// leaving the activity.
		if (mImg2.getVisibility() == View.VISIBLE) {
			mImg2.animaTo(mRectF, new Runnable() {
				@Override
				public void run() {
					mImg2.setVisibility(View.GONE);
					huam.setVisibility(View.VISIBLE);
					ly_live.setVisibility(View.VISIBLE);
				}
			});
		} else {
			super.onBackPressed();
		}
	}

	private void anzan() {
		// Sends a like for post id by user ss; the result goes to shimingcallback.
		aConfig = new RequestConfig.AnzanConfig();
		aData = new RequestData.anzanData();
		aData.setComsIssueId(id);
		aData.setComsPhoneNumber(ss);

		aConfig.addType();
		aConfig.addData(aData);
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.dianzan(aConfig);
		mAppWorker.setCallback(new shimingcallback());
	}

	// 页面设置
	private void yemianshezhi() {
		// Requests the post content for id and user ss; neicallback fills the header, body, images
		// and like state.
		mConfig = new RequestConfig.TieziConfig();
		mData = new RequestData.neirongData();

		mData.setIssueId(id);
		mData.setPhoneNumber(ss);

		mConfig.addType();
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.qingqiuneirong(mConfig);
		mAppWorker.setCallback(new neicallback());
	}

	private class neicallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// Exceptions and empty data both show the result's message; only a NeirongResult fills
			// the views.
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result instanceof AppWorker.NeirongResult) {
				AppWorker.NeirongResult code = (AppWorker.NeirongResult) result;

				String zan = code.getIsLike();
				String turl = code.getNickImage();
				String hurl = code.getIssueImage();
				String fatie = code.getNickName();

				// When isLike is "1", the like area stops taking clicks, and further down the
				// button gets the zan1 drawable, just as after a local like.
				if ("1".equals(zan)) {
					dzan1.setClickable(false);
				}
				Log.d("d", zan);

				// 没有昵称时显示打码的手机号
				if (code.getNickName() == null) {
					// A missing nickname is replaced by a masked phone number: the first three
					// digits, four asterisks, then everything from index 7, so 12345678901 gives
					// 123****8901.
					fatie = code.getPhoneNumber().substring(0, 3) + "****"
							+ code.getPhoneNumber().substring(7, code.getPhoneNumber().length()) + "";
				}
				String ftime = code.getIssuetime();
				String btid = code.getIssueName();
				String wen = code.getIssueCont();
				zans = code.getLikeCount();
				AppContext message = (AppContext) getApplication();
				if (zan.equals("1")) {
					dzan.setBackgroundResource(R.drawable.zan1);
				}

				// Shared options: hh is shown while loading and on failure, and images are cached
				// in memory and on disk as RGB_565.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.hh)
						.showImageOnFail(R.drawable.hh).cacheInMemory(true)
						.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
						.cacheInMemory(true).build();

				// A null avatar URL falls back to the tou drawable instead of going through the
				// loader.
				if (turl == null) {
					txiang.setBackgroundResource(R.drawable.tou);
				} else {
					ImageLoader.getInstance().displayImage(turl, txiang,
							options);
				}
				ImageLoader.getInstance().displayImage(message.getHeadImage(),
						zijitou, options);
				// The post picture is loaded into both huam and mImg2, so either view can be
				// shown.
				ImageLoader.getInstance().displayImage(hurl, huam, options);
				ImageLoader.getInstance().displayImage(hurl, mImg2, options);
				fttou.setText(fatie);
				fttime.setText(ftime);
				bti.setText(btid);
				zhengwen.setText(wen);
				zanshu.setText(zans + "");

			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}
	}

	private class luncallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// On a LuntResult the rows are kept in datalist123 and tiezi builds a fresh adapter;
			// on error or empty data the list keeps its previous rows.
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result instanceof AppWorker.LuntResult) {
				AppWorker.LuntResult luncode = (AppWorker.LuntResult) result;

				datalist123 = luncode.getListComs();
				Log.d("djidj", "" + luncode.getListComs());
				tiezi();
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}
	}

	private class shimingcallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// Handles the comment and like requests; a ShiMingResult only logs its name.
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result instanceof AppWorker.ShiMingResult) {
				AppWorker.ShiMingResult code = (AppWorker.ShiMingResult) result;
				Log.d("dd", code.getName());
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}
	}

	private void shuju() {

		// The activity has to be started with extras that hold "id".
		id = getIntent().getExtras().getString("id");

	}

	private void zhanghaocanshu() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		// The account is stored as one string under user_account_key and parsed back to get the
		// phone number.
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		ss = account.getPhoneNumber();

	}

	private void tiezi() {
		datalist = new ArrayList<Map<String, Object>>();
		// A new adapter over datalist123 replaces the old one on every load, so the list shows
		// exactly the latest result.
		lieb.setAdapter(new luntanAdapter(this, datalist123));
	}

	private void biaoti() {
		// Back finishes the activity, and the right-hand button, relabelled for reporting, opens
		// the report popup through onClick.
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		baocun = (Button) findViewById(R.id.baocun);
		baocun.setText("举报");
		tvHeaderTitle.setText("帖子");

		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		baocun.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 举报
		case R.id.baocun:
			// A new popup is built on each click, uses itemsOnClick for its buttons and is
			// anchored at the bottom centre over the scroll view.
			jubaoWindow = new jubaoWindow(mContext, itemsOnClick);
			jubaoWindow.showAtLocation(
					(View) this.findViewById(R.id.gundong),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		default:
			break;
		}

	}

}
