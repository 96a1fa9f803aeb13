/*
 * Shows one news item passed in the launching intent: the title and date go into text views, and
 * the HTML body is rendered in a WebView with JavaScript on and single-column layout. initViews
 * reads newsMsg, which initData sets, so initData has to run before initViews. Every way of
 * closing the screen goes through the overridden finish, which hands the caller result code 16.
 */
package com.bralavio.healthbank.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver2.BaseAty2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("SetJavaScriptEnabled")
public class NewsDetailAty extends BaseAty2 {

	Context context;
	@ViewInject(R.id.tv_newsdetail_title)
	TextView tv_detail_title;

	@ViewInject(R.id.tv_newsdetail_time)
	TextView tv_detail_time;

	@ViewInject(R.id.tv_newsdetail_source)
	TextView tv_detail_source;

	@ViewInject(R.id.webview_newsdetail_content)
	WebView webview_content;

	@ViewInject(R.id.layout_topbar_imgvi_back)
	ImageView iv_back;

	@ViewInject(R.id.layout_topbar_txt)
	TextView tv_title;

	NewsMsg newsMsg;

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText("健康资讯");
		webview_content.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview_content.getSettings().setJavaScriptEnabled(true);
		// The body is an HTML string, not a URL; it is loaded with no base URL and no history URL,
		// decoded as UTF-8.
		webview_content.loadDataWithBaseURL(null, newsMsg.getNcon(),
				"text/html", "UTF-8", null);
		tv_detail_title.setText(newsMsg.getNtit());
		tv_detail_time.setText(newsMsg.getNdat());
	}

	@Override
	public void initData() {
		context = this;
		// The launching intent must carry extras with a serialized NewsMsg under "news_item";
		// without extras getExtras() returns null and this line throws.
		newsMsg = (NewsMsg) (getIntent().getExtras()).get("news_item");
	}

	@Override
	public void setListeners() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.newsdetail;
	}

	@Override
	public void finish() {
		Intent resultIntent = new Intent();
		// The back icon and the system back both end here, so the caller always receives code 16
		// with an empty intent.
		setResult(16, resultIntent);
		super.finish();
	}

}
