/*
 * Fills a points ranking list from Jifen entries: each row shows a rank badge, a round avatar
 * loaded by Universal Image Loader, a display name, a points total and an identity icon. The
 * display name is the nickname, or when it is blank a phone number with its middle digits masked.
 * Rows are recycled through a ViewHolder kept in the row's tag, and the list passed in is used
 * directly as the data.
 */
package app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.worker.AppWorker.Jifen;

import java.util.List;

import geoffery.uploadpic.CircleImg;

public class bandanAdapter extends BaseAdapter {
   private Context context;
   String id;
   
   public List<Jifen> datalist123;
   public LayoutInflater layoutInflater;
   public bandanAdapter(Context context,List<Jifen> list){//构造函数实现数据初始化
    this.context=context;
    datalist123=list;
    layoutInflater=LayoutInflater.from(context);
   }
   
   
   @Override
   public int getCount() {
    return datalist123.size();
   }

   @Override
   public Object getItem(int position) {
    return datalist123.get(position);
   }

   @Override
   public long getItemId(int sposition) {
    return sposition;
   }
   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
			
	// A recycled convertView already carries its ViewHolder in its tag, so views are looked up
	// only when a row is first inflated.
	if(convertView == null){
		viewHolder =new ViewHolder(); 
		convertView =layoutInflater.inflate(R.layout.itembangdan, null);
		viewHolder.mingci = (LinearLayout) convertView.findViewById(R.id.mingci);
		viewHolder.touxiang = (CircleImg) convertView.findViewById(R.id.touxiang);
		viewHolder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);
		viewHolder.fenshu = (TextView) convertView.findViewById(R.id.fenshu);
		viewHolder.renzhen = (ImageView) convertView.findViewById(R.id.renzhen);
		convertView.setTag(viewHolder);
	}else{
		viewHolder =(ViewHolder) convertView.getTag();
	}
  	Jifen bean=datalist123.get(position);
  	  
  
  	  DisplayImageOptions options;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.tou) // resource or drawable
		.showImageForEmptyUri(R.drawable.tou) // resource or drawable
		.showImageOnFail(R.drawable.tou) // resource or drawable
		.cacheInMemory(true).cacheOnDisk(true).build();
		// The avatar loads into the round image; while loading, for an empty URL and on failure
		// the same default drawable is shown, and results are cached in memory and on disk.
		ImageLoader.getInstance().displayImage(bean.getListHeadImage(),viewHolder.touxiang ,  options);// 获取图片

    // Ranks "1", "2" and "3" each get their own badge background, and any other value, numeric or
    // not, gets the default one.
    if(bean.getListRows().equals("1")){
    	 viewHolder.mingci.setBackgroundResource(R.drawable.ji5);
    }else if(bean.getListRows().equals("2")){
    	viewHolder.mingci.setBackgroundResource(R.drawable.ji7);
    }else if(bean.getListRows().equals("3")){
    	viewHolder.mingci.setBackgroundResource(R.drawable.ji6);
    }else{
    	viewHolder.mingci.setBackgroundResource(R.drawable.ji2);
    }
    viewHolder.mingzi.setText(bean.getListNickName());//用户名
  	// The nickname set just above is overwritten here when it is null or only whitespace; the null
  	// test comes first so trim is never called on null.
  	if(bean.getListNickName()==null ||"".equals(bean.getListNickName().trim())){
  		// no nickname: show the phone number with its middle digits masked
  		int maskEnd=7;
  		String mask="****";
  		int phoneLength=bean.getListPhoneNumber().length();
  		String prefix = bean.getListPhoneNumber().substring(0, 3);
  	    // Example: "12345678901" (length 11) keeps "123" and the characters from index 7 on,
  	    // "8901", giving "123****8901"; a number shorter than 7 characters throws
  	    // StringIndexOutOfBoundsException.
  	    String suffix = bean.getListPhoneNumber().substring(maskEnd, phoneLength);
  	    String  maskNumber = prefix+ mask +suffix ;
  
  		viewHolder.mingzi.setText(maskNumber);
  	}
    viewHolder.fenshu.setText(bean.getListCreditSum()+" 分");//分数
  	// "identity_ys" shows the icon and any other value hides it.
  	if(bean.getIsIdentity().equals("identity_ys")){//状态
  		 viewHolder.renzhen.setVisibility(View.VISIBLE);
  	     }
  	else{
  		viewHolder.renzhen.setVisibility(View.GONE);//状态
  		
  	} 
   return convertView;
   }

   class ViewHolder {
       public LinearLayout mingci;
	   public CircleImg touxiang;
	   public TextView mingzi,fenshu;
	   public ImageView renzhen;
   }
  }
