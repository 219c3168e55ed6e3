/*
 * Binds Bitmap values into ImageView targets for a SimpleAdapter. Returning true tells the adapter
 * this view is handled; false for any other view or data type leaves the adapter's default binding
 * in place.
 */
package app.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

public class MyViewBinder implements SimpleAdapter.ViewBinder {
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {

        boolean bRet = false;
        //判断是否为我们要处理的对象
        if(view instanceof ImageView  & data instanceof Bitmap) {
            ImageView pic = (ImageView) view;
            Bitmap bmp = (Bitmap) data;
            //进行对图片的处理
            pic.setImageBitmap(bmp);
            bRet = true;
        }
        return bRet;
    }
}
