/*
 * A full-width popup holding a comment layout with an avatar, a text field and a send button; the
 * caller's click listener is attached to the send button, and a tap above the content dismisses
 * the window.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixvelin.pbicycle.R;

import geoffery.uploadpic.CircleImg;

public class fatiePopupWindow extends PopupWindow{
    private View mMenuView;
	private Button fasong;
	private EditText neirong;
	private CircleImg zijitou;
	@SuppressLint("InflateParams") 
	public fatiePopupWindow(Context context,View.OnClickListener itemsOnClick) { 
        super(context);  
          
        LayoutInflater inflater = (LayoutInflater) context 
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        mMenuView = inflater.inflate(R.layout.layout_dialog_pinlun, null); 
        zijitou=(CircleImg) mMenuView.findViewById(R.id.zijitou);
        neirong=(EditText) mMenuView.findViewById(R.id.neirong);
      fasong=(Button) mMenuView.findViewById(R.id.fasong);
        fasong.setOnClickListener(itemsOnClick);
    
        this.setContentView(mMenuView);     
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);    
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the text field inside the popup can take keyboard input.
        this.setFocusable(true);  
        this.setAnimationStyle(R.style.PopupAnimation);  
        // Half-transparent black background (alpha 0x80) behind the content.
        ColorDrawable dw = new ColorDrawable(0x80000000);  
        this.setBackgroundDrawable(dw); 
        
     
         
        // a tap above the popup content closes the window
        mMenuView.setOnTouchListener(new View.OnTouchListener() {  
              
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) { 
                 
                // Top edge of pop_layout within the inflated root; a release with y above it falls
                // on the dimmed area outside the content.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop(); 
                int y=(int) event.getY(); 
                if(event.getAction()==MotionEvent.ACTION_UP){ 
                    if(y<height){ 
                        dismiss(); 
                    }
                }
                // Consumes every touch that reaches the root view.
                return true; 
            } 
        });

    }
}
