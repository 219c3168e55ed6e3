/*
 * Shows a GPS loading view while nearby stations are requested, and hides it when the worker
 * reports back. onCreateView inflates the layout. initRootView then inflates the loading stub and
 * creates a BicycleRentWorker, sets its callback and asks for nearby stations with a null
 * argument. OnNearbyCallback only hides the loading view, whatever the result holds.
 */
package com.ixvelin.pbicycle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.worker.BicycleRentWorker;

public class RentNearbyFragment extends Fragment {

	private View mRootView;

	private View vsLoading;
	private View vsEmpty;

	private BicycleRentWorker mWorker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.brt_nearby_fragment,
				container, false);
		mRootView = rootView;
		initRootView();
		return rootView;
	}

	private void initRootView() {
		// The loading view is inflated before the worker starts, so vsLoading is set by the time
		// the callback hides it.
		initWaitingView();
		initWorker();
	}

	private void initWorker() {
		mWorker = new BicycleRentWorker((AppContext) getActivity()
				.getApplicationContext());
		// The callback is registered before getNearbyStation is called, so the request never runs
		// without one.
		mWorker.setCallback(new OnNearbyCallback());
		mWorker.getNearbyStation(null);
	}

	private void initWaitingView() {
		vsLoading = ((ViewStub) mRootView.findViewById(R.id.vs_gps_loading))
				.inflate();
	}

	private class OnNearbyCallback implements BicycleRentWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Hidden on every result, success or not; nothing else in the view changes here.
			vsLoading.setVisibility(View.GONE);
		}

	}

}
