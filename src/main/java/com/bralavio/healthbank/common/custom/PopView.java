/*
 * Shows a clickable row whose title and icon come from XML attributes without a namespace. A click
 * opens a PopupWindow the same size as the row, placed over it at its screen position and holding
 * two choices. setItems fills the two choice texts and sends taps to an OnItemClickListener with
 * index 0 or 1 and the window, so the listener decides whether to dismiss it. The constructor
 * reads attributes, inflates the row and builds the window before installing the click handler
 * that uses them.
 */
package com.bralavio.healthbank.common.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.healthbank.R;

/**
 * 自定义 点击出现pop选择项 的 view
 */
public class PopView extends LinearLayout {
	private Context context;
	private PopupWindow popWind;
	private View contentView;
	private OnItemClickListener listener;
	private String title;
	private Drawable icon;

	public PopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttrs(context, attrs);
		initViews();
		initPopWindow();

		setClickListener();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		// Attributes are looked up with a null namespace. The icon must name a drawable resource;
		// otherwise -1 is passed to getDrawable.
		title = attrs.getAttributeValue(null, "title");
		icon = context.getResources()
				.getDrawable(
						attrs.getAttributeResourceValue(null, "icon", -1));
		this.setClickable(true);
	}
    /**
     * 清除右侧小箭头
     */
    public void setIconArrowDownVisibility(){
    	this.findViewById(R.id.icon_arrow_down).setVisibility(View.GONE);
    }
    
	private void initViews() {

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_pop, this);
		TextView txtTitle = (TextView) findViewById(R.id.view_pop_txtTitle);
		// In a layout editor preview the title and icon are not applied.
		if (!isInEditMode()) {
			txtTitle.setText(title);
			ImageView imgViIcon = (ImageView) findViewById(R.id.view_pop_imgvi);
			imgViIcon.setImageDrawable(icon);
		}
		
	}

	private void initPopWindow() {
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pwin_pop, null);
		popWind = new PopupWindow(contentView);
		// Focusable lets the popup take key input; disabling clipping lets it be placed at any
		// screen coordinates.
		popWind.setFocusable(true);
		popWind.setClippingEnabled(false);
		popWind.setBackgroundDrawable(new BitmapDrawable());
	}

	protected void setClickListener() {
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Size is taken at click time so the window matches the row's current laid-out
				// size.
				popWind.setWidth(getWidth());
				popWind.setHeight(getHeight());
				// Screen coordinates with NO_GRAVITY put the window's top-left corner on the row's
				// top-left corner.
				int[] location = new int[2];
				getLocationOnScreen(location);
				popWind.showAtLocation(PopView.this, Gravity.NO_GRAVITY,
						location[0], location[1]);
			}
		});

	}

	public void setItems(String item1Title, String item2Title,
			OnItemClickListener listener) {
		TextView txtItem1 = (TextView) contentView
				.findViewById(R.id.pwin_pop_txt1);
		txtItem1.setText(item1Title);
		TextView txtItem2 = (TextView) contentView
				.findViewById(R.id.pwin_pop_txt2);
		txtItem2.setText(item2Title);

		// The item handlers read this field when tapped, so a later setItems call redirects both
		// items.
		this.listener = listener;

		contentView.findViewById(R.id.pwin_lineLy_item1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						PopView.this.listener.onItemClik(0, popWind);

					}
				});

		contentView.findViewById(R.id.pwin_lineLy_item2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						PopView.this.listener.onItemClik(1, popWind);

					}
				});
	}

	/**
	 * srcIndex is 0 for the first item and 1 for the second.
	 */
	public interface OnItemClickListener {
		/**
		 * @param popWindow
		 *            可以在点击 选项后直接 关闭自己。通过调用PopupWindow 的 popWindow.dismiss()．
		 * @param srcIndex
		 *            每一个item的列表下标；
		 */
		public void onItemClik(int srcIndex, PopupWindow popWindow);
	}
}
