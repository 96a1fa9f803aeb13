/*
 * Base for the activity screens. It installs a shared frame with a title bar, a back button, a
 * fail view with a retry button, a no-data view and a content area, and any layout passed to
 * setContentView goes inside that content area. setViewState chooses which of the three areas is
 * visible, and the retry button calls the onRetryClick hook that subclasses override. Subclasses
 * supply initData, initViews and setListeners, which the shown subclasses call after
 * super.onCreate because the frame must exist before their layout is added.
 */
package com.bralavio.healthbank.huodong;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.lidroid.xutils.ViewUtils;

@SuppressWarnings("deprecation")
public abstract class HDbaseAty extends Activity {
	TextView baseTitle;
	ImageView back;
	TextView baseRight;
	LinearLayout ll_hdbase_fail;
	Button retry;
	LinearLayout ll_hdbase_nodata;
	RelativeLayout rl_hdbase_content;
	/**
	 * Values for setViewState, each of which selects one area to show.
	 */
	public static final int GET_DATA_FAIL = 1;
	public static final int GET_DATA_NULL = 2;
	public static final int GET_DATA_NORMAL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls Activity's own setContentView and bypasses the override below, so the frame
		// becomes the window content before any views are looked up in it.
		super.setContentView(R.layout.hdbase);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(layoutResID, null);
		final RelativeLayout rl_hdbase_content = (RelativeLayout) this
				.findViewById(R.id.rl_hdbase_content);
		rl_hdbase_content.addView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	private void init() {
		baseTitle = (TextView) findViewById(R.id.tv_hdbase_title);
		back = (ImageView) findViewById(R.id.btn_hdbase_title_back);
		OnSetBackListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		baseRight = (TextView) findViewById(R.id.tv_hdbase_title_right);
		ll_hdbase_fail=(LinearLayout) findViewById(R.id.ll_hdbase_fail);
		retry=(Button)findViewById(R.id.btn_hdbase_fail_retry);
		ll_hdbase_nodata=(LinearLayout) findViewById(R.id.ll_hdbase_nodata);
		rl_hdbase_content=(RelativeLayout) findViewById(R.id.rl_hdbase_content);
		OnRetryClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRetryClick(v);
			}
		});
	}

	/**
	 * Writes to the frame's title TextView. A String argument picks this method over Activity's
	 * setTitle(CharSequence).
	 */
	public void setTitle(String title) {
		baseTitle.setText(title);
	}

	protected void OnSetBackListener(View.OnClickListener backListener) {
		back.setOnClickListener(backListener);
	}

	/**
	 * 设置是否显示右边的文本
	 * 
	 * @param visibility
	 */
	public void setRightVisibility(int visibility) {
		baseRight.setVisibility(visibility);
	}

	/**
	 * 设置右边文字说明，以及点击监听
	 * 
	 * @param title
	 * @param listener
	 */
	public void setRightTxt(String title, View.OnClickListener listener) {
		baseRight.setText(title);
		baseRight.setOnClickListener(listener);
	}

	// 显示不同的内容view
	public void setViewState(int view) {
		// Each known state shows exactly one of the three areas and hides the other two, and any
		// other value changes nothing.
		switch (view) {
		case GET_DATA_FAIL:
			ll_hdbase_fail.setVisibility(View.VISIBLE);
			ll_hdbase_nodata.setVisibility(View.GONE);
			rl_hdbase_content.setVisibility(View.GONE);
			break;
		case GET_DATA_NULL:
			ll_hdbase_fail.setVisibility(View.GONE);
			ll_hdbase_nodata.setVisibility(View.VISIBLE);
			rl_hdbase_content.setVisibility(View.GONE);
			break;
		case GET_DATA_NORMAL:
			ll_hdbase_fail.setVisibility(View.GONE);
			ll_hdbase_nodata.setVisibility(View.GONE);
			rl_hdbase_content.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void OnRetryClickListener(View.OnClickListener retryListener) {
		retry.setOnClickListener(retryListener);
	}

	// 重试
	protected void onRetryClick(View v) {

	}

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void setListeners();

}
