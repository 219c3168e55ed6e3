/*
 * Shows AppWorker.wodejifen rows, each with a type label, a progress bar tinted by the row's
 * colour string, and a score text that counts up. Every bind creates a Handler on the thread
 * calling getView and starts a background thread. That thread steps from 0 toward getCdSum, one
 * step per 50 ms, updates the bar, and posts each count to the handler, which writes it as the
 * score text. The ViewHolder's mHandler field is shared between successive binds of a recycled
 * row. A newer bind replaces it, which ends the older thread's loop and makes the older handler
 * drop its remaining messages.
 */
package app.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

public class MyjifenAdapter extends BaseAdapter{

	  /**
	   * Used only to load the progress drawables.
	   */
	  private Context context;
	  /**
	   * Indexed directly by position, and getCount is its size, so a null list fails on the first
	   * count.
	   */
	  public List<AppWorker.wodejifen> mList;
	  public LayoutInflater layoutInflater;
	  private String id;
	  private String leixing;

	  public MyjifenAdapter(Context s, List<AppWorker.wodejifen> mList) {
	    this.context = s;
	    this.mList = mList;
	    layoutInflater = LayoutInflater.from(s);

	  }

	  @Override
	  public int getCount() {
	    return mList.size();
	  }

	  @Override
	  public Object getItem(int pst) {
	    return mList.get(pst);
	  }

	  @Override
	  public long getItemId(int pst) {
	    return pst;
	  }


	  @Override
	  public View getView(final int pst, View convertView, final ViewGroup parent) {
	    // 优化ListView
	    final ViewHolder viewHolder;


	    // Views are inflated and looked up only once per row view, then cached in its tag for
	    // reuse.
	    if (convertView == null) {
	      viewHolder = new ViewHolder();
	      convertView = layoutInflater.inflate(R.layout.itemjifen, null);
	      viewHolder.progressBar1 = (ProgressBar) convertView.findViewById(R.id.progressBar1);
	      viewHolder.cdType = (TextView) convertView.findViewById(R.id.cdType);
	      viewHolder.cdSum = (TextView) convertView.findViewById(R.id.cdSum);
	     
	      convertView.setTag(viewHolder);
	    } else {
	      viewHolder = (ViewHolder) convertView.getTag();
	    }


		    // Declared final so the handler and the counting thread can read it.
		    final AppWorker.wodejifen bean = mList.get(pst);
		    viewHolder.cdType.setText(bean.getCdType());
	     
		bean.getCdMax();
		
		    if(bean.getCdSum()>bean.getCdMax()){
		    	
		    	bean.getCdSum();
		   }
		    

		    
		    // A fresh handler is bound to the current thread's Looper on each bind; its identity
		    // is what marks the latest bind.
		    Handler  mHandler = new Handler(){

		        @Override
		        public void handleMessage(Message msg)
		        {
		          
		        	
		        	bean.getCdMax();
		      		
		      	    if(bean.getCdSum()>bean.getCdMax()){
		      	    	
		      	    	bean.getCdSum();
		      	   }
		        	// A message that arrives after the row was rebound lands on a handler that is
		        	// no longer viewHolder.mHandler and is dropped. This keeps a recycled row from
		        	// showing a count from its previous item.
		        	if (viewHolder.mHandler != this) {
		        		return;
		        	}
		
		        	
		        // arg1 carries the step count: a message with arg1 7 shows "7分".
		        viewHolder.cdSum.setText(String.valueOf(msg.arg1)+"分");
		        
		        
		        }
		       
		    };
		    
		    // With a max of 50 and one unit per step, a cdSum of 30 fills the bar to 30/50. Sums
		    // above 50 keep counting in the text after the bar is full.
		    viewHolder.progressBar1.setMax(50);
		    viewHolder.progressBar1.setProgress(0);
		    viewHolder.cdSum.setText(bean.getCdSum() > 0 ? "0分" : bean.getCdSum() + "分");
		    // Publishing the new handler here stops any thread from an earlier bind of this row,
		    // because that thread's loop compares against this field.
		    viewHolder.mHandler = mHandler;
		    
		 // Each listed colour string selects its matching drawable. A colour outside the list
		 // keeps whatever drawable the recycled bar already has. getCdColor must be non-null,
		 // since trim is called on it.
		 if(bean.getCdColor().trim().equals("#47F557")){
				viewHolder.progressBar1.setProgressDrawable(context.getResources().getDrawable(R.drawable.se47f557)); 
					
				}
			
			
			if(bean.getCdColor().trim().equals("#47F5E3")){
				viewHolder.progressBar1.setProgressDrawable(context.getResources().getDrawable(R.drawable.se47f5e3));
			}
			if(bean.getCdColor().trim().equals("#6982FF")){
				viewHolder.progressBar1.setProgressDrawable(context.getResources().getDrawable(R.drawable.se6982ff));
			}
			if(bean.getCdColor().trim().equals("#B6F547")){
				viewHolder.progressBar1.setProgressDrawable(context.getResources().getDrawable(R.drawable.seb6f547));
			}
			if(bean.getCdColor().trim().equals("#F54747")){
				viewHolder.progressBar1.setProgressDrawable(context.getResources().getDrawable(R.drawable.sef54747));
			}
			if(bean.getCdColor().trim().equals("#F547C6")){
				viewHolder.progressBar1.setProgressDrawable(context.getResources().getDrawable(R.drawable.sef547c6));	
				}
			if(bean.getCdColor().trim().equals("#F59E47")){
				viewHolder.progressBar1.setProgressDrawable(context.getResources().getDrawable(R.drawable.sef59e47));
			}
			if(bean.getCdColor().trim().equals("#F5D847")){
				viewHolder.progressBar1.setProgressDrawable(context.getResources().getDrawable(R.drawable.sef5d847));
			}
			if(bean.getCdColor().trim().equals("#F5F547")){
				viewHolder.progressBar1.setProgressDrawable(context.getResources().getDrawable(R.drawable.sef5f547));
			}
			if(bean.getCdColor().trim().equals("#BC1DEA")){
				viewHolder.progressBar1.setProgressDrawable(context.getResources().getDrawable(R.drawable.sebc1dea));
			}
		    viewHolder.progressBar1.setIndeterminate(false);//设置等待状态不可见
		    // A new counting thread starts on every bind; a thread stops once its row has been
		    // bound again to a newer handler.
		    new Thread(){//子线程
	            @Override
	            public void run() {
	                try {
	                     int mCount = 0;
		      	    	// The sum is read once when the thread starts, so later changes to the
		      	    	// bean do not move the target.
		      	    	int cdSum = bean.getCdSum();
	                // With cdSum 0 or less the loop never runs and the text keeps the value set
	                // at bind.
	                while(mCount<cdSum && viewHolder.mHandler == mHandler) {
	                        mCount++;
	                        viewHolder.progressBar1.setProgress(mCount);//显示当前进度
	                        
	                        // The 50 ms pause sets the pace: a sum of 20 takes about one second to
	                        // count up.
	                        Thread.sleep(50);
	                        Message message = mHandler.obtainMessage();
	                        
	                        message.arg1 = mCount;
	                        mHandler.sendMessage(message);
	                       }
	                }catch (Exception e) {

	                }
	           
	    };//线程启动则会执行run方法中的内容
	    }.start();
	    return convertView;

	  }

	  /**
	   * Holds the row's views plus the handler of the row's most recent bind.
	   */
	  class ViewHolder {
		  public Handler mHandler;
	    public TextView cdType;
	 public ProgressBar progressBar1;
	 public TextView cdSum;
	  }
	}
