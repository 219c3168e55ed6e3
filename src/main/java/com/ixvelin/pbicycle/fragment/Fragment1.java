/*
 * Shows a paged list of posts of type commonIssue inside a ScrollView, loading page 0 when the
 * view is created. A touch listener on the scroll view, when a drag ends at the bottom or top,
 * posts a delayed runnable that asks for the next page or reloads page 0. posttiezi sends the
 * current page number yemian, and tiezicallback reads that same field to choose between replacing
 * the list and appending to it, so yemian must not change while a request is pending. Tapping a
 * row opens one of two detail screens according to the row's type text.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import zidongyi.noScrollListview;

public class Fragment1 extends Fragment implements AdapterView.OnItemClickListener{

	private noScrollListview aliebiao;
	private ListView naliebiao;
	private MyAdapter my_adapter;
	private AppWorker mAppWorker;
	private AppWorker.tiezi mTieziTask;
	private com.ixvelin.pbicycle.entity.RequestConfig.tiezigengxinConfig mConfig;
	private com.ixvelin.pbicycle.entity.RequestData.tieziData mData;
	private List<AppWorker.issue> tiezi123;  
	private List<AppWorker.issue> zengjia;
	private AppWorker.issue currentIssue;
    private ScrollView scrollView;
    private LinearLayout donghua,pullRefresh;
    /**
     * Counts ACTION_MOVE events since the last ACTION_UP; a plain tap leaves it at 0 and so never
     * triggers a load.
     */
    private int  index=0;
    /**
     * Rows per page, sent with each request; set to 10 in onCreateView.
     */
    int  shuliang;
    int  yemian;
    String  Type="";
	 private Handler handler;
     private Runnable updateThread;
     private Runnable pullRefreshThread;
	String issueId,nickName,nickImage,issueCont,issuetime,issueImage,issueName; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view=inflater.inflate(R.layout.liebiaolist, container, false);
         aliebiao=(noScrollListview) view.findViewById(R.id.liebiao);
         scrollView=(ScrollView) view.findViewById(R.id.huadongshuaxin);
         donghua=(LinearLayout) view.findViewById(R.id.donghua);
         pullRefresh=(LinearLayout) view.findViewById(R.id.pullRefresh);
         aliebiao.setOnItemClickListener(this);   
         Type = "commonIssue";
         yemian=0;

         shuliang=10;
         // This first request goes out before chushihua creates handler, which is fine because
         // only the touch path and onDestroyView use handler.
         posttiezi();  
         chushihua();
		return view;
	}
	
	private void chushihua() {
	       scrollView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {  
		             case MotionEvent.ACTION_MOVE:  
		            	index+=1;  
		                 break;  
		             default:   
		                 break;  
						}

					// Only a release after at least one move counts as a pull; the counter is
					// reset so the next gesture starts from 0.
					if (event.getAction() == MotionEvent.ACTION_UP)  
					{  
					          if(index>0)
					          {
		            	  index=0;
		                  View view = (View) ((ScrollView) v).getChildAt(0);
				            // The view is at the bottom when the child's measured height is no
				            // more than the scroll offset plus the visible height: content 2000
				            // px, view 800 px and scrollY 1200 px give 2000 <= 2000.
				            if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {   
				            	// 滑到底部：加载下一页
				            	donghua.setVisibility(View.VISIBLE);
		                        // The runnable runs 700 ms later, sends the request, then hides
		                        // donghua again.
		                        handler.postDelayed(updateThread, 700); 
				            } else if (v.getScrollY() == 0) {   
				            	// 位于顶部：刷新第一页
		                        pullRefresh.setVisibility(View.VISIBLE);
		                        handler.postDelayed(pullRefreshThread, 700); 
		                    } 
		            }  
					}
					// Returning false lets the ScrollView still handle the touch and scroll
					// normally.
					return false;
				}
			});
	       handler = new Handler();
	        updateThread = new Runnable() {  
	            @Override  
	            public void run() {  
	               // The page number is advanced before the request is sent, so the callback sees
	               // the new page. Until a first page has loaded, page 0 is asked for again.
	               if (tiezi123 != null) {
	                   yemian+=1;
	               }
	               posttiezi();
	               donghua.setVisibility(View.GONE); 
	            }   
	        };
	        
	        pullRefreshThread = new Runnable() {  
	            @Override  
	            public void run() {  
	               // Resetting to 0 makes the callback replace the list and adapter instead of
	               // appending.
	               yemian=0;
	               posttiezi();
	               pullRefresh.setVisibility(View.GONE); 
	            }   
	        };
	  }
	
	/**
	 * Each call builds a fresh config and a new AppWorker; mTieziTask keeps only the latest task,
	 * which is the one onDestroyView cancels.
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
		mTieziTask = mAppWorker.tiezi(mConfig);
		
		mAppWorker.setCallback(new tiezicallback());
	}
	private class tiezicallback implements AppWorker.RequestCallback{

		@Override
    	public void onPreUpdate() {
	
    	}
		@Override
		public void onProgressUpdate(ResultBase update){
		}

		@Override
		 public void onPostResult(ResultBase result)  
	        {  
			 // The result can arrive after the fragment is detached; getActivity() is then null,
			 // and the toasts and adapter below would fail.
			 if (getActivity() == null) {
				 return;
			 }
			 if (result.isException()) {  
		        	Toast.makeText(getActivity()
								.getApplicationContext(),
								result.getExMsg(),
								Toast.LENGTH_SHORT).show();  
		        	
		        }else if(result.isDataEmpty()){
		        	// An empty result is reported with the same getExMsg text and leaves the list
		        	// and yemian as they are.
		        	Toast.makeText(getActivity()
							.getApplicationContext(),
							result.getExMsg(),Toast.LENGTH_SHORT).show();  

		        }
			 else if (result instanceof AppWorker.TieziResult) {  
	                  AppWorker.TieziResult code = (AppWorker.TieziResult) result;
	                  // Page 0 replaces tiezi123 and builds a new adapter; any later page appends
	                  // its issues to tiezi123 in order and only notifies the existing adapter.
	                  if(yemian==0){
	                  tiezi123 = code.getIssueList();  
	                  my_adapter=new MyAdapter(getActivity(),tiezi123);
	                  aliebiao.setAdapter(my_adapter);
	                  }
	                  
	                  if(yemian>0){
	                  zengjia = code.getIssueList(); 
	                  for(int i=0;i<zengjia.size();i++){
	                	currentIssue=zengjia.get(i);
	                	
	                	tiezi123.add(currentIssue);
	                }
	                my_adapter.notifyDataSetChanged();  
	                  }
	                
	                Log.d("a1",tiezi123+"a123"); 
	                
		        }  
	        }
			
		}

	private void init() {
		
		aliebiao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The post id and type are read back from the tapped row's id and leixing text views, not
		// from the adapter's list.
		TextView id=(TextView) arg1.findViewById(R.id.id);
		TextView leixing=(TextView) arg1.findViewById(R.id.leixing);
		// Type commonIssue opens z_lifetiezi and every other type opens tiezineirong; both get the
		// post id under the key "id".
		if(leixing.getText().toString().equals("commonIssue")){
			 Intent intent = new Intent(getActivity(),z_lifetiezi.class);
				Bundle bundle =new Bundle();
				bundle.putString("id", id.getText().toString());
				intent.putExtras(bundle);	
				Log.v("555", "commonIssue");
				startActivity(intent); 
		}else{
			 Intent intent = new Intent(getActivity(),tiezineirong.class);
				Bundle bundle =new Bundle();
				bundle.putString("id", id.getText().toString());
				Log.v("555", "活动");
				intent.putExtras(bundle);  
				startActivity(intent); 
		}
		
	} 

	@Override
	public void onDestroyView() { 
		
		// The last request sent; it is cancelled so that its result does not reach this view.
		AppWorker.tiezi account=mTieziTask;

		if(account != null && account.getStatus() != AsyncTask.Status.FINISHED){
			account.cancel(true);
		}
		// Removing the pending runnables stops a delayed load or refresh from running against
		// views that are being destroyed.
		handler.removeCallbacks(updateThread);
		handler.removeCallbacks(pullRefreshThread);
		super.onDestroyView();
	}

}
