/*
 * Lets the user search stations by name or by code and keeps a list of past searches. The search
 * button reads the keywords into a shared SearchHistoryConfig and rejects empty ones. It then
 * records the config in the history adapter and opens StationResultActivity with it. Tapping a
 * history row repeats that search, while the adapter's clear row asks for confirmation and then
 * empties the history. The search type is picked in a dialog whose radio buttons set the type
 * string on the same config, and history is restored in onStart and stored in onStop and
 * onDestroy.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.StationResultActivity;
import com.ixvelin.pbicycle.adapter.SearchHistoryAdapter;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.widget.FreshEditTextView;

public class RentSearchFragment extends Fragment {

	private View mRootView;

	private FreshEditTextView mSearchBoxView;
	private Button btnSearch;
	private ListView lvSearchHistory;

	/**
	 * Reused for every search started from the button: the dialog sets its type, each click sets
	 * its keywords, and this same object goes to addHistory.
	 */
	private RequestConfig.SearchHistoryConfig mConfig;

	private LinearLayout llSearchType;
	private RadioGroup rgSelector;
	private TextView tvSearchType;
	private RadioButton rbNameSelector;
	private RadioButton rbCodeSelector;

	private FreshAlertDialog fadSelectorDialog;
	private FreshAlertDialog fadConfirmDialg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.brt_search_fragment,
				container, false);
		mRootView = rootView;
		initRootView();
		return rootView;
	}

	@Override
	public void onStart() {
		// History is reloaded from storage on every start and saved in onStop and onDestroy, so
		// this view must exist at these points in the lifecycle.
		SearchHistoryAdapter adapter = (SearchHistoryAdapter) lvSearchHistory
				.getAdapter();
		// Restored before super.onStart, so the list shows saved history as soon as the fragment
		// starts.
		adapter.restoreHistorys();
		super.onStart();
	}

	@Override
	public void onStop() {
		SearchHistoryAdapter adapter = (SearchHistoryAdapter) lvSearchHistory
				.getAdapter();
		adapter.storeHistorys();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		SearchHistoryAdapter adapter = (SearchHistoryAdapter) lvSearchHistory
				.getAdapter();
		// Stored again on destroy as well as in onStop, so history is written even if onStop is
		// skipped.
		adapter.storeHistorys();
		super.onDestroy();
	}

	private void initRootView() {
		initButtonView();
		// The history view is set up before the others because the lifecycle methods above read
		// its adapter.
		initHistoryView();
		initSearchView();
		initSearchTypeView();
	}

	private void initButtonView() {
		btnSearch = (Button) mRootView.findViewById(R.id.bt_search_button);
		btnSearch.setOnClickListener(new OnStartSearchClickListener());
	}

	private void initSearchView() {
		mSearchBoxView = (FreshEditTextView) mRootView
				.findViewById(R.id.sbv_brt_search);
	}

	private void initHistoryView() {
		lvSearchHistory = (ListView) mRootView
				.findViewById(R.id.lv_search_history);
		lvSearchHistory.setAdapter(new SearchHistoryAdapter(getActivity()));
		// Inflated without a parent, then added to the list's parent so the empty view sits in the
		// layout where setEmptyView can show it.
		View emptyView = getActivity().getLayoutInflater().inflate(
				R.layout.brt_historyempty, null);
		ViewGroup vgParent = (ViewGroup) lvSearchHistory.getParent();
		vgParent.addView(emptyView);
		lvSearchHistory.setEmptyView(emptyView);
		lvSearchHistory.setOnItemClickListener(new OnHistoryClickListener());
	}

	private void initSearchTypeView() {
		llSearchType = (LinearLayout) mRootView
				.findViewById(R.id.ll_search_type);
		tvSearchType = (TextView) mRootView.findViewById(R.id.tv_search_type);
		llSearchType.setOnClickListener(new OnSearchTypeClickListener());
		// The selector dialog lives on the fragment, so it is built once and kept if the view is
		// created again.
		if (fadSelectorDialog == null) {
			fadSelectorDialog = ActivityUtil
					.searchTypeSelectorDialog(getActivity());
		}
		// The radio group and buttons are looked up in the dialog, not in mRootView, because they
		// belong to the dialog's layout.
		rgSelector = (RadioGroup) fadSelectorDialog
				.findViewById(R.id.rg_type_selector);
		rgSelector.setOnCheckedChangeListener(new OnTypeSelectorListener());
		rbNameSelector = (RadioButton) fadSelectorDialog
				.findViewById(R.id.brt_search_by_name);
		rbCodeSelector = (RadioButton) fadSelectorDialog
				.findViewById(R.id.brt_search_by_code);
		initSearchConfig();
	}

	private void initSearchConfig() {
		mConfig = new RequestConfig.SearchHistoryConfig();
		// Search by name is the type used until a choice is made in the dialog.
		mConfig.setSearchType("station_name_type");
	}

	private boolean checkText(RequestConfig.SearchHistoryConfig config) {
		// TextUtils.isEmpty treats both null and zero-length keywords as empty, so a search is
		// refused and a toast shows.
		if (TextUtils.isEmpty(config.getKeywords())) {
			ActivityUtil.showToast(getActivity().getApplicationContext(),
					R.string.brt_keywords_empty_alert);
			return false;
		}
		return true;
	}

	private class OnOkListener implements DialogInterface.OnClickListener {

		private SearchHistoryAdapter imAdapter;

		public OnOkListener(SearchHistoryAdapter adapter) {
			imAdapter = adapter;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			((SearchHistoryAdapter) lvSearchHistory.getAdapter()).clearHistorys();
			dialog.dismiss();
		}

	}

	private class OnCancleListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}

	private class OnHistoryClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SearchHistoryAdapter adapter = (SearchHistoryAdapter) parent
					.getAdapter();
			// One row position is the clear action; every other row holds a saved
			// SearchHistoryConfig that is searched again.
			if (adapter.getClearItemPosition() == position) {
				// The confirm dialog is built once; OnOkListener clears the list's current adapter.
				if (fadConfirmDialg == null) {
					fadConfirmDialg = ActivityUtil.clearConfirmDialog(
							getActivity(), new OnOkListener(adapter),
							new OnCancleListener());
				}
				if (!fadConfirmDialg.isShowing()) {
					fadConfirmDialg.show();
				}
			} else {
				RequestConfig.SearchHistoryConfig config = (RequestConfig.SearchHistoryConfig) adapter
						.getItem(position);
				startSearchResultActivity(config);
			}
		}

	}

	private void startSearchResultActivity(
			RequestConfig.SearchHistoryConfig config) {
		SearchHistoryAdapter adapter = (SearchHistoryAdapter) lvSearchHistory
				.getAdapter();
		// Every search, new or from history, is added to history before the result activity
		// starts.
		adapter.addHistory(config);
		Intent intent = new Intent(getActivity(), StationResultActivity.class);
		intent.putExtra("searchHistoryConfig_key",
				config);
		startActivity(intent);
	}

	private class OnTypeSelectorListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The dialog closes on any change; only the two known ids update the label and the
			// type string on mConfig.
			fadSelectorDialog.dismiss();
			if (checkedId == rbNameSelector.getId()) {
				tvSearchType.setText(rbNameSelector.getText());
				mConfig.setSearchType("station_name_type");
			} else if (checkedId == rbCodeSelector.getId()) {
				tvSearchType.setText(rbCodeSelector.getText());
				mConfig.setSearchType("station_code_type");
			}
		}

	}

	private class OnSearchTypeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The check stops a second tap from showing the dialog again while it is already open.
			if (!fadSelectorDialog.isShowing()) {
				fadSelectorDialog.show();
			}
		}

	}

	private class OnStartSearchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The text is taken exactly as typed, so spaces stay in the keywords and a string of
			// only spaces passes checkText.
			String keywords = mSearchBoxView.getEditableText().toString();
			mConfig.setKeywords(keywords);
			if (checkText(mConfig)) {
				startSearchResultActivity(mConfig);
			}
		}

	}

}
