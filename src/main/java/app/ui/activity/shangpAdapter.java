/*
 * Binds a list of AppWorker.GoodsInfo items, or any subtype, to rows of the itemshangchang layout
 * showing the goods image, name, credit price and id. Rows are recycled through a ViewHolder kept
 * as the view's tag. Universal Image Loader loads the images with memory and disk caching.
 */
package app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

public class shangpAdapter extends BaseAdapter {
    private Context context;
    /**
     * The wildcard lets callers pass a list of any GoodsInfo subtype; the adapter only reads from
     * it.
     */
    public List<? extends AppWorker.GoodsInfo> aList;
    public LayoutInflater layoutInflater;
    private String  leixing;
    /**
     * Overwritten on every getView call, so it holds the goods id of the row bound most recently.
     */
    String id;
    public  shangpAdapter(Context c,final List<? extends AppWorker.GoodsInfo> mData){
        context=c;
        aList=mData;
        layoutInflater=LayoutInflater.from(c);
    }
    @Override
    public int getCount() {
        return aList.size();
    }

    @Override
    public Object getItem(int position) {
        return aList.get(position);
    }

    @Override
    public long getItemId(int sposition) {
        return sposition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.itemshangchang, null);
            viewHolder.tuian=(ImageView)convertView.findViewById(R.id.pic);
            viewHolder.biati= (TextView) convertView.findViewById(R.id.txt);
            viewHolder.fenshu=(Button) convertView.findViewById(R.id.but);
            viewHolder.iddd=(TextView) convertView.findViewById(R.id.iddd);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AppWorker.GoodsInfo bean=aList.get(position);
        // Concatenating with an empty string turns the goods id into its text form for the iddd
        // view.
        id=bean.getGoodsid()+"";
        // Only caching is set, with no placeholder or failure image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(bean.getGoodsimage(),viewHolder.tuian,options);
        viewHolder.biati.setText(bean.getGoodsname());
        // The credit value is shown on the button followed by the 分 suffix.
        viewHolder.fenshu.setText(bean.getGoodscredit()+"分");
        viewHolder.iddd.setText(id);
        return convertView;
    }
    /**
     * getView fills tuian, biati, fenshu and iddd.
     */
    class  ViewHolder{
        public ImageView tuian;
        public TextView biati;
        public LinearLayout beijing;
        public ImageView touxiang,huodong;
        public TextView neiwen,haoma,dizhishijian,iddd;
        public Button aixin;
        public Button fenshu;
    }
}
