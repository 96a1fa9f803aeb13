/*
 * Switches a vertical LinearLayout between showing its own content and showing an error or empty
 * panel. init inflates the panel layout into the view itself and caches its parts, and setState
 * then picks one of three visibility arrangements. The error and empty states hide every direct
 * child, then re-show only the panel container with one of its sub-panels. The OK state shows
 * every direct child again and hides the container.
 */
package com.bralavio.healthbank.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;

public class StateView extends LinearLayout {
	/**
	 * setState accepts only these three codes. Any other value makes it throw
	 * IllegalArgumentException.
	 */
	public final static int STATE_OK = 1;

	public final static int STATE_ERROR = -1;
	public final static int STATE_EMPTY = 0;

	private Context context;
	private LinearLayout layoutContainer;

	private LinearLayout layoutError;
	private ImageView imgViError;
	private TextView txtError;
	private Button btnRetry;
	private LinearLayout layoutEmpty;
	private ImageView imgViEmpty;
	private TextView txtEmpty;

	public StateView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public StateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public StateView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
		init();
	}

	/**
	 * 初始化相关配置,并加载自定义界面
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);

		// Passing this as the root attaches the inflated views as children. That lets the
		// findViewById calls below find them and lets setAllVisibilty reach them.
		LayoutInflater.from(context).inflate(R.layout.statview, this);
		layoutContainer = (LinearLayout) findViewById(R.id.stateview_layout_container);

		layoutError = (LinearLayout) findViewById(R.id.stateview_layout_error);
		imgViError = (ImageView) findViewById(R.id.stateview_imgvi_error);
		txtError = (TextView) findViewById(R.id.stateview_txt_error);
		btnRetry = (Button) findViewById(R.id.stateview_btn_retry);

		layoutEmpty = (LinearLayout) findViewById(R.id.stateview_layout_empty);
		imgViEmpty = (ImageView) findViewById(R.id.stateview_imgvi_empty);
		txtEmpty = (TextView) findViewById(R.id.stateview_txt_empty);
	}

	/**
	 * 设置布局状态，具体布局可参阅相关布局常量
	 */
	public void setState(int state) {
		// For example, setState(0) shows the empty panel, while setState(2) throws.
		switch (state) {
		case STATE_EMPTY:
			setStateEmpty();
			break;
		case STATE_ERROR:
			setStateError();
			break;
		case STATE_OK:
			setStateOk();
			break;
		default:
			throw new IllegalArgumentException("不存在的状态码");
		}
	}

	public void setRetryListener(View.OnClickListener l) {
		btnRetry.setOnClickListener(l);
	}

	private void setStateError() {
		// Everything is hidden first and the container is re-shown afterwards; in the reverse
		// order the container would stay hidden too.
		setAllVisibilty(GONE);
		layoutContainer.setVisibility(VISIBLE);
		layoutError.setVisibility(VISIBLE);
		layoutEmpty.setVisibility(GONE);
	}

	private void setStateEmpty() {
		setAllVisibilty(GONE);
		layoutContainer.setVisibility(VISIBLE);
		layoutError.setVisibility(GONE);
		layoutEmpty.setVisibility(VISIBLE);
	}

	private void setStateOk() {
		// Every direct child is shown, then only the panel container is hidden, so just the other
		// children stay visible.
		setAllVisibilty(VISIBLE);
		layoutContainer.setVisibility(GONE);
	}

	/**
	 * Only direct children change; views nested deeper keep their own visibility.
	 */
	private void setAllVisibilty(int visibilty) {
		for (int index = 0; index < getChildCount(); index++) {
			getChildAt(index).setVisibility(visibilty);
		}
	}
}
