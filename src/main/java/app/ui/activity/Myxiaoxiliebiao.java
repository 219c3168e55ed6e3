/*
 * Lists AppWorker.xi notices, filling five text views per row from the item's banner, time, title,
 * content and unit getters. Row views are inflated once and reused through a ViewHolder stored in
 * the view's tag.
 */
package app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

public class Myxiaoxiliebiao extends BaseAdapter{
	
	
	 private Context context;
	  /**
	   * getCount reports its size, and getView reads it by position, so the list must be non-null
	   * before the adapter is attached.
	   */
	  public List<AppWorker.xi> mList;
	  public LayoutInflater layoutInflater;
	  private String id;
	  private String leixing;

	  public Myxiaoxiliebiao(Context s, List<AppWorker.xi> mList) {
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


	    // This branch runs only for a fresh row: it inflates itemxiaoxi and caches every child
	    // view, so a recycled row reaches its views through getTag alone.
	    if (convertView == null) {
	      viewHolder = new ViewHolder();
	      convertView = layoutInflater.inflate(R.layout.itemxiaoxi, null);
	      viewHolder.zhidingb=  convertView.findViewById(R.id.zhidingb);
	     viewHolder.biaoti = (TextView) convertView.findViewById(R.id.biaoti);
	     viewHolder.shi = (TextView) convertView.findViewById(R.id.shi);
	     viewHolder.waibiaoti = (TextView) convertView.findViewById(R.id.waibiaoti);
	         viewHolder.neiwen = (TextView) convertView.findViewById(R.id.neiwen);
	         viewHolder.fabudanwei = (TextView) convertView.findViewById(R.id.fabudanwei);
	     
	      convertView.setTag(viewHolder);
	    } else {
	      viewHolder = (ViewHolder) convertView.getTag();
	    }


		    // The position comes from the list view and stays below getCount, which keeps this get
		    // within range.
		    final AppWorker.xi bean = mList.get(pst);
		    AppWorker.xi bean1 = mList.get(0);
		    
		    // Every text view is overwritten on each bind, so a recycled row never keeps text from
		    // its previous notice.
		    viewHolder.biaoti.setText(bean.getNoticeBanner());
			viewHolder.shi.setText(bean.getNoticeTimes());
			viewHolder.waibiaoti.setText(bean.getNoticeTitle());
			viewHolder.neiwen.setText(bean.getNoticeCont());
			viewHolder.fabudanwei.setText(bean.getNoticeUnit());

	    return convertView;

	  }

	  /**
	   * Field names match the view ids they are looked up with.
	   */
	  class ViewHolder {
		  public View zhidingb;
	 public TextView biaoti,shi,waibiaoti,neiwen,fabudanwei;
	  }

}
