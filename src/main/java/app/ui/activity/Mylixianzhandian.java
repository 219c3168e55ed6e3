/*
 * Lists AppWorker.lixiadn items by station name, reusing row views through a ViewHolder kept in
 * each view's tag. Rows at even indexes get a white background on their beise layout.
 */
package app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

public class Mylixianzhandian extends BaseAdapter{

	private Context context;
	  /**
	   * Read by position in getView, and its size is the row count.
	   */
	  public List<AppWorker.lixiadn> mList;
	  public LayoutInflater layoutInflater;
	  private String id;
	  private String leixing;

	  public Mylixianzhandian(Context s, List<AppWorker.lixiadn> mList) {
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
	    ViewHolder viewHolder;


	    // On first use the row is inflated and its two views are cached, so recycled rows skip
	    // findViewById.
	    if (convertView == null) {
	      viewHolder = new ViewHolder();
	      convertView = layoutInflater.inflate(R.layout.itemlixian, null);
	     viewHolder.zhandian = (TextView) convertView.findViewById(R.id.zhandian);
	     viewHolder.beise=  (LinearLayout) convertView.findViewById(R.id.beise);
	         
	     
	      convertView.setTag(viewHolder);
	    } else {
	      viewHolder = (ViewHolder) convertView.getTag();
	    }


		    // The position must be below mList.size(), which getCount reports.
		    final AppWorker.lixiadn bean = mList.get(pst);
		    viewHolder.zhandian.setText(bean.getStationName());
		    
		    // For pst 0, 2 and 4 the expression gives 1, so the first, third and fifth rows turn
		    // white. pst 1 gives 2 % 2 = 0, and no background call is made.
		    if((pst+1)%2==1){
		    	viewHolder.beise.setBackgroundResource(R.color.white);
		    }

	    return convertView;

	  }

	  class ViewHolder {
		  LinearLayout beise;
	  TextView zhandian;
	  }
	}
