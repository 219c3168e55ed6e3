/*
 * Builds a horizontal search-style input row in code, instead of from a layout file: an optional
 * tag icon and a vertical divider, then an EditText, then a delete icon. Each part reads its
 * settings from the FreshEditTextView styleable attributes and falls back to the constants when an
 * attribute is missing. A shared TextWatcher shows the delete icon when the text becomes non-empty
 * and hides it when the text becomes empty. Clicking the icon clears the text. The watcher is
 * registered while building, re-registered on attach and removed on detach, so it follows the
 * view's window lifetime.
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

/**
 * <p>
 * 这个类用于实现一个自定义的输入框 包括 放大镜ImageView + EditText + 删除按钮ImageView
 * 可以根据添加到xml文件中不同的属性, 来自定义每个view的特性的相关属性
 * 
 */
@SuppressLint("ResourceAsColor")
public class FreshEditTextView extends LinearLayout {

	private static final int DEFAULT_WIDTH = 0;
	/**
	 * The default weights add up to this sum: tag 0.1, content 0.8 and delete 0.1 give 1.0. The
	 * divider takes fixed space and no weight.
	 */
	private static final float DEFAULT_WEIGHT_SUM = 1.0f;
	private static final boolean EMPTY_TAG = false;

	private static final float DEFAULT_TAG_WEIGHT = 0.1f;
	private static final float DEFAULT_CONTENT_WEIGHT = 0.8f;
	private static final float DEFAULT_DELETE_WEIGHT = 0.1f;

	private static final int DEFAULT_TAG_TOPMARGIN = 0;
	private static final int DEFAULT_TAG_LEFTMARGIN = 0;
	private static final int DEFAULT_TAG_RIGHTMARGIN = 0;
	private static final int DEFAULT_TAG_BOTTOMMARGIN = 0;

	private static final int DEFAULT_CONTENT_TOPMARGIN = 0;
	private static final int DEFAULT_CONTENT_LEFTMARGIN = 0;
	private static final int DEFAULT_CONTENT_RIGHTMARGIN = 0;
	private static final int DEFAULT_CONTENT_BOTTOMMARGIN = 0;

	/**
	 * getDimensionPixelSize returns a default unchanged, so a missing fet_text_height gives a raw
	 * height of 120 pixels, not density-scaled units.
	 */
	private static final int DEFAULT_TEXT_HEIGHT = 120;
	private static final int DEFAULT_TEXT_MAXLENGTH = 20;
	private static final boolean DEFAULT_TEXT_SINGLELINE = true;

	private static final int DEFAULT_DELETE_TOPMARGIN = 0;
	private static final int DEFAULT_DELETE_LEFTMARGIN = 0;
	private static final int DEFAULT_DELETE_RIGHTMARGIN = 0;
	private static final int DEFAULT_DELETE_BOTTOMMARGIN = 0;

	private EditText mContentText;
	private ImageView mDelView;
	/**
	 * The field initializer runs before the constructor body calls initView, so the watcher
	 * already exists when initContentView registers it.
	 */
	private TextDelWatcher mTextDelWatcher = new TextDelWatcher();

	// 此构造函数使用默认属性创建子view
	public FreshEditTextView(Context context) {
		// With no AttributeSet, initView builds the child views using every attribute's default.
		super(context);
		initView(context, null);
	}

	// 用于在xml文件中配置属性
	public FreshEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	// 用于在xml文件中配置属性
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FreshEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	// 这里做实际的把各个view加进去的动作, 和一些监听operation
	private void initView(Context context, AttributeSet attrs) {

		// With null attrs every lookup falls back to its default. The init order below sets the
		// child order: tag, divider, content, delete. The array is recycled only after all of them
		// have read from it.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.FreshEditTextView);
		// 0 layout
		initGroupView(context, typedArray);

		// 1 tag 读入资源属性
		initTagView(context, typedArray);

		// 2 Divider Line
		initDividerLine(context, typedArray);

		// 3 content
		initContentView(context, typedArray);

		// 4 delete
		initDeleteView(context, typedArray);
		typedArray.recycle();

	}

	/**
	 * Configures this LinearLayout itself: its background (bg_search by default), horizontal
	 * orientation, a weight sum that children share, and vertically centred match-parent params.
	 */
	private void initGroupView(Context context, TypedArray typedArray) {

		int backgroud = typedArray.getResourceId(
				R.styleable.FreshEditTextView_fet_group_background,
				R.drawable.bg_search);
		float weightSum = typedArray.getFloat(
				R.styleable.FreshEditTextView_fet_group_weightSum,
				DEFAULT_WEIGHT_SUM);

		this.setBackgroundResource(backgroud);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setWeightSum(weightSum);
		LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_VERTICAL;
		setLayoutParams(param);
	}

	private void initTagView(Context context, TypedArray typedArray) {

		// fet_empty_tag is read in three places. When true, the tag and divider are both skipped
		// and the content takes over the tag's weight.
		boolean emptyTag = typedArray.getBoolean(
				R.styleable.FreshEditTextView_fet_empty_tag, EMPTY_TAG);

		// 如果是空标签,则不创建tagView
		if (!emptyTag) {
			int drawableID = typedArray.getResourceId(
					R.styleable.FreshEditTextView_fet_tag_src,
					R.drawable.bg_search_tag);
			float weight = typedArray.getFloat(
					R.styleable.FreshEditTextView_fet_tag_weight,
					DEFAULT_TAG_WEIGHT);
			int topMargin = typedArray.getDimensionPixelSize(
					R.styleable.FreshEditTextView_fet_tag_margin_top,
					DEFAULT_TAG_TOPMARGIN);
			int leftMargin = typedArray.getDimensionPixelSize(
					R.styleable.FreshEditTextView_fet_tag_margin_left,
					DEFAULT_TAG_LEFTMARGIN);
			int rightMargin = typedArray.getDimensionPixelSize(
					R.styleable.FreshEditTextView_fet_tag_margin_right,
					DEFAULT_TAG_RIGHTMARGIN);
			int bottomMargin = typedArray.getDimensionPixelSize(
					R.styleable.FreshEditTextView_fet_tag_margin_bottom,
					DEFAULT_TAG_BOTTOMMARGIN);

			ImageView tag = new ImageView(context);
			tag.setImageDrawable(context.getResources().getDrawable(
					drawableID));

			// Zero width with a weight lets the layout assign width purely from the weight share,
			// for example 0.1 of 1.0.
			LayoutParams tagParam = new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT);
			tagParam.gravity = Gravity.CENTER_VERTICAL;

			tagParam.topMargin = topMargin;
			tagParam.leftMargin = leftMargin;
			tagParam.rightMargin = rightMargin;
			tagParam.bottomMargin = bottomMargin;

			tagParam.weight = weight;
			addView(tag, tagParam);
		}
	}

	// 加载竖直间隔线
	private void initDividerLine(Context context, TypedArray typedArray) {

		boolean emptyTag = typedArray.getBoolean(
				R.styleable.FreshEditTextView_fet_empty_tag, EMPTY_TAG);
		if (!emptyTag) {
			ImageView tag = new ImageView(context);
			tag.setImageDrawable(context.getResources().getDrawable(
					R.drawable.content_divider_vertical_gray));

			// The divider is 1 pixel wide with no weight, so it always takes 1 px plus its 10 px
			// left margin before the weighted children share the rest.
			LayoutParams tagParam = new LinearLayout.LayoutParams(1,
					LayoutParams.WRAP_CONTENT);
			tagParam.gravity = Gravity.CENTER_VERTICAL;
			tagParam.topMargin = DEFAULT_CONTENT_TOPMARGIN;
			tagParam.leftMargin = 10;
			tagParam.rightMargin = DEFAULT_CONTENT_RIGHTMARGIN;
			tagParam.bottomMargin = DEFAULT_CONTENT_BOTTOMMARGIN;

			addView(tag, tagParam);
		}
	}

	private void initContentView(Context context, TypedArray typedArray) {

		// 关于edittext的私有属性
		int textColor = typedArray.getColor(
				R.styleable.FreshEditTextView_fet_text_color,
				context.getResources().getColor(R.color.black));
		// The size is in pixels, so setTextSize below uses COMPLEX_UNIT_PX to stop it being scaled
		// a second time.
		int textSize = typedArray.getDimensionPixelSize(
				R.styleable.FreshEditTextView_fet_text_size,
				(int) context.getResources().getDimensionPixelSize(
						R.dimen.text_size_15));
		int textHeight = typedArray.getDimensionPixelSize(
				R.styleable.FreshEditTextView_fet_text_height,
				DEFAULT_TEXT_HEIGHT);
		float weight = typedArray.getFloat(
				R.styleable.FreshEditTextView_fet_content_weight,
				DEFAULT_CONTENT_WEIGHT);

		// 若空标签,则宽度增加空标签宽度
		boolean emptyTag = typedArray.getBoolean(
				R.styleable.FreshEditTextView_fet_empty_tag, EMPTY_TAG);
		// With defaults this gives 0.8 + 0.1 = 0.9, and together with the delete icon's 0.1 the
		// row still fills the 1.0 weight sum.
		if (emptyTag) {
			weight += DEFAULT_TAG_WEIGHT;
		}

		int inputType = typedArray.getInteger(
				R.styleable.FreshEditTextView_fet_content_inputType,
				InputType.TYPE_CLASS_TEXT);
		int topMargin = typedArray.getDimensionPixelSize(
				R.styleable.FreshEditTextView_fet_content_margin_top,
				DEFAULT_CONTENT_TOPMARGIN);
		int leftMargin = typedArray.getDimensionPixelSize(
				R.styleable.FreshEditTextView_fet_content_margin_left,
				DEFAULT_CONTENT_LEFTMARGIN);
		int rightMargin = typedArray.getDimensionPixelSize(
				R.styleable.FreshEditTextView_fet_content_margin_right,
				DEFAULT_CONTENT_RIGHTMARGIN);
		int bottomMargin = typedArray.getDimensionPixelSize(
				R.styleable.FreshEditTextView_fet_content_margin_bottom,
				DEFAULT_CONTENT_BOTTOMMARGIN);

		int maxLength = typedArray.getInt(
				R.styleable.FreshEditTextView_fet_text_maxLength,
				DEFAULT_TEXT_MAXLENGTH);
		boolean singleLine = typedArray.getBoolean(
				R.styleable.FreshEditTextView_fet_text_singleLine,
				DEFAULT_TEXT_SINGLELINE);
		String hint = typedArray
				.getString(R.styleable.FreshEditTextView_fet_text_hint);
		final String digits = typedArray
				.getString(R.styleable.FreshEditTextView_fet_content_digits);
		// A final copy lets the anonymous key listener below capture the configured input type.
		final int inputType2 = inputType;

		EditText content = new EditText(context);
		content.setBackgroundResource(0);// 去掉edittext的背景
		content.setTextColor(textColor);
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		content.setSingleLine(singleLine);
		content.setHint(hint);
		content.setPadding(0, 0, 0, 0);
		content.setInputType(inputType);
		// With a non-empty fet_content_digits, the NumberKeyListener accepts only the characters
		// in that string. Returning inputType2 from getInputType keeps the configured input type
		// instead of a number-only one.
		if (!TextUtils.isEmpty(digits)) {
			// 只接受digits中列出的字符
			content.setKeyListener(new NumberKeyListener() {
				@Override
				public int getInputType() {
					return inputType2;
				}

				@Override
				protected char[] getAcceptedChars() {
					return digits.toCharArray();
				}
			});
		}

		// setFilters replaces any existing filters, so the length filter is the only one; input
		// past maxLength (20 by default) is cut off.
		content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });

		LayoutParams etParam = new LinearLayout.LayoutParams(0, textHeight);// 只由权重决定宽度
		etParam.gravity = Gravity.CENTER_VERTICAL;
		etParam.topMargin = topMargin;
		// The content always gets an extra 10 px left margin on top of any configured
		// fet_content_margin_left.
		etParam.leftMargin = leftMargin + 10;
		etParam.rightMargin = rightMargin;
		etParam.bottomMargin = bottomMargin;

		etParam.weight = weight;

		// The watcher is attached here so the delete icon reacts to text set before the view is
		// attached. onAttachedToWindow removes it before adding it again, so it is never
		// registered twice.
		content.addTextChangedListener(mTextDelWatcher);
		mContentText = content;
		addView(content, etParam);

	}

	private void initDeleteView(Context context, TypedArray typedArray) {
		int drawableID = typedArray.getResourceId(
				R.styleable.FreshEditTextView_fet_delete_src,
				R.drawable.bg_search_delete);
		float weight = typedArray.getFloat(
				R.styleable.FreshEditTextView_fet_delete_weight,
				DEFAULT_DELETE_WEIGHT);
		int topMargin = typedArray.getDimensionPixelSize(
				R.styleable.FreshEditTextView_fet_delete_margin_top,
				DEFAULT_DELETE_TOPMARGIN);
		int leftMargin = typedArray.getDimensionPixelSize(
				R.styleable.FreshEditTextView_fet_delete_margin_left,
				DEFAULT_DELETE_LEFTMARGIN);
		int rightMargin = typedArray.getDimensionPixelSize(
				R.styleable.FreshEditTextView_fet_delete_margin_right,
				DEFAULT_DELETE_RIGHTMARGIN);
		int bottomMargin = typedArray.getDimensionPixelSize(
				R.styleable.FreshEditTextView_fet_delete_margin_bottom,
				DEFAULT_DELETE_BOTTOMMARGIN);

		ImageView delete = new ImageView(context);
		// Starts GONE because the text starts empty; the watcher makes it visible on the first
		// non-empty change.
		delete.setVisibility(View.GONE);
		delete.setImageDrawable(context.getResources().getDrawable(drawableID));

		LayoutParams delParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		delParam.weight = weight;
		delParam.topMargin = topMargin;
		delParam.leftMargin = leftMargin;
		delParam.rightMargin = rightMargin;
		delParam.bottomMargin = bottomMargin;
		delParam.gravity = Gravity.CENTER_VERTICAL;

		// One OnDelListener is created per view and reaches mContentText and mDelView through the
		// outer instance.
		delete.setOnClickListener(new OnDelListener());
		mDelView = delete;
		addView(delete, delParam);
	}

	/**
	 * 获取互动的editText组件
	 * 
	 * @return edittext
	 */
	public EditText getContentText() {
		return mContentText;
	}

	/**
	 * 设置新的EditText(比如换了inputType)
	 */
	public void setContentText(EditText editText) {
		// Only copies the current layout params and moves the watcher to the new EditText. It
		// neither adds the new EditText to this layout nor removes the old one, so the caller must
		// place it.
		if (editText == null) {
			throw new NullPointerException(
					"SearchBoxView:setContentText EditText can't be null");
		} else {
			editText.setLayoutParams(mContentText.getLayoutParams());
			mContentText.removeTextChangedListener(mTextDelWatcher);
			editText.addTextChangedListener(mTextDelWatcher);
			mContentText = editText;
		}

	}

	/**
	 * 获取editText 内部的editable
	 * 
	 * @return
	 */
	public Editable getEditableText() {
		return mContentText.getEditableText();
	}

	/**
	 * 返回当前的delete组件
	 * 
	 * @return
	 */
	public ImageView getDeleteView() {
		return mDelView;
	}

	@Override
	protected void onAttachedToWindow() {
		// Removing first keeps exactly one registration, even though the watcher was already added
		// during construction.
		mContentText.removeTextChangedListener(mTextDelWatcher);
		mContentText.addTextChangedListener(mTextDelWatcher);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// While detached, text changes no longer toggle the delete icon.
		mContentText.removeTextChangedListener(mTextDelWatcher);
		super.onDetachedFromWindow();
	}

	private class OnDelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// setText("") normally triggers afterTextChanged, which hides the icon. The explicit
			// GONE still hides it when the watcher is not registered, such as while detached.
			mContentText.setText("");
			mDelView.setVisibility(View.GONE);
		}
	}

	private class TextDelWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// 内容变化的时候
			if (TextUtils.isEmpty(s) && mDelView.isShown()) {
				mDelView.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(s) && !mDelView.isShown()) {
				mDelView.setVisibility(View.VISIBLE);
			}
		}
	}

}
