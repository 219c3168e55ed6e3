/*
 * Builds a horizontal input row in code: an optional tag image and a thin vertical divider, a
 * borderless EditText, and a clear button, all sized by layout weights inside this LinearLayout.
 * Every constructor goes through initView. initView reads the FreshEditTextView styled attributes
 * once and passes the same TypedArray to each init step in left-to-right child order, then
 * recycles it. One TextDelWatcher is shared state: it is attached to whichever EditText is
 * current, shows the clear button while there is text, and hides it when the text becomes empty.
 * Tapping the clear button empties the text and hides the button.
 */
package com.ixvelin.pbicycle.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvelin.pbicycle.R;

@SuppressLint("ResourceAsColor")
public class z_longFreshEditTextView extends LinearLayout {
	
	/*********** 默认字段 ********/
	private static final boolean DEFAULT_TEXT_SINGLELINE = false;
	private static final int DEFAULT_CONTENT_RIGHTMARGIN = 0;
	private static final int DEFAULT_CONTENT_LEFTMARGIN = 0;
	private static final int DEFAULT_CONTENT_TOPMARGIN = 0;
	private static final int DEFAULT_CONTENT_BOTTOMMARGIN = 0;
	private static final float DEFAULT_DELETE_WEIGHT = 0.1f;
	private static final int DEFAULT_TAG_RIGHTMARGIN = 0;
	private static final int DEFAULT_DELETE_RIGHTMARGIN = 0;
	private static final int DEFAULT_TAG_LEFTMARGIN = 0;
	private static final int DEFAULT_DELETE_LEFTMARGIN = 0;
	private static final int DEFAULT_TAG_BOTTOMMARGIN = 0;
	private static final int DEFAULT_DELETE_BOTTOMMARGIN = 0;
	private static final int DEFAULT_WIDTH = 0;
	private static final int DEFAULT_TAG_TOPMARGIN = 0;
	private static final int DEFAULT_DELETE_TOPMARGIN = 0;
	private static final float DEFAULT_TAG_WEIGHT = 0.1f;
	/**
	 * With default weights the tag, content and clear button take 0.1, 0.8 and 0.1 of the 1.0
	 * weight sum; when the tag is suppressed, initContentView adds the tag's 0.1 to the content,
	 * giving 0.9 + 0.1 = 1.0.
	 */
	private static final float DEFAULT_CONTENT_WEIGHT = 0.8f;
	/**
	 * Used as a raw pixel height for the EditText when index 25 is not set.
	 */
	private static final int DEFAULT_TEXT_HEIGHT = 120;
	private static final float DEFAULT_WEIGHT_SUM = 1.0f;
	private static final int DEFAULT_TEXT_MAXLENGTH = 150;
	private static final boolean EMPTY_TAG = false;
	
	/**
	 * Clear button; it starts GONE and is toggled by TextDelWatcher and OnDelListener.
	 */
	private ImageView mDelView;
	/**
	 * The EditText that the watcher, the clear action and the accessors all act on; setContentText
	 * can swap it.
	 */
	private EditText mContentText;
	
	// 只加一个Watcher监听器
	private TextDelWatcher mTextDelWatcher = new TextDelWatcher();

	/**
	 * This constructor calls initView with no attributes, so every child view uses its defaults.
	 */
	public z_longFreshEditTextView(Context context) {
		super(context);
		initView(context, null);
	}

	/**
	 * Inflation constructor; the XML attributes flow into initView.
	 */
	public z_longFreshEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * TargetApi only marks the API level for lint; the body does the same as the two-argument
	 * form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public z_longFreshEditTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	
	private void initView(Context context, AttributeSet attrs) {
		
		// A null attrs, as passed by the one-argument constructor, yields the defaults for every
		// index read below.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.FreshEditTextView);
		
		//Group 配置属性
		initGroupView(context, typedArray);
		
		//标签图片
		initTagView(context, typedArray);
		
		//添加分割线
		initDividerLine(context, typedArray);
		
		//输入控件 配置属性
		initContentView(context, typedArray);
		
		
		//删除图标 配置属性
		initDeleteView(context, typedArray);
		
		// Must come after all init steps, since each of them reads from this same TypedArray.
		typedArray.recycle();
		
	}
	
	/**
	 * Group 配置属性
	 * @param context
	 * @param typedArray 
	 */
	private void initGroupView(Context context, TypedArray typedArray) {
	    // Index 19 gives the row background, falling back to bg_search.
	    int background = typedArray.getResourceId(19, R.drawable.bg_search);
        float weightSum = typedArray.getFloat(12, DEFAULT_WEIGHT_SUM);
        setBackgroundResource(background);
        setOrientation(LinearLayout.HORIZONTAL);
        setWeightSum(weightSum);
        // A parent that adds this view with its own params, as XML inflation does, replaces these
        // params.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(param);
	}
	
	/**
	 *	 标签图片
	 * @param context
	 * @param typedArray
	 */
	private void initTagView(Context context, TypedArray typedArray) {
	    // Index 17 set to true suppresses both the tag and the divider; the same flag also widens
	    // the content weight in initContentView.
	    boolean emptyTag = typedArray.getBoolean(17, EMPTY_TAG);
        if(!emptyTag){
            int drawableID = typedArray.getResourceId(16, R.drawable.bg_search_tag);
            float weight = typedArray.getFloat(13, DEFAULT_TAG_WEIGHT);
            //标签外边距
            int topMargin = typedArray.getDimensionPixelSize(0, DEFAULT_TAG_TOPMARGIN);
            int leftMargin = typedArray.getDimensionPixelSize(1, DEFAULT_TAG_LEFTMARGIN);
            int rightMargin = typedArray.getDimensionPixelSize(2, DEFAULT_TAG_RIGHTMARGIN);
            int bottomMargin = typedArray.getDimensionPixelSize(3, DEFAULT_TAG_BOTTOMMARGIN);
            
            ImageView tag = new ImageView(context);
            tag.setImageDrawable(context.getResources().getDrawable(drawableID));
            // Width 0 with a weight lets LinearLayout divide the horizontal space by weight rather
            // than by the image's own size.
            LinearLayout.LayoutParams tagParam = new LinearLayout.LayoutParams(DEFAULT_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
            tagParam.gravity = Gravity.CENTER_VERTICAL;
            tagParam.topMargin = topMargin;
            tagParam.leftMargin = leftMargin;
            tagParam.rightMargin = rightMargin;
            tagParam.bottomMargin = bottomMargin;
            tagParam.weight = weight;
            addView(tag, tagParam);
        }
	}
	/**
	 * 添加分割线
	 * @param context
	 * @param typedArray
	 */
	private void initDividerLine(Context context, TypedArray typedArray) {
	    boolean emptyTag = typedArray.getBoolean(17, EMPTY_TAG);
        if(!emptyTag){
            ImageView tag = new ImageView(context);
            tag.setImageDrawable(context.getResources().getDrawable(R.drawable.content_divider_vertical_gray));
            // Fixed 1 px width and no weight, so the divider takes space outside the weight split;
            // its 10 px left margin is raw pixels, not dp.
            LinearLayout.LayoutParams tagParam = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT);
            tagParam.gravity = Gravity.CENTER_VERTICAL;
            tagParam.topMargin = 0;
            tagParam.leftMargin = 10;
            tagParam.rightMargin = 0;
            tagParam.bottomMargin = 0;
            addView(tag, tagParam);
        }
    }
	/**
	 * 输入控件 配置属性
	 * @param context
	 * @param typedArray
	 */
	private void initContentView(Context context, TypedArray typedArray) {
	    int textColor = typedArray.getColor(21, context.getResources().getColor(R.color.black));
        // getDimensionPixelSize already converts to pixels, which is why setTextSize below uses
        // COMPLEX_UNIT_PX instead of the default sp unit.
        int textSize = typedArray.getDimensionPixelSize(20, context.getResources().getDimensionPixelSize(R.dimen.text_size_15));
        int textHeight = typedArray.getDimensionPixelSize(25, DEFAULT_TEXT_HEIGHT);
        float weight = typedArray.getFloat(14, DEFAULT_CONTENT_WEIGHT);
        boolean emptyTag = typedArray.getBoolean(17, EMPTY_TAG);
        // Example: the default 0.8 becomes 0.9, so that the content plus the 0.1 clear button fill
        // the 1.0 sum when no tag is shown.
        if(emptyTag){
            weight = weight + DEFAULT_TAG_WEIGHT;
        }
        final int inputType = typedArray.getInteger(27, InputType.TYPE_CLASS_TEXT);
        // Null when index 26 is not set; in that case no custom key listener is installed.
        final String digits = typedArray.getString(26);
        
        //输入控件外边距
        int topMargin = typedArray.getDimensionPixelSize(4, DEFAULT_CONTENT_TOPMARGIN);
        int leftMargin = typedArray.getDimensionPixelSize(5, DEFAULT_CONTENT_LEFTMARGIN);
        int rightMargin = typedArray.getDimensionPixelSize(6, DEFAULT_CONTENT_RIGHTMARGIN);
        int bottomMargin = typedArray.getDimensionPixelSize(7, DEFAULT_CONTENT_BOTTOMMARGIN);
        int maxLength = typedArray.getInt(24, DEFAULT_TEXT_MAXLENGTH); //最大字数
        boolean singleLine = typedArray.getBoolean(23, DEFAULT_TEXT_SINGLELINE);   
        String hint = typedArray.getString(22);
        
        // 为输入控件设置属性
        EditText content = new EditText(context);
        // Resource 0 removes the default EditText background so the row background shows through.
        content.setBackgroundResource(0);
        content.setTextColor(textColor);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        content.setSingleLine(singleLine);
        content.setHint(hint);
        content.setPadding(0, 0, 0, 0);
        
        // 设置输入的类型
        content.setInputType(inputType);
        // 设置允许输入的内容
        if (!TextUtils.isEmpty(digits)) {
            // When digits are given, the EditText accepts only those characters; getInputType
            // returns the configured input type, so the keyboard requested still matches it.
            content.setKeyListener(new NumberKeyListener() {
                
                @Override
                public int getInputType() {
                    return inputType;
                }
                
                @Override
                protected char[] getAcceptedChars() {
                    return digits.toCharArray();
                }
            });
        }

        // setFilters replaces any existing filters with a single length cap, 150 characters by
        // default; inserted text that would exceed it is cut to fit.
        content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });  //最大字数
        LinearLayout.LayoutParams etParam = new LinearLayout.LayoutParams(DEFAULT_WIDTH, textHeight);
        etParam.gravity = Gravity.CENTER_VERTICAL;
        etParam.topMargin = topMargin;
        // An extra 10 px is added on top of any configured left margin; for example, 5 px
        // configured gives 15 px.
        etParam.leftMargin = leftMargin + 10;
        etParam.rightMargin = rightMargin;
        etParam.bottomMargin = bottomMargin;
        etParam.weight = weight;
        // Attached here so the clear button reacts from the first edit; onAttachedToWindow
        // registers it again.
        content.addTextChangedListener(mTextDelWatcher);
        this.mContentText = content;
        addView(content, etParam);
	}
	/**
	 *  删除图标 配置属性
	 * @param context
	 * @param typedArray
	 */
	private void initDeleteView(Context context, TypedArray typedArray) {
	    int drawableID = typedArray.getResourceId(18, R.drawable.bg_search_delete);
        float weight = typedArray.getFloat(15, DEFAULT_DELETE_WEIGHT);
        //删除图标的外边距
        int topMargin = typedArray.getDimensionPixelSize(8, DEFAULT_DELETE_TOPMARGIN);
        int leftMargin = typedArray.getDimensionPixelSize(9, DEFAULT_DELETE_LEFTMARGIN);
        int rightMargin = typedArray.getDimensionPixelSize(10, DEFAULT_DELETE_RIGHTMARGIN);
        int bottomMargin = typedArray.getDimensionPixelSize(11, DEFAULT_DELETE_BOTTOMMARGIN);
        //设置删除图标的属性
        ImageView delete = new ImageView(context);
        // Hidden until TextDelWatcher sees non-empty text, so an empty field starts without a
        // clear button.
        delete.setVisibility(View.GONE);
        delete.setImageDrawable(context.getResources().getDrawable(drawableID));
        LinearLayout.LayoutParams delParam = new LinearLayout.LayoutParams(DEFAULT_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
        delParam.weight = weight;
        delParam.topMargin = topMargin;
        delParam.leftMargin = leftMargin;
        delParam.rightMargin = rightMargin;
        delParam.bottomMargin = bottomMargin;
        delParam.gravity = Gravity.CENTER_VERTICAL;  
        // Every press goes through OnDelListener, which clears the text of the current
        // mContentText.
        delete.setOnClickListener(new OnDelListener());
        this.mDelView = delete;
        addView(delete, delParam);
	}
	

	public EditText getContentText() {
		return mContentText;
	}

	/**
	 * Moves the shared watcher from the old EditText to the new one and copies the old one's
	 * layout params. Only the reference, the listener and the params change; the view hierarchy is
	 * left as it is.
	 */
	public void setContentText(EditText editText) {
		if (editText == null)
			throw new NullPointerException(
					"SearchBoxView:setContentText EditText can't be null");
		// Relies on initView having run, so mContentText is non-null here.
		editText.setLayoutParams(mContentText.getLayoutParams());
		mContentText.removeTextChangedListener(mTextDelWatcher);
		editText.addTextChangedListener(mTextDelWatcher);
		this.mContentText = editText;
	}
	
	
	/**
	 * Delegates to the current EditText, so after setContentText it returns the new view's text.
	 */
	public Editable getEditableText(){
		return mContentText.getEditableText();
	}
	

	public ImageView getDeleteView() {
		return mDelView;
	}

	
	/**
	 * setText("") fires the watcher, which hides the button only if isShown is true; the explicit
	 * GONE hides it in every case.
	 */
	private class OnDelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mContentText.setText("");
			mDelView.setVisibility(View.GONE);
		}

	}

	private class TextDelWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            
        }
        
		@Override
		public void afterTextChanged(Editable s) {
			// isShown is true only when this view and all its ancestors are visible and attached
			// to a window, so these branches skip visibility calls that would change nothing.
			if (TextUtils.isEmpty(s) && mDelView.isShown()) {
				mDelView.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(s) && !mDelView.isShown()) {
				mDelView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Removing first means the watcher ends up registered once, even though it was already
		// added during construction or by setContentText.
		mContentText.removeTextChangedListener(mTextDelWatcher);
		mContentText.addTextChangedListener(mTextDelWatcher);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pairs with onAttachedToWindow, so a detached view holds no watcher; attaching again adds
		// it back.
		mContentText.removeTextChangedListener(mTextDelWatcher);
		super.onDetachedFromWindow();
	}

}
