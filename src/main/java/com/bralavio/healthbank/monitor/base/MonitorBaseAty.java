/*
 * Base screen for monitor pages: it loads a shared frame with a top bar, a failure panel with a
 * retry button, a no-data panel and a content area, then inflates the subclass's
 * getContentLayoutId layout into that area. setListeners uses iv_back and btn_retry found in
 * initViews, so it must run after initViews. Subclasses switch between the panels with
 * setViewState and react to retry by overriding onRetryClick. They can also check weight and
 * height input with compare.
 */
package com.bralavio.healthbank.monitor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver2.BaseAty2;

public abstract class MonitorBaseAty extends BaseAty2 implements MonitorAtyCallback {

	/** 获取数据失败 **/
	public static final int GET_DATA_FAIL = 1;
	/** 无数据 **/
	public static final int GET_DATA_NULL = 2;
	/** 获取数据成功（正常） **/
	public static final int GET_DATA_NORMAL = 3;
	/** 不做任何动作 **/
	public static final int NOTHING = 4;

	/** 返回键 **/
	ImageView iv_back;
	/** 右侧图标 **/
	ImageView iv_right;
	/** title **/
	TextView tv_title;

	/** 加载失败布局 **/
	LinearLayout ll_fail;
	/** 重试按钮 **/
	Button btn_retry;
	/** 无数据布局 **/
	LinearLayout ll_nodata;
	/** 内容区 **/
	RelativeLayout rl_content;

	@Override
	public int getLayoutId() {
		return R.layout.monitor_base;
	}

	@Override
	public void initViews() {
		iv_back = (ImageView) findViewById(R.id.layout_topbar_imgvi_back);
		// Both top-bar icons are made visible here for every monitor screen, whether or not a
		// subclass later sets a right image.
		iv_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.layout_topbar_txt);
		iv_right = (ImageView) findViewById(R.id.layout_topbar_imgvi_right);
		iv_right.setVisibility(View.VISIBLE);

		ll_fail = (LinearLayout) findViewById(R.id.ll_monitor_base_fail);
		btn_retry = (Button) findViewById(R.id.btn_monitor_base_fail_retry);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_monitor_base_nodata);
		rl_content = (RelativeLayout) findViewById(R.id.rl_monitor_base_content);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating with a null parent means layout attributes on the content layout's root are
		// ignored, and rl_content gives the view default params.
		rl_content.addView(inflater.inflate(getContentLayoutId(), null));
	}

	@Override
	public void setListeners() {
		// Back closes the screen by default; a subclass can replace this by calling
		// setOnBackListener after super.setListeners(), since a new click listener overwrites the
		// old one.
		setOnBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onRetryClick(v);
			}
		});

	}

	/**
	 * Empty by default, so the retry button does nothing unless a subclass overrides this.
	 */
	protected void onRetryClick(View v) {

	}

	protected void setOnBackListener(OnClickListener backListener) {
		iv_back.setOnClickListener(backListener);
	}

	/**
	 * Sets both the icon and its click action; the icon is already visible from initViews.
	 */
	protected void setRightImage(int imageId, OnClickListener rightListener) {
		iv_right.setImageResource(imageId);
		iv_right.setOnClickListener(rightListener);
	}

	/** 设置title **/
	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/**
	 * Shows exactly one of the failure, no-data and content panels, or none of them for NOTHING;
	 * any other value leaves visibility unchanged. For example, GET_DATA_NULL (2) hides ll_fail
	 * and rl_content and shows ll_nodata.
	 */
	public void setViewState(int viewState) {
		switch (viewState) {
		// 请求数据失败时
		case GET_DATA_FAIL:
			ll_fail.setVisibility(View.VISIBLE);
			ll_nodata.setVisibility(View.GONE);
			rl_content.setVisibility(View.GONE);
			break;
		// 请求数据返回成功但没有数据时
		case GET_DATA_NULL:
			ll_fail.setVisibility(View.GONE);
			ll_nodata.setVisibility(View.VISIBLE);
			rl_content.setVisibility(View.GONE);
			break;
		// 请求数据返回成功且有数据时
		case GET_DATA_NORMAL:
			ll_fail.setVisibility(View.GONE);
			ll_nodata.setVisibility(View.GONE);
			rl_content.setVisibility(View.VISIBLE);
			break;
		// 不做任何动作
		case NOTHING:
			ll_fail.setVisibility(View.GONE);
			ll_nodata.setVisibility(View.GONE);
			rl_content.setVisibility(View.GONE);
			break;
		}

	}

	// ==================common==================

	/**
	 * 比较体重和身高是否符合，简单验证
	 * 
	 * @param weightstr
	 *            体重
	 * @param heightstr
	 *            身高
	 * @return true、false
	 */
	protected boolean compare(String weightstr, String heightstr, String prompt) {
		boolean result = true;

		// Both strings must be non-null: null reaches parseFloat and throws NullPointerException.
		if ("".equals(weightstr) || "".equals(heightstr)) {
			toast(prompt);
			result = false;
		} else {
			// Both values must be strictly positive numbers; "0", "-2.5" or a lone "." fails and
			// shows the prompt.
			try {
				// Text such as "abc" throws NumberFormatException, caught below; e.g. ("60",
				// "170") gives true, while ("60", "abc") gives false.
				result = Float.parseFloat(weightstr) > 0
						&& Float.parseFloat(heightstr) > 0;
			} catch (NumberFormatException e) {
				result = false;
			}
			// A parse failure and a non-positive value share this one toast, so the prompt shows
			// once per failed call.
			if (!result) {
				toast(prompt);
			}
		}

		return result;
	}

}
