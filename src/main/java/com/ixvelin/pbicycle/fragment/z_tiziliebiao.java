/*
 * Shows a paged list of posts fetched from the server, filtered by a type string chosen with three
 * tab buttons. Each request goes through posttiezi, which sends the page number yemian, the page
 * size shuliang and Type to an AppWorker, and a tiezicallback renders the reply. A tab click
 * resets yemian to 0 and refetches. Dragging the scroll view to its bottom shows a loading row
 * and, a second later, requests the next page to append. Tapping a row opens one of two detail
 * screens, depending on the row's type.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.activity.MyAdapter;
import app.ui.activity.z_lifetiezi;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.tiezineirong;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;
import java.util.Map;

import geoffery.uploadpic.fatieActivity;

import zidongyi.noScrollListview;

public class z_tiziliebiao extends Fragment implements AdapterView.OnItemClickListener {

	private View mRootView;

	private List<AppWorker.issue> zengjia;
	private AppWorker.issue currentIssue;
	private noScrollListview aliebiao;
	private List<AppWorker.issue> tiezi123;
	private MyAdapter my_adapter;
	private Button tabButton0, tabButton1, tabButton2, fatie;
	String nickName, nickImage, issueCont, issuetime, issueName, issueId,
			issueImage;
	private TextView tv_back_header_title;
	private Button loadMoreButton;
	private LinearLayout donghua;
	private ScrollView scrollView;
	private List<Map<String, Object>> datalist;
	/**
	 * Counts ACTION_MOVE events in the current gesture, so a plain tap with no moves never
	 * triggers a load of the next page.
	 */
	private int index = 0;
	private Handler handler;
	private Runnable updateThread;
	/**
	 * Page size sent to each request, set to 5 in onCreateView.
	 */
	int shuliang;
	/**
	 * Zero-based page number. Each tab click resets it to 0, and each load-more raises it by one.
	 */
	int yemian;
	private RequestConfig.tiezigengxinConfig mConfig;
	private RequestData.tieziData mData;
	private AppWorker mAppWorker;
	String Type = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.tiezi, container, false);
		aliebiao = (noScrollListview) mRootView
				.findViewById(R.id.liebiao);
		aliebiao.setOnItemClickListener(this);
		// Type and yemian must be set before posttiezi, because the callback copies both to decide
		// whether its reply is still current.
		Type = "allIssue";
		yemian = 0;
		shuliang = 5;
		posttiezi();
		chushihua();
		return mRootView;
	}

	private void chushihua() {
		scrollView = (ScrollView) mRootView.findViewById(R.id.huadongshuaxin);
		donghua = (LinearLayout) mRootView.findViewById(R.id.donghua);
		tabButton0 = (Button) mRootView.findViewById(R.id.button0);
		tabButton1 = (Button) mRootView.findViewById(R.id.button1);
		tabButton2 = (Button) mRootView.findViewById(R.id.button2);
		fatie = (Button) mRootView.findViewById(R.id.fatie);
		tv_back_header_title = (TextView) mRootView
				.findViewById(R.id.tv_back_header_title);
		tv_back_header_title.setText("生活");

		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {

				case MotionEvent.ACTION_MOVE:
					index++;
					break;
				}
				// Bottom check example: with a content height of 1500, a viewport of 800 and
				// scrollY 700, 1500 <= 700 + 800 holds, so the next page loads. At scrollY 600 it
				// does not.
				if (ev.getAction() == MotionEvent.ACTION_UP && index > 0) {
					index = 0;
					ScrollView scrollView = (ScrollView) v;

					View view = scrollView.getChildAt(0);

					if (view.getMeasuredHeight() <= scrollView.getScrollY()
							+ scrollView.getHeight()) {

						donghua.setVisibility(View.VISIBLE);
						// handler and updateThread are assigned later in this same method, before
						// any touch can arrive, so both are set by the time this runs.
						handler.postDelayed(updateThread, 1000);

					}
				}
				// Returning false lets the ScrollView still handle the event and keep scrolling.
				return false;
			}
		});

		handler = new Handler();
		updateThread = new Runnable() {

			@Override
			public void run() {
				// Raising yemian before posttiezi makes the new callback capture the next page
				// number, so its reply is appended rather than replacing the list.
				yemian++;
				posttiezi();
				donghua.setVisibility(View.GONE);
			}
		};

		fatie.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(getActivity(),
								fatieActivity.class));
					}

				});
		tabButton0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tabButton0.setBackgroundResource(R.drawable.selected1);
				tabButton0.setTextColor(getResources().getColor(R.color.ju));
				tabButton1.setBackgroundResource(R.drawable.bianxian);
				tabButton1.setTextColor(getResources().getColor(R.color.hui));
				tabButton2.setBackgroundResource(R.drawable.bz_touming);
				tabButton2.setTextColor(getResources().getColor(R.color.hui));
				Type = "allIssue";
				// Resetting to page 0 makes the reply replace the list. It also makes any reply
				// still pending for a higher page of the old tab be discarded.
				yemian = 0;
				posttiezi();
			}
		});
		tabButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tabButton1.setBackgroundResource(R.drawable.selected2);
				tabButton1.setTextColor(getResources().getColor(R.color.ju));
				tabButton0.setBackgroundResource(R.drawable.bz_touming);
				tabButton0.setTextColor(getResources().getColor(R.color.hui));
				tabButton2.setBackgroundResource(R.drawable.bz_touming);
				tabButton2.setTextColor(getResources().getColor(R.color.hui));
				Type = "commonIssue";
				yemian = 0;
				posttiezi();
			}
		});
		tabButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tabButton2.setBackgroundResource(R.drawable.selected3);
				tabButton2.setTextColor(getResources().getColor(R.color.ju));
				tabButton1.setBackgroundResource(R.drawable.bianxian);
				tabButton1.setTextColor(getResources().getColor(R.color.hui));
				tabButton0.setBackgroundResource(R.drawable.bz_touming);
				tabButton0.setTextColor(getResources().getColor(R.color.hui));
				Type = "activIssue";
				yemian = 0;
				posttiezi();
			}
		});

	}

	/**
	 * Builds a fresh config and data object for the current page, size and type, and sends them
	 * with a new AppWorker on each call. The callback is attached after the request and captures
	 * yemian and Type as they are at that moment.
	 */
	private void posttiezi() {
		mConfig = new RequestConfig.tiezigengxinConfig();
		mData = new RequestData.tieziData();
		mData.setStartPage(yemian);
		mData.setLinePerPage(shuliang);
		mConfig.addType(Type);
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext) getActivity()
				.getApplicationContext());
		mAppWorker.tiezi(mConfig);

		mAppWorker.setCallback(new tiezicallback());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Reads the post id and type from TextViews inside the tapped row, so the row layout used
		// by MyAdapter must contain R.id.id and R.id.leixing.
		TextView id = (TextView) arg1.findViewById(R.id.id);
		TextView leixing = (TextView) arg1.findViewById(R.id.leixing);
		// Only commonIssue rows open z_lifetiezi. Every other type, including activIssue, opens
		// tiezineirong. Both receive the post id under the key "id".
		if (leixing.getText().toString().equals("commonIssue")) {
			Intent intent = new Intent(getActivity(), z_lifetiezi.class);
			Bundle bundle = new Bundle();

			bundle.putString("id", id.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), tiezineirong.class);
			Bundle bundle = new Bundle();

			bundle.putString("id", id.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	private class tiezicallback implements AppWorker.RequestCallback {// 帖子回调

		/**
		 * Captured when the callback is built, so each reply remembers which page and type it was
		 * requested for.
		 */
		private final int page = yemian;
		private final String type = Type;

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {

			// Drops stale replies: the fragment is detached, the tab has changed, or the page was
			// reset. For example, page 2 is requested and then a tab click sets yemian to 0, so 2
			// > 0 and the reply is ignored.
			if (getActivity() == null || !type.equals(Type) || page > yemian) {
				return;
			}
			if (result.isException()) {
				Toast.makeText(getActivity().getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) { // 判断为空

				Toast.makeText(getActivity().getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
				if (result instanceof AppWorker.TieziResult) {

					AppWorker.TieziResult code = (AppWorker.TieziResult) result;
					// Page 0 replaces the list and builds a new adapter. Later pages append to the
					// existing list, falling back to a replace if no list exists yet.
					if (page == 0 || tiezi123 == null) {
						tiezi123 = code.getIssueList();
						my_adapter = new MyAdapter(getActivity(), tiezi123);
						aliebiao.setAdapter(my_adapter);
					} else {
						zengjia = code.getIssueList();

						for (int i = 0; i < zengjia.size(); i++) {
							currentIssue = zengjia.get(i);
							tiezi123.add(currentIssue);
						}

						// Appending changes tiezi123 in place. notifyDataSetChanged then asks the
						// list view to redraw its rows.
						my_adapter.notifyDataSetChanged();
					}
					Log.d("a1", tiezi123 + "a123");
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}
	}

}
