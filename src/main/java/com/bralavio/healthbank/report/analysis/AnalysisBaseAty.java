/*
 * Base screen for the analysis pages: one shared layout holds a top bar and a content area, and
 * each subclass's own layout, named by getContentLayoutId, is inflated into that area. Subclasses
 * must call super.initViews before touching their views or calling setTitle, since the top bar
 * fields are found there. super.setListeners gives the back arrow its default finish behaviour.
 */
package com.bralavio.healthbank.report.analysis;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver2.BaseAty2;

public abstract class AnalysisBaseAty extends BaseAty2{
	ImageView iv_back;

	TextView tv_title;

	ImageView iv_right;

	LinearLayout ll_content;
	@Override
	public void initViews() {
		iv_back = (ImageView) findViewById(R.id.layout_topbar_imgvi_back);
		iv_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.layout_topbar_txt);
		iv_right = (ImageView) findViewById(R.id.layout_topbar_imgvi_right);
		ll_content = (LinearLayout) findViewById(R.id.ll_analysisbase);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null parent, so the layout parameters declared on the XML root are not
		// applied.
		ll_content.addView(inflater.inflate(getContentLayoutId(), null));
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	@Override
	public int getLayoutId() {
		return R.layout.analysisbase;
	}

	@Override
	public void setListeners() {
		setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void setOnBackListener(View.OnClickListener backListener) {
		iv_back.setOnClickListener(backListener);

	}

	/**
	 * Sets the right-hand icon and its click handler together, so a caller supplies both in one
	 * call.
	 */
	protected void setRightImage(int imageId, View.OnClickListener rightListener) {
		iv_right.setImageResource(imageId);
		iv_right.setOnClickListener(rightListener);

	}
	protected abstract int getContentLayoutId();


}
