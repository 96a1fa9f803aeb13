/*
 * Opens the URL passed in the aurl_from_hdlist extra in a WebView with JavaScript on, and keeps
 * every followed link in that same view. A progress dialog is shown from each page start until
 * that page finishes.
 */
package com.bralavio.healthbank.huodong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralavio.healthbank.R;

public class HDWebAty extends HDbaseAty {
	WebView webview_hdweb;
	String url;
	public ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.hdweb);
		initData();
		initViews();
		setListeners();
	}

	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("aurl_from_hdlist");
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
	}

	@Override
	protected void initViews() {
		webview_hdweb = (WebView) this.findViewById(R.id.webview_hdweb);
		webview_hdweb.getSettings().setJavaScriptEnabled(true);
		webview_hdweb.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showdialog(HDWebAty.this);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				canceldialog();
			}

		});
		webview_hdweb.loadUrl(url);
	}

	@Override
	protected void setListeners() {

	}

	public void showdialog(Activity ac) {
		// Any earlier dialog is dropped first, so repeated page starts leave only one dialog on
		// screen.
		if (pd != null) {
			pd.dismiss();
			pd.cancel();
			pd = null;
		}
		pd = new ProgressDialog(ac);
		pd.setMessage("正在加载，请稍后");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

	public void canceldialog() {
		// Only a showing dialog is cancelled, so a finish with no dialog open, or a second finish,
		// does nothing.
		if (pd != null && pd.isShowing()) {
			pd.cancel();
		}
	}
}
