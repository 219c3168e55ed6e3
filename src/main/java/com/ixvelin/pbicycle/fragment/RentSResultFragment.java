/*
 * Shows a loading view, then on a worker result swaps it for a station list that has an
 * empty-state view. initRootView inflates the loading stub and creates a UserAccountWorker with
 * OnRentHistoryCallback. On the first result the callback hides the loading view and builds the
 * result and empty views from their stubs. Later results only make the existing result view
 * visible again.
 */
package com.ixvelin.pbicycle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.adapter.SearchStationAdapter;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RentHistory;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

import java.util.ArrayList;
import java.util.List;

public class RentSResultFragment extends Fragment {

	private View mRootView;

	private View vsLoading;
	private View vsResult;
	private View vsEmpty;

	private ListView lvHistory;

	private UserAccountWorker mWorker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.brt_sresult_fragment,
				container, false);
		mRootView = rootView;
		initRootView();
		return rootView;
	}

	private void initRootView() {
		initWaitingView();
		initWorker();
	}

	private void initWorker() {
		mWorker = new UserAccountWorker((AppContext) getActivity()
				.getApplicationContext());
		mWorker.setCallback(new OnRentHistoryCallback());
	}

	private void initWaitingView() {
		// Inflated at once so the loading view shows from the start; the callback hides it later.
		vsLoading = ((ViewStub) mRootView.findViewById(R.id.vs_loading))
				.inflate();
	}

	private void initResultView() {

		vsResult = ((ViewStub) mRootView.findViewById(R.id.vs_sresult))
				.inflate();
		vsResult.setVisibility(View.VISIBLE);
		lvHistory = (ListView) vsResult.findViewById(R.id.lv_sresult);

		// The empty view comes from its own stub and is tied to the list, so the list shows it
		// whenever the adapter has no rows.
		vsEmpty = ((ViewStub) mRootView.findViewById(R.id.vs_empty)).inflate();
		lvHistory.setEmptyView(vsEmpty);
		lvHistory.setAdapter(new SearchStationAdapter(getActivity(),
				getHistory()));
	}

	/**
	 * Returns a new list with no entries, so the list above falls back to its empty view.
	 */
	private List<RentHistory> getHistory() {
		List<RentHistory> historys = new ArrayList<>();
		RentHistory history = new RentHistory();
		history.setStationCode("33123123343434");
		return historys;
	}

	private class OnRentHistoryCallback implements UserAccountWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			vsLoading.setVisibility(View.GONE);
			// A ViewStub can be inflated only once, so the result and empty views are built on the
			// first result and reused after that.
			if (vsResult == null) {
				initResultView();
			}
			vsResult.setVisibility(View.VISIBLE);
		}

	}

}
