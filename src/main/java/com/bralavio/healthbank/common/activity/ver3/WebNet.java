/*
 * Carries out requests for the activity and fragment bases in two ways. sendRequest hands the call
 * to WebServie with this object's handler, which turns message codes 1, 2 and 3 into onSuccess,
 * onTimeout and onException. sendHttpRequest runs a plain GET in HttpAsyTask, reading the whole
 * body in the background and reporting one outcome from onPostExecute. In both paths the loading
 * dialog is shown before the work starts; sendHttpRequest closes it itself, while after
 * sendRequest closing is left to the callback.
 */
package com.bralavio.healthbank.common.activity.ver3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bralavio.healthbank.common.activity.ExceptionCallback;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallbackObj;
import com.bralavio.healthbank.tools.webservice.WebServie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * @see 网络请求类，都用该类处理
 */
public class WebNet implements INet, ExceptionCallback {
	/**
	 * Milliseconds, used for both the connect and the read timeout: 60 seconds each.
	 */
	private static final int TIME_OUT = 60000;
	private Context context;

	public WebNet(Context context) {
		this.context = context;
	}

	@Override
	public void sendRequest(String params, boolean showDialog, ReturnCallback callback) {
		// Null prompts, as NetBaseAty2's short form also passes.
		sendRequest(params, showDialog, null, callback);

	}

	@Override
	public void sendRequest(String params, boolean showDialog,
			String prompts, ReturnCallback callback) {
		if (showDialog) {
			LoadingDialog.showDialog(context, prompts);
		}
		WebServie.sendRequest(params, handler, callback);
	}
	/**
	 * android直接调用http请求
	 * @param url
	 * @param showDialog
	 * @param callback
	 * @param DialogMessage
	 */
	public void sendHttpRequest(String url, boolean showDialog, ReturnCallback callback,String DialogMessage) {
		// Order must match the casts in doInBackground: url, callback, then the Boolean flag.
		Object[] obj = { url, callback, showDialog };
		if (showDialog) {
			LoadingDialog.showDialog(context, DialogMessage);
		}
		new HttpAsyTask().execute(obj);
	}

	private final String TAG="WebNet";
	
	/**
	 * A Handler made with no looper binds to the thread that constructs the WebNet, which is the
	 * main thread for the field and onCreate callers here, so callbacks and posted toasts run on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ReturnCallbackObj callbackObj = (ReturnCallbackObj) msg.obj;
			switch (msg.what) {
			case 1:
				callbackObj.getCallback().onSuccess(callbackObj.getResult());
				break;
			case 2:
				callbackObj.getCallback().onTimeout();
				break;
			case 3:
				callbackObj.getCallback().onException();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 异常处理
	 * 
	 * @param e
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onException(Exception e) {
		Toast.makeText(context, "服务器错误:("+e.getMessage()+"),请稍后再试!",Toast.LENGTH_SHORT);
		e.printStackTrace();
	}
	/**
	 * 异步http请求
	 */
	class HttpAsyTask extends AsyncTask<Object, Void, String> {
		// 回调方法
		private ReturnCallback mCallback = null;
		// 是否显示加载对话框
		private boolean showDialog = false;
		// 是否连接超时
		private boolean timedOut = false;

		// 返回字符串
		@Override
		protected String doInBackground(Object... params) {
			String urlpath = (String) params[0];
			mCallback = (ReturnCallback) params[1];
			showDialog = (Boolean) params[2];
			Log.v(TAG,"requestHttpurl:"+urlpath);
			// 定义获取文件内容的URL
			URL url = null;
			HttpURLConnection connection = null;
			try {
				url = new URL(urlpath);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// A malformed URL leaves url null, so no connection is made and null is returned.
			if (url != null) {
				try {
					connection = (HttpURLConnection) url.openConnection();
					// 设置超时和请求方式GET
					connection.setConnectTimeout(TIME_OUT);
					connection.setReadTimeout(TIME_OUT);
					connection.setRequestMethod("GET");
					// A connect timeout throws SocketTimeoutException below; any other IOException
					// after openConnection leaves connection set, so the read block still tries
					// getInputStream and fails there.
					connection.connect();
				} catch (SocketTimeoutException e) {
					// 连接超时
					timedOut = true;
					// Toast只能在主线程显示
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context,
									"连接超时!请检查网络连接情况", Toast.LENGTH_SHORT).show();
						}
					});
					// onPostExecute reports the timeout through onTimeout on the main thread.
					return null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				// 获取返回数据
				try {
					// A read timeout here is also an IOException, so it ends in onException, not
					// onTimeout.
					InputStream inputStream = connection.getInputStream();
					// Decoded with the platform default charset, which is UTF-8 on Android.
					InputStreamReader reader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(reader);
					StringBuffer buffer = new StringBuffer();
					String readstr = "";
					// readLine drops line breaks, so a body "a\nb" comes back as "ab".
					while ((readstr = bufferedReader.readLine()) != null) {
						buffer.append(readstr);
					}
					inputStream.close();
					reader.close();
					bufferedReader.close();
					// 断开连接
					connection.disconnect();
					return buffer.toString();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			// Every failed path ends here, and the callback receives onException.
			return null;
		}

		// 加载中
		@Override
		protected void onPreExecute() {
			// The dialog is already shown by sendHttpRequest before execute, so nothing is needed
			// here.
			super.onPreExecute();

		}

		// 回调方法
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (showDialog) {
				try {
					// Errors while closing are swallowed so the callback below still runs.
					LoadingDialog.cancelDialog();
				} catch (Exception e) {

				}
			}
			Log.v(TAG,"requestHttpvalue:"+result);
			// The callback runs on the main thread with exactly one outcome.
			if (timedOut) {
				mCallback.onTimeout();
			} else if (result == null) {
				mCallback.onException();
			} else {
				mCallback.onSuccess(result);
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}


}
