/*
 * Backs an expandable list that always has exactly one group holding one child, while getGroup and
 * getChild return null. The header title and the child content therefore come only from the
 * layouts chosen by the phoneType string. getGroupView sets a title and an up or down arrow from
 * the expanded state. getChildView inflates a type-specific layout and hooks its tv_design text
 * view to the registered OnItemClickLitener. The listener has to be set before the child view is
 * built, because the click hook is attached only inside getChildView.
 */
package app.ui.activity;

import android.content.ClipData;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

import java.util.ArrayList;

/**
 * ExpandableListView对应的Adapter
 */
public class MyExpandableAdapter extends BaseExpandableListAdapter{

    /**
     * Set by both constructors and used for every inflation in this adapter.
     */
    private Context mContext;
    /**
     * Only the two-argument constructor sets this; after the list-based constructor it stays null
     * and is treated like an unknown phone type.
     */
    private String phoneType;
    /**
     * Read each time a child view is built, so a listener set later reaches only children built
     * after that.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    /**
     * 分组与子项数据不保存，不设置机型
     */
    public MyExpandableAdapter(ArrayList<Object> gData,
                               ArrayList<ArrayList<ClipData.Item>> iData, Context context) {
        // The two list arguments are ignored: the group and child counts stay fixed at one,
        // whatever those lists contain.
        mContext = context;
    }
    /**
     * 按机型显示对应的说明
     */
    public MyExpandableAdapter(Context context, String phone) {
        phoneType = phone;
        mContext = context;
    }
   //获取组的个数
    @Override
    public int getGroupCount() {
        // Fixed at one, so the list shows a single header whichever constructor was used.
        return 1;
    }
    //获取分组的孩子个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group, and there is only one, has a single child.
        return 1;
    }
    //获取分组所在位置的组对象
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }
    //  获取指定组中的指定子元素数据。
    @Override
    public ClipData.Item getChild(int groupPosition, int childPosition) {
        return null;
    }
    // 获取指定组的ID
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply positions; with hasStableIds returning false they carry no identity
        // across data changes.
        return groupPosition;
    }
    //  获取给定组中给定子元素的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    /**
     * 指示ID是否稳定
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }
    //获取显示每个分组的view对象
    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View view, ViewGroup viewGroup) {
        // A new header is inflated on every call, and the recycled view argument is not reused, so
        // no state carries over from earlier calls.
        View vg = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_group, viewGroup, false);
        TextView tv_group_name = (TextView) vg.findViewById(R.id.tv_group_name);
        // If phoneType matches neither string, the title keeps whatever text the layout defines.
        if ("魅族".equals(phoneType)){
            tv_group_name.setText("魅族 待机耗电管理");
        } else if ("vivo".equals(phoneType)){
            tv_group_name.setText("vivo 省电管理");
        }
        ImageView arrow = (ImageView) vg.findViewById(R.id.iv_arrow);
        // The arrow follows the expanded state: up while the group is open, down while it is
        // closed.
        if (isExpand){
            arrow.setBackgroundResource(R.drawable.phone_arrow_up);
        } else {
            arrow.setBackgroundResource(R.drawable.phone_arrow_down);
        }
        return vg;
    }
    //  获取一个视图对象，显示指定组中的指定子元素数据
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // If phoneType matches neither branch, an empty view is shown as the child.
        if ("魅族".equals(phoneType)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemmzb, viewGroup, false);
        } else if ("vivo".equals(phoneType)){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_itemvivob, viewGroup, false);
        } else {
            return new View(mContext);
        }
        // Both child layouts need a tv_design id; otherwise this lookup yields null and the
        // listener hookup below fails.
        final TextView tv_design = (TextView) view.findViewById(R.id.tv_design);
        // Without a registered listener, the text view gets no click handler at all.
        if (mOnItemClickLitener != null)
        {
            tv_design.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked text view itself is passed on instead of a position, since there
                    // is only one child.
                    mOnItemClickLitener.onItemClick(tv_design);
                }
            });
        }
        return view;
    }
    //子节点是否可选中。
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolderGroup {
        private TextView tv_group_name;
    }

    private static class ViewHolderItem {

    }

    /**
     * Callback that receives the tv_design view of the child that was clicked.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(TextView view);
    }
}
