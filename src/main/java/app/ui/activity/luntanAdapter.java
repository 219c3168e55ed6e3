/*
 * Binds a list of AppWorker.Lun posts to rows of the itemluntan layout, each with an avatar, a
 * display name, a time and the post text. Rows are recycled through a ViewHolder kept as the
 * view's tag, and Universal Image Loader loads the avatar. When a post has a blank nickname, the
 * row shows the poster's phone number with its middle digits masked instead.
 */
package app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

import geoffery.uploadpic.CircleImg;

public class luntanAdapter extends BaseAdapter{
    private Context context;
	public List<AppWorker.Lun> mList;
    public LayoutInflater layoutInflater;
    private String  leixing;
    private  String id;
    /**
     * The adapter keeps the given list itself, and getCount and getView read it on every call.
     */
    public  luntanAdapter(Context c,final List<AppWorker.Lun> mData){
        context=c;
        mList=mData;
        layoutInflater= LayoutInflater.from(c);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int sposition) {
        return sposition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated only when no recycled view is passed in; the holder stored as the tag
        // saves repeated findViewById calls on reused rows.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.itemluntan,null);
            viewHolder.touxiang=(CircleImg)convertView.findViewById(R.id.pic);
            viewHolder.xingming= (TextView) convertView.findViewById(R.id.name);
            viewHolder.shijian= (TextView) convertView.findViewById(R.id.time);
            viewHolder.neiwen= (TextView) convertView.findViewById(R.id.neiwen);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		final AppWorker.Lun bean=mList.get(position);
        // The tou drawable stands in when the avatar URI is empty or loading fails; loaded images
        // are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.tou)
                .showImageOnFail(R.drawable.tou)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
		ImageLoader.getInstance().displayImage(bean.getComsNickImage(), viewHolder.touxiang, options);
		viewHolder.xingming.setText(bean.getComsNickName());
		// Null or whitespace-only nicknames switch to the masked number. Characters 0 to 2 are
		// kept, four asterisks follow, then everything from index 7, so an 11-digit number shows
		// its first three and last four digits. The substring calls need the number to have at
		// least seven characters.
		if (bean.getComsNickName()==null||"".equals(bean.getComsNickName().trim())){
			String prefix = bean.getComsPhoneNumber().substring(0, 3);
			String suffix = bean.getComsPhoneNumber().substring(7,bean.getComsPhoneNumber().length());

			String maskedNumber = prefix + "****" + suffix;
			viewHolder.xingming.setText(maskedNumber);

		}
		viewHolder.shijian.setText(bean.getComstimes());
		viewHolder.neiwen.setText(bean.getComsContent());

        return convertView;

    }
    class ViewHolder{
        public ImageView touxiang;
        public TextView xingming;
        public  TextView shijian;
        public TextView neiwen;
    }
}
