/*
 * Shows a season leaderboard for the user's walking area in a list and passes the area choices
 * back to the host activity. onCreateView reads the user's phone number from the app cache and
 * takes the area code from a static field of BillBoardActivity. It then sends one season-board
 * request through AppWorker. SeasonBoardCallBack fills the list from the result's customer list
 * and, for result codes 1 and 2, gives the area list, customer count and matched area name to the
 * host through onTestListener. The host must implement that interface, which onAttach checks, and
 * onDestroyView cancels the request while it is still pending or running.
 */
package com.ixvelin.pbicycle.fragment;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

public class MonthBoardFragment extends Fragment implements AdapterView.OnItemClickListener {
	private SharedPreferences sp;
	private AppCache mCache;
	private List<AppWorker.ShowTodayData> board_list;
	private ListView stepList;
	private Context mContext;
	private MyBoardAdapter mAdapter;
	private AppWorker mAppWorker;
	private AppWorker.SeasonBoard mSeasonBoardTask;

	private int index = 0;
	/**
	 * Board type sent with each request; onCreateView sets it to "seasonBoard" before the request
	 * is built.
	 */
	String type = "";
	private String phone_num = "";

	/**
	 * Last season-board result; areaListData reads it, so it must be assigned before that method
	 * runs.
	 */
	private AppWorker.SeasonBoardResult code;

	private List<AppWorker.CustList> cust_list;
	private List<AppWorker.AreaList> area_list;
	private int custCount;
	private int walkAreaCode;
	/**
	 * Index in area_list whose walk area matches the chosen area; keeps its old value (0 at first)
	 * when no entry matches.
	 */
	int selectedAreaIndex;
	private ArrayList<String> area_list_string;
	private Boolean isFirst = true;
	String areaName;

	/**
	 * Host activity, set in onAttach; areaListData calls it with no null check, so a result must
	 * not arrive before attach.
	 */
	onTestListener mCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.billboard_list, container, false);
		// Runs first so phone_num is filled before the request below is built.
		initUserAcount();
		mContext = getActivity();

		stepList = (ListView) view.findViewById(R.id.step_list);

		type = "seasonBoard";

		// The host must set this static field before the view is created, or the request goes out
		// with its default value.
		walkAreaCode = BillBoardActivity.walkAreaCode;

		// 请求一次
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

	private void initUserAcount() {
		// The account is kept as one string in prefs under user_account_key and parsed back into a
		// UserAccount to reach the phone number.
		mCache = ((AppContext) getActivity().getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
	}

	// 获取季度榜单
	private void postshowSeasonBoard(int areaCode) {

		// 网络请求
		mAppWorker = new AppWorker((AppContext) getActivity()
				.getApplicationContext());

		// 设置请求参数
		RequestData.SeasonBoardData mData = new RequestData.SeasonBoardData();
		mData.setPhoneNumber(phone_num);
		mData.setWalkAreaCode(areaCode);
		mData.setBoardType(type);
		RequestConfig.SeasonBoardConfig mConfig = new RequestConfig.SeasonBoardConfig();
		mConfig.addData(mData);
		// The task handle is kept so onDestroyView can cancel it; the callback is attached to the
		// worker just after sending.
		mSeasonBoardTask = mAppWorker.sendSeasonBoard(mConfig);
		// 设置返回结果回调
		mAppWorker.setCallback(new SeasonBoardCallBack());
	}

	public class SeasonBoardCallBack implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// The toasts use the context saved in onCreateView, so a result arriving after the
			// fragment is detached can still show them.
			if (result.isException()) {
				Toast.makeText(mContext.getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}

			// A result flagged as empty data also shows its message and stops, before the cast
			// below is attempted.
			if (result.isDataEmpty()) {
				Toast.makeText(mContext.getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}

			// 这里判断返回结果是否正确
			code = (AppWorker.SeasonBoardResult) result;
			// Code -1 shows the system message and skips areaListData; codes 1 and 2 both pass
			// area data to the host; any other code does nothing.
			if (-1 == code.getCode()) {
				ActivityUtil.showToast(mContext,
						R.string.billboard_system);
				return;
			}

			else if (1 == code.getCode()) {
				cust_list = code.getCustList();
				// With no customer list, or once the fragment has lost its activity, the old list
				// is kept and only a toast shows, but area data is still passed on.
				if (cust_list == null || getActivity() == null) {
					ActivityUtil.showToast(mContext, "暂无人运动");
				} else {
					mAdapter = new MyBoardAdapter(getActivity(), cust_list);
					stepList.setAdapter(mAdapter);
				}
				areaListData();

			}

			// 用户未报名
			else if (2 == code.getCode()) {
				ActivityUtil.showToast(mContext, "用户尚未报名");
				areaListData();
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	private void areaListData() {
		// Matches the chosen area code against each entry's walk area to find the area name to
		// report.
		String areaCode = code.getChoseArea();
		area_list = code.getAreaList();
		// Example: walk areas "A", "B", "C" with choice "B" stop the loop at i = 1, setting
		// selectedAreaIndex to 1 and areaName to that entry's name; choice "D" matches nothing, so
		// at i = 2, the last index, areaName becomes "全部". An empty list leaves areaName
		// unchanged.
		for (int i = 0; i < area_list.size(); i++) {
			if (areaCode.equals(code.getAreaList().get(i).getWalkArea())) {
				selectedAreaIndex = i;
				areaName = code.getAreaList().get(selectedAreaIndex).getAreaName();
				break;
			} else if (i == area_list.size() - 1) {
				areaName = "全部";
			}
		}
		custCount = code.getCustCount();
		
		Log.d("custCount","areaCode:"+areaCode+"areaName："+areaName+"&areaCode"+areaCode+"&&");
		// The host gets the full area list, the count from the result, and the matched or fallback
		// name.
		mCallback.onTest(area_list, custCount, areaName);
	}


	// 接口
	public interface onTestListener {
		public void onTest(List<AppWorker.AreaList> area_list, int custCount, String areaName);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
		// The cast fails unless the host implements onTestListener; the exception is rethrown with
		// the activity's string in the message.
		mCallback = (onTestListener)activity;
		} catch(ClassCastException e) {
		throw new ClassCastException(activity.toString()
		+ " must implement OnHeadlineSelectedListener");
		}
	}
	
	/**
	 * Builds a today-board request from the phone number and the current type and routes its
	 * result to TodayBoardCallback.
	 */
	private void postBoard() {
		mAppWorker = new AppWorker((AppContext) getActivity()
				.getApplicationContext());

		RequestData.TodayBoardData tbData = new RequestData.TodayBoardData();
		tbData.setPhoneNumber(phone_num);

		RequestConfig.TodayBoardConfig tbConfig = new RequestConfig.TodayBoardConfig();
		tbConfig.addData(tbData);
		tbConfig.addType(type);

		mAppWorker.todayBoard(tbConfig);
		mAppWorker.setCallback(new TodayBoardCallback());
	}

	private class TodayBoardCallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Toast.makeText(mContext.getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;

			}

			if (result.isDataEmpty()) {
				Toast.makeText(mContext.getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			AppWorker.TodayBoardResult code = (AppWorker.TodayBoardResult) result;
			// Code -1, 2 and 3 each show their own message; code 1 stores the returned list and
			// sets mAdapter on the list view again.
			if (-1 == code.getCode()) {
				ActivityUtil.showToast(getActivity(),
						R.string.billboard_system);
			} else if (1 == code.getCode()) {
				board_list = code.getList();
				stepList.setAdapter(mAdapter);

			} else if (2 == code.getCode()) {
				ActivityUtil.showToast(getActivity(),
						R.string.billboard_no_user);
			} else if (3 == code.getCode()) {
				ActivityUtil.showToast(getActivity(),
						R.string.billboard_no_register);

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
		// The season board request that was sent, if any, is cancelled.
		AppWorker.SeasonBoard account = mSeasonBoardTask;
		// A finished task is left alone; passing true lets a running task's thread be interrupted.
		if (account != null && account.getStatus() != AsyncTask.Status.FINISHED) {
			account.cancel(true);
		}
		super.onDestroyView();
	}
}
