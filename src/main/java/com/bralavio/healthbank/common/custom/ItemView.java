/*
 * Builds a list row from the view_item layout: an icon, a title, an arrow, and optional top and
 * bottom divider lines. The two-argument constructor reads styled attributes by index through
 * ViewAttrUtil into fields, and initViews then applies them to the inflated children, so that
 * order matters. The one-argument constructor skips attributes and relies on the setters
 * afterwards.
 */
package com.bralavio.healthbank.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;

/**
 * 列表选项的自定义view
 */
public class ItemView extends LinearLayout {

	private View layout;
	private View itemLayout;
	private ImageView imgViArrow;
	private TextView txtTitle;
	private ImageView imgViIcon;

	private Drawable mIcon;
	private String mTitle;
	private boolean mShowTopLine = false;
	private boolean mShowBottomLine = true;
	private View viewTopLine;
	private View viewBottomLine;
	private float itemPadding;
	private float iconPaddingLeft;
	private float iconPaddingRight;
	private float iconPaddingTop;
	private float iconPaddingBottom;
	private float titleSize = 14;
	private Context context;

	public ItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttrs(context, attrs);
		initViews();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ItemView);
		// Index 0 is required: xml2Drawable throws when no drawable resource is given.
		mIcon = ViewAttrUtil.xml2Drawable(context, typedArray,
				0);
		mTitle = ViewAttrUtil.xml2String(context, typedArray,
				1);
		// The bottom line shows and the top line hides unless XML says otherwise.
		mShowBottomLine = ViewAttrUtil.xml2Boolean(context, typedArray,
				4, true);
		mShowTopLine = ViewAttrUtil.xml2Boolean(context, typedArray,
				3, false);
		itemPadding = ViewAttrUtil.xml2Dimen(context, typedArray,
				5, 0);
		iconPaddingLeft = ViewAttrUtil.xml2Dimen(context, typedArray,
				7, 0);
		iconPaddingRight = ViewAttrUtil.xml2Dimen(context, typedArray,
				6, 0);
		iconPaddingTop = ViewAttrUtil.xml2Dimen(context, typedArray,
				8, 0);
		iconPaddingBottom = ViewAttrUtil.xml2Dimen(context, typedArray,
				9, 0);
		titleSize = ViewAttrUtil.xml2Dimen(context, typedArray,
				2, 14);
		// A title size given in XML is a pixel value; setTextSize expects sp.
		if (typedArray.hasValue(2)) {
			// Example: 42 px at a scaled density of 3 becomes 14 sp. The default 14 is already in
			// sp and skips this step.
			titleSize /= context.getResources().getDisplayMetrics().scaledDensity;
		}
		
		// Returns the TypedArray to the system; it must not be read after this.
		typedArray.recycle();
	}

	private void initViews() {

		// inflate with this as root attaches the layout and returns this view itself, so layout,
		// its clickable state and its click listener belong to the whole row.
		layout = LayoutInflater.from(context).inflate(R.layout.view_item, this);
		layout.setClickable(true);
		itemLayout = layout.findViewById(R.id.view_item_layout);
		imgViIcon = (ImageView) layout
				.findViewById(R.id.view_setting_item_imgvi);
		txtTitle = (TextView) layout.findViewById(R.id.view_setting_item_txt);
		imgViArrow = (ImageView) layout
				.findViewById(R.id.view_setting_item_imgvi_arraw);
		viewTopLine = layout.findViewById(R.id.view_setting_item_top_line);
		viewBottomLine = layout
				.findViewById(R.id.view_setting_item_bottom_line);

		// Without attributes, mIcon and mTitle are still null at this point.
		imgViIcon.setImageDrawable(mIcon);
		txtTitle.setText(mTitle);
		if (mShowTopLine) {
			viewTopLine.setVisibility(View.VISIBLE);
		} else {
			viewTopLine.setVisibility(View.GONE);
		}
		if (mShowBottomLine) {
			viewBottomLine.setVisibility(View.VISIBLE);
		} else {
			viewBottomLine.setVisibility(View.GONE);
		}

		// Float dimensions are truncated to whole pixels.
		itemLayout.setPadding((int) itemPadding, (int) itemPadding,
				(int) itemPadding, (int) itemPadding);
		imgViIcon.setPadding((int) iconPaddingLeft, (int) iconPaddingTop,
				(int) iconPaddingRight, (int) iconPaddingBottom);

		// setTextSize(float) treats the value as sp.
		txtTitle.setTextSize(titleSize);
	}

	public void setTitle(String title) {
		mTitle = title;
		txtTitle.setText(mTitle);
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
		imgViIcon.setImageDrawable(icon);
	}

	public void setClickListener(OnClickListener listener) {
		layout.setOnClickListener(listener);

	}

	public void setArrowIcon(Drawable icon) {
		imgViArrow.setImageDrawable(icon);
	}
	
	/**
	 * @param isEnable 选项点击时，是否出现阴影效果；
	 */
	public void enableSelector(boolean isEnable){
		// true applies the sel_view_whitebg drawable as background; false applies the plain
		// view_sel_normal color.
		if (isEnable) {
			itemLayout.setBackgroundDrawable(this.context.getResources()
					.getDrawable(R.drawable.sel_view_whitebg));
		}else{
			itemLayout.setBackgroundColor(this.context.getResources()
					.getColor(R.color.view_sel_normal));
		}
	}
	

}
