/*
 * Drives an expandable list with one group and one child, styled by a phone type string compared
 * against fixed brand strings. The group row gets a brand-specific title and an up or down arrow
 * that follows isExpanded. The child row inflates a brand-specific layout with a default fallback.
 * Taps on its tv_design view go to the registered OnItemClickLitener. getGroup and getChild return
 * null, so all content comes from the layouts and string literals.
 */
package com.ixvelin.pbicycle.activity;

import android.content.ClipData.Item;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

import java.util.ArrayList;

public class MyExpandableListAdapter  extends BaseExpandableListAdapter{	  
	private OnItemClickLitener mOnItemClickLitener;
	private String phoneType;

	 public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	  {
	        this.mOnItemClickLitener = mOnItemClickLitener;
	  }
    
    /**
     * phoneType is compared with equals in both view methods, and only this constructor assigns
     * it. The list-taking constructor keeps just the context.
     */
    public MyExpandableListAdapter(Context c,String phone)  { 
    	phoneType=phone;
        this.mContext = c;  
    }
    
    public MyExpandableListAdapter(  
            ArrayList<Object> gData,  
            ArrayList<ArrayList<Item>> iData, Context context) {  
        this.mContext=context;  
       
    }  
  
    // 一级列表元素的个数  
    @Override  
    public int getGroupCount() {  
        // Always a single group with a single child, independent of any constructor arguments.
        return 1;  
    }  
  
    // 二级列表中元素的个数  
    @Override  
    public int getChildrenCount(int groupPosition) {  
        return 1;  
    }  
  
    // 获取一级列表元素  
    @Override  
    public Object getGroup(int groupPosition) {  
        return null;  
    }  
  
    // 获取二级列表中的元素  
    @Override  
    public Item getChild(int groupPosition, int childPosition) {  
        return null;  
    }  
  
    @Override  
    public long getGroupId(int groupPosition) {  
        return groupPosition;  
    }  
  
    @Override  
    public long getChildId(int groupPosition, int childPosition) {  
        return childPosition;  
    }  
  
    @Override  
    public boolean hasStableIds() {  
        return false;  
    }  
  
    // 获取一级列表的view  
    @Override  
    public View getGroupView(int groupPosition, boolean isExpanded,  
            View convertView, ViewGroup parent) {  
    	// Inflated fresh on each call without using convertView.
    	View view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_group, parent, false);
        TextView tv_group_name=(TextView) view.findViewById(R.id.tv_group_name);
        // The title covers six of the eight strings matched in getChildView. The two not covered
        // here, and unknown values, keep the group layout's own text.
        if(phoneType.equals("小米")){
        	tv_group_name.setText("MIUI 神隐模式");
        }else if(phoneType.equals("华为")){
        	tv_group_name.setText("华为 受保护的后台运用");
        }
        else if(phoneType.equals("魅族")){
        	tv_group_name.setText("魅族 手机加速白名单");
        }else if(phoneType.equals("一加")){
        	tv_group_name.setText("一加 锁屏运行权限");
        }else if(phoneType.equals("vivo")){
        	tv_group_name.setText("vivo 手机清理白名单");
        }else if(phoneType.equals("OPPO")){
        	tv_group_name.setText("OPPO 耗电应用管理");
        }
        ImageView arrow=(ImageView) view.findViewById(R.id.iv_arrow);
        if(isExpanded){
        	arrow.setBackgroundResource(R.drawable.phone_arrow_up);
        }
        else{
        	arrow.setBackgroundResource(R.drawable.phone_arrow_down);
        }
        return view;  
    }  
  
    // 获取二级列表中的view  
    @Override  
    public View getChildView(int groupPosition, int childPosition,  
            boolean isLastChild, View convertView, ViewGroup parent) {  
        View view ;
        // The eight recognised strings each map to a child layout. Anything else falls through to
        // item_exlist_itemry.
        if(phoneType.equals("小米")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_item, parent, false);
        }
        else if(phoneType.equals("HTC")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemhtc, parent, false);
        }
        else if(phoneType.equals("华为")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemhw, parent, false);
        }
        else if(phoneType.equals("OPPO")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemoppoz, parent, false);
        }
        else if(phoneType.equals("魅族")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemmza, parent, false);
        }
        else if(phoneType.equals("一加")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemyja, parent, false);
        }else if(phoneType.equals("三星")){
        		view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemsx, parent, false);
    	}
        else if(phoneType.equals("vivo")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemvivoa, parent, false);
        }
        else{
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemry, parent, false);
        }
        // The chosen child layout must provide a tv_design view for the click hookup below.
        final TextView tv_design=(TextView) view.findViewById(R.id.tv_design);
        // Checked at bind time, so the listener must be registered before the child is first shown
        // to take effect on that view.
        if(mOnItemClickLitener != null){
        	tv_design.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				mOnItemClickLitener.onItemClick(tv_design);
    			}
    		});
        }
        return view;  
    }  
  
    @Override  
    public boolean isChildSelectable(int groupPosition, int childPosition) {  
        return true;  
    }  
    
    /**
	* 用户自定义回调函数接口
	*
	*/
	public interface OnItemClickLitener{
		/**
		 * Called with the tv_design TextView that was tapped.
		 */
		void onItemClick(TextView view);
	}
    
    private Context mContext;
    private static class ViewHolderGroup {  
        private TextView tv_group_name;
    }  
  
    private static class ViewHolderItem {  
    }
  
    
  
}
