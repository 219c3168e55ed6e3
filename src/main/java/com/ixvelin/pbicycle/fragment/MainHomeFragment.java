/*
 * Shows the home screen as a grid of six navigation tabs plus a button that dials the support
 * number. The tab list is built once from the main_tabs_title string array and tab drawables, then
 * kept in a static field that later instances reuse. A grid position is matched against the TAB_
 * constants, which follow the order getTabs adds the tabs. Positions 0, 1, 3 and 4 start an
 * activity, and the rent and message positions open nothing.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BicycleBackActivity;
import com.ixvelin.pbicycle.activity.StationMapActivity;
import com.ixvelin.pbicycle.activity.UserCenterActivity;
import com.ixvelin.pbicycle.activity.UserGuidActivity;
import com.ixvelin.pbicycle.adapter.MainHomeAdapter;
import com.ixvelin.pbicycle.adapter.MainHomeAdapter.Tab;

import java.util.ArrayList;
import java.util.List;

public class MainHomeFragment extends Fragment{
	
	/**
	 * Grid positions of the tabs; each value must match the index at which getTabs adds that tab.
	 */
	public static final byte TAB_USER_GUID = 0;
	public static final byte TAB_LOCATION  = 1;
	public static final byte TAB_RENT      = 2;
	public static final byte TAB_RETURN    = 3;
	public static final byte TAB_USER 	   = 4;
	public static final byte TAB_MSG       = 5;

	
	/**
	 * Static, so it is built by the first instance that needs it and shared by every later one for
	 * the life of the process.
	 */
	public static List<Tab> mTabs;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main_home_fragment, container, false);
		initView(rootView);
		return rootView;
	}
	
	private void initView(View rootView){
		// initTabs must run first, because initChildView hands mTabs to the grid adapter.
		initTabs();
		initChildView(rootView);
		initCallButton(rootView);
	}
	
	private void initChildView(View rootView){
		GridView grid = (GridView)rootView.findViewById(R.id.main_navigate_grid);
		MainHomeAdapter adapter = new MainHomeAdapter(getActivity(), mTabs);
		grid.setAdapter(adapter);
		
		grid.setOnItemClickListener(new OnTabClickListener());
	}
	
	private void initCallButton(View rootView){
		LinearLayout call = (LinearLayout)rootView.findViewById(R.id.ll_user_server_call);
		call.setOnClickListener(new OnCallServerAction());
	}
	
	private void initTabs(){
		if( mTabs == null ){
			mTabs = getTabs();
		}
	}
	private List<Tab> getTabs(){
		// The array must hold at least six titles, since indexes 0 to 5 are read below.
		String[] titles = getResources().getStringArray(R.array.main_tabs_title);
		
		List<Tab> tabs = new ArrayList<Tab>();
		  Tab userGuid = new Tab();
		      userGuid.setIcon(getResources().getDrawable(R.drawable.main_tab_user_guid));
			  userGuid.setTitle(titles[0]);
		  tabs.add(userGuid);
		      
	      Tab location = new Tab();
	  	      location.setIcon(getResources().getDrawable(R.drawable.main_tab_location));
			  location.setTitle(titles[1]);
	      tabs.add(location);
	      
	      Tab rent = new Tab();
	          rent.setIcon(getResources().getDrawable(R.drawable.main_tab_rent));
		  	  rent.setTitle(titles[2]);
	      tabs.add(rent);
	      
	      Tab returnt = new Tab();
	      	  returnt.setIcon(getResources().getDrawable(R.drawable.main_tab_return));
	      	  returnt.setTitle(titles[3]);
	      tabs.add(returnt);
	      
	      Tab user = new Tab();
	      	  user.setIcon(getResources().getDrawable(R.drawable.main_tab_user));
	      	  user.setTitle(titles[4]);
	      tabs.add(user);
	      
	      Tab msg = new Tab();
	      	  msg.setIcon(getResources().getDrawable(R.drawable.main_tab_msg));
	      	  msg.setTitle(titles[5]);
	      tabs.add(msg);
		
		return tabs;
	}
	
	private class OnCallServerAction implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getString(R.string.main_user_server_number)));
			startActivity(intent);
		}
	}
	
	private class OnTabClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 5 (TAB_MSG) matches no branch, so clicking it does nothing.
			if( position == TAB_USER_GUID ){
				startActivity(new Intent(getActivity(), UserGuidActivity.class));
			}else if( position == TAB_LOCATION ){
				startActivity(new Intent(getActivity(), StationMapActivity.class));
			}else if( position == TAB_RENT ){
				// the rent tab opens nothing
			}else if( position == TAB_RETURN ){
				startActivity(new Intent(getActivity(), BicycleBackActivity.class));
			}else if( position == TAB_USER ){
				
				startActivity(new Intent(getActivity(), UserCenterActivity.class));
			}
		}
	}
}
