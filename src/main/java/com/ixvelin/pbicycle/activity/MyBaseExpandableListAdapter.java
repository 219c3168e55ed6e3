/*
 * Drives an expandable list with exactly one group and one child, whose content is picked by
 * comparing a phone type string against a fixed set of brand strings. The group row shows a
 * brand-specific title and an arrow that reflects its expanded state. The child row inflates a
 * brand-specific layout, falling back to a default one. Its tv_design view forwards taps to the
 * registered OnItemClickLitener. getGroup and getChild return null, so everything shown comes from
 * layouts and literals, not from data items.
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

public class MyBaseExpandableListAdapter  extends BaseExpandableListAdapter{	  
    

	private OnItemClickLitener mOnItemClickLitener;
	private String phoneType;

	 public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	  {
	        this.mOnItemClickLitener = mOnItemClickLitener;
	  }
    
    /**
     * Only this constructor sets phoneType, which both view methods call equals on. The other
     * constructor stores only the context and ignores both lists.
     */
    public MyBaseExpandableListAdapter(Context c,String phone)  { 
    	phoneType=phone;
        this.mContext = c;  
    }
    
    public MyBaseExpandableListAdapter(  
            ArrayList<Object> gData,  
            ArrayList<ArrayList<Item>> iData, Context context) {  
        this.mContext=context;  
       
    }  
  
    // 一级列表元素的个数  
    @Override  
    public int getGroupCount() {  
        // Fixed at one whatever data was passed, so the list shows a single expandable header.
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
        // Ids are simply positions. hasStableIds returning false tells the list not to rely on
        // them staying tied to the same item.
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
        // A new view is inflated on every call and convertView is not reused.
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_group, parent, false);
        TextView tv_group_name=(TextView) view.findViewById(R.id.tv_group_name);
        // Eight brand strings get a title. Any other phone type leaves the title text as defined
        // in the group layout.
        if(phoneType.equals("小米")){
        	tv_group_name.setText("MIUI 自启动管理");
        }else if(phoneType.equals("华为")){
        	tv_group_name.setText("华为 自启动管理");
        }
        else if(phoneType.equals("三星")){
        	tv_group_name.setText("三星 自动运行开关");
        }else if(phoneType.equals("魅族")){
        	tv_group_name.setText("魅族 自启动权限");
        }else if(phoneType.equals("HTC")){
        	tv_group_name.setText("HTC 唤醒状态");
        }else if(phoneType.equals("OPPO")){
        	tv_group_name.setText("OPPO 自启动管理");
        }else if(phoneType.equals("一加")){
        	tv_group_name.setText("一加 自启动管理");
        }
        else if(phoneType.equals("vivo")){
        	tv_group_name.setText("vivo 自启动管理");
        }
        ImageView arrow=(ImageView) view.findViewById(R.id.iv_arrow);
        // The arrow drawable is chosen on each bind from isExpanded, so it flips whenever the
        // group is expanded or collapsed.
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
        // Each of the eight recognised strings selects its own child layout. Any other value,
        // including an unrecognised brand, gets item_exlist_itemry, so every branch assigns view.
        if(phoneType.equals("小米")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemz, parent, false);
        }
        else if(phoneType.equals("HTC")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemhtc, parent, false);
        }
        else if(phoneType.equals("华为")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemhwz, parent, false);
        }
        else if(phoneType.equals("OPPO")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemoppo, parent, false);
        }
        else if(phoneType.equals("魅族")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemmz, parent, false);
        }
        else if(phoneType.equals("一加")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemyj, parent, false);
        }
        else if(phoneType.equals("三星")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemsx, parent, false);
        }
        else if(phoneType.equals("vivo")){
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemvivo, parent, false);
        }
        else{
        	view=LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemry, parent, false);
        }
        // Every child layout chosen above is expected to contain a view with id tv_design, which
        // is looked up after inflation.
        final TextView tv_design=(TextView) view.findViewById(R.id.tv_design);
        // The listener is read when the child is bound. A listener set afterwards applies only to
        // child views inflated after that.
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
		 * Receives the tapped tv_design TextView itself, not the whole child row.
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
