/*
 * Draws a vertical station timeline from AppWorker.StationData, each row showing a station name, a
 * distance, a point icon, and connector images above and below. defItem, set through setDefSelect,
 * marks one row with a green point and a visible iv_draw, while every other row gets a gray point.
 * The last row hides its lower connector, and the first row whites out its upper one. Rows are
 * recycled through a ViewHolder that also keeps the upper connector's original background so it
 * can be restored.
 */
package app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

public class PeopleRentAdapter extends BaseAdapter {
    List<AppWorker.StationData> mList;
    public LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setDefSelect is called, and a value outside 0 to size-1 highlights nothing.
     */
    private int defItem;

    public PeopleRentAdapter(Context s, List<AppWorker.StationData> mList) {
        this.mList = mList;
        this.mContext = s;
        layoutInflater = LayoutInflater.from(s);
    }

    public void setDefSelect(int pst) {
        this.defItem = pst;
        // Redraws every visible row so the highlight moves to the new position.
        notifyDataSetChanged();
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
    public View getView(int pst, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.people_rent_item, null);
            viewHolder.tv_station = (TextView) convertView.findViewById(R.id.tv_station);
            viewHolder.iv_rentPoint = (ImageView) convertView.findViewById(R.id.iv_rentPoint);
            viewHolder.iv_rentPointUp = (ImageView) convertView.findViewById(R.id.iv_rentPointUp);
            // Captured once at inflation, before any bind can whiten it, so later binds of
            // non-first rows can restore the layout's original drawable.
            viewHolder.upBackground = viewHolder.iv_rentPointUp.getBackground();
            viewHolder.iv_rentPointDown = (ImageView) convertView.findViewById(R.id.iv_rentPoointDown);
            viewHolder.iv_draw = (ImageView) convertView.findViewById(R.id.iv_draw);
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AppWorker.StationData mData = mList.get(pst);
        viewHolder.tv_station.setText(mData.getStationName());
        viewHolder.tv_distance.setText("距离: " + mData.getDistance());
        // A one-based position: the first row is 1 and the last row equals mList.size().
        int position = pst + 1;
        // The point and iv_draw set here are overwritten by the defItem check below. The lasting
        // effect of this branch is the white upper connector.
        if (position == 1) {
            viewHolder.iv_rentPointUp.setBackgroundResource(R.color.white);
            viewHolder.iv_rentPoint.setBackgroundResource(R.drawable.people_rent_green_point);
            viewHolder.iv_draw.setVisibility(View.VISIBLE);
            viewHolder.iv_rentPointDown.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_rentPointUp.setBackgroundDrawable(viewHolder.upBackground);
        }

        // With three stations, position 3 hides the lower connector. A single station is both
        // first and last, so it ends with a white upper connector and no lower one.
        if (position == mList.size()) {
            viewHolder.iv_rentPointDown.setVisibility(View.GONE);
        } else {
            viewHolder.iv_rentPointDown.setVisibility(View.VISIBLE);
        }

        // Applied last, so this decides the point icon and iv_draw visibility for every row,
        // including the first.
        if (defItem == pst){
            viewHolder.iv_rentPoint.setBackgroundResource(R.drawable.people_rent_green_point);
            viewHolder.iv_draw.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_rentPoint.setBackgroundResource(R.drawable.people_rent_gray_point);
            viewHolder.iv_draw.setVisibility(View.GONE);
        }
        return convertView;

    }

    static class ViewHolder {
        ImageView iv_rentPointUp;
        Drawable upBackground;
        ImageView iv_rentPointDown;
        ImageView iv_rentPoint;
        ImageView iv_draw;
        TextView tv_station;
        TextView tv_distance;
    }
}
