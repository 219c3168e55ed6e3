/*
 * Loads a ranking list for one walk area and binds it to a ListView once the result comes back.
 * onCreateView reads the stored account's phone number, takes the area code from a static field of
 * BillBoardActivity and sends a season-board request. SeasonBoardCallBack turns that result into
 * toasts or a MyBoardAdapter. postBoard with TodayBoardCallback is a second request path using the
 * same phone number and type. Each request gets a fresh AppWorker, and only the season-board task
 * handle is kept, so it is the one onDestroyView can cancel.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.activity.BillBoardActivity;
import app.ui.activity.MyBoardAdapter;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

/**
 * Shows the "todayBoard" ranking list for the walk area chosen in BillBoardActivity. Results
 * arrive through AppWorker callbacks, which touch getActivity(); onDestroyView cancels the board
 * request so that its result does not arrive once the fragment is gone.
 */
public class TodayBoardFragment extends Fragment implements AdapterView.OnItemClickListener{
	
	private int index = 0;
	
	private Context mContext;
	String type = "";
	private ListView stepList;
	private TextView tv_walkCount;
	private List<AppWorker.ShowTodayData> board_list;
	private List<AppWorker.CustList> cust_list;
	private MyBoardAdapter mAdapter;
	private String areaCount;
	private SharedPreferences sp;
	private int walkAreaCode;
	private AppCache mCache;
	private AppWorker mAppWorker;
	private AppWorker.SeasonBoard mSeasonBoardTask;
	private String phone_num = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.billboard_list, container, false);
		mContext = this.getActivity();
		//设置登录用户电话号码
		initUserAcount();
		//init the view
		stepList = (ListView) view.findViewById(R.id.step_list);
		// Set before postshowSeasonBoard, which copies it into the request as the board type;
		// phone_num has already been filled by initUserAcount for the same reason.
		type = "todayBoard";
		// Read from a static field when the view is created, so the request uses whatever area
		// BillBoardActivity holds at that moment; a recreated view sends a new request with the
		// current value.
		walkAreaCode = BillBoardActivity.walkAreaCode;
		postshowSeasonBoard(walkAreaCode);
		
		stepList.setOnItemClickListener(this);
		Log.d("TodayBoardFragment", "onCreateView执行了");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("TodayBoardFragment", "onResume执行了");
	}
	

	/**
	* 初始化用户电话号码，用于判断用户是否登录
	 */
	private void initUserAcount() {
		mCache = ((AppContext) getActivity().getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		// The account string stored under "user_account_key" is parsed into a fresh UserAccount;
		// only its phone number is kept, and it goes into every request this fragment builds.
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
	}
	
	/**
	* 请求节假日排行榜
	 */
	private void postshowSeasonBoard(int areaCode) {
		mAppWorker = new AppWorker((AppContext) getActivity()
				.getApplicationContext());
		RequestData.SeasonBoardData mData = new RequestData.SeasonBoardData();
		mData.setPhoneNumber(phone_num);
		
		mData.setWalkAreaCode(areaCode);
		mData.setBoardType(type);

		RequestConfig.SeasonBoardConfig mConfig = new RequestConfig.SeasonBoardConfig();
		mConfig.addData(mData);
		// The returned task is kept so onDestroyView can check its status; the callback is
		// registered on the worker after the request has been handed to it.
		mSeasonBoardTask = mAppWorker.sendSeasonBoard(mConfig);

		mAppWorker.setCallback(new SeasonBoardCallBack());
	}
	
	/**
	 * The phone number goes in the data object, while the board type is added to the config
	 * itself; TodayBoardCallback handles the result.
	 */
	private void postBoard() {
		mAppWorker = new AppWorker((AppContext) getActivity().getApplicationContext());
		RequestData.TodayBoardData tbData = new RequestData.TodayBoardData();
		tbData.setPhoneNumber(phone_num);
		RequestConfig.TodayBoardConfig tbConfig = new RequestConfig.TodayBoardConfig();
		tbConfig.addData(tbData);
		tbConfig.addType(type);
		mAppWorker.todayBoard(tbConfig);
		
		mAppWorker.setCallback(new TodayBoardCallback());
	}
	
	
	/**
	* 节假日排行榜请求的回调
	 */
	public class SeasonBoardCallBack implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}
		@Override
		public void onPostResult(ResultBase result) {
			// Exception and empty-data results both toast the result's message. Only other results
			// are cast to SeasonBoardResult, and codes other than -1, 1 and 2 leave the list
			// unchanged without a message.
			if (result.isException()) {
				Toast.makeText(mContext.getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(mContext.getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();

			} else {
				AppWorker.SeasonBoardResult seasonResult = (AppWorker.SeasonBoardResult)result;
				if (-1 == seasonResult.getCode()) {
					// 系统故障
					ActivityUtil.showToast(mContext, R.string.billboard_system);
				} else if (1 == seasonResult.getCode()) {
					// 获取节假日信息成功
					cust_list = seasonResult.getCustList();
					if (cust_list != null) {
						mAdapter = new MyBoardAdapter(getActivity(), cust_list);
						stepList.setAdapter(mAdapter);
					} else {
						ActivityUtil.showToast(mContext, "暂无人运动");
					}
					
				} else if (2 == seasonResult.getCode()) {
					// 用户尚未报名活动
					ActivityUtil.showToast(mContext, "用户尚未报名");
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}
	
	private class TodayBoardCallback implements AppWorker.RequestCallback{

		@Override
		public void onPreUpdate() {
			
		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Toast.makeText(mContext.getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();

			} else if (result.isDataEmpty()) {
				Toast.makeText(mContext.getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();

			} else {
				// Code 1 stores the area count and list in fields and sets the list's adapter to
				// mAdapter as SeasonBoardCallBack last built it; codes -1, 2 and 3 each toast a
				// string resource.
				AppWorker.TodayBoardResult todayResult = (AppWorker.TodayBoardResult) result;
				if (-1 == todayResult.getCode()) {
					ActivityUtil.showToast(getActivity(), R.string.billboard_system);
				} else if (1 == todayResult.getCode()) {
					areaCount = todayResult.getAreaCount();
					board_list = todayResult.getList();
					 
					stepList.setAdapter(mAdapter);
				} else if (2 == todayResult.getCode()) {
					ActivityUtil.showToast(getActivity(), R.string.billboard_no_user);
				} else if (3 == todayResult.getCode()) {
					ActivityUtil.showToast(getActivity(), R.string.billboard_no_register);
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
			
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	public void onDestroyView() {
		// The board request sent in onCreateView is cancelled if it is still running.
		AppWorker.SeasonBoard seasonBoardTask = mSeasonBoardTask;
		// Only a task that has not FINISHED is cancelled. With cancel(true) its thread may be
		// interrupted, and a cancelled AsyncTask runs onCancelled instead of onPostExecute; this
		// happens before super.onDestroyView.
		if (seasonBoardTask != null && seasonBoardTask.getStatus() != AsyncTask.Status.FINISHED) {
			seasonBoardTask.cancel(true);
		}
		super.onDestroyView();
	}
}
