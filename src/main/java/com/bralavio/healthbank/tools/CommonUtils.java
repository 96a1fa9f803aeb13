/*
 * Static helpers shared by the app's screens: starting a background SOAP call whose outcome comes
 * back through a Handler, one app-wide progress dialog, a network check, toasts, dp/px conversion,
 * a login prompt, a stored user id, and a registry of activities that finishAll closes together.
 * The static fields pd, toLogin and activitylist are shared by every caller. A second showdialog
 * therefore replaces the first dialog, and a second showLoginDialog rebinds the field that the
 * click handlers read.
 */
package com.bralavio.healthbank.tools;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.user.login.LoginAty2;
import com.bralavio.healthbank.user.utils.MyDialog;

import java.util.ArrayList;

/**
 * 提供通用方法
 */
public class CommonUtils {

	/**
	 * Most recent login prompt. The button listeners read this field when clicked rather than
	 * holding their own reference.
	 */
	static MyDialog toLogin;

	/**
	 * Null until the first showdialog. It is public so callers can dismiss the dialog when their
	 * work ends.
	 */
	public static ProgressDialog pd = null;// 进度条

	/**
	 * Returns at once and runs the call on a new plain thread against Constant.SERVICE_URL. The
	 * handler later gets RETURN_SUCCESS with the response text in obj, RETURN_TIMEOUT, or
	 * RETURN_EXCEPTION.
	 */
	public static void startThread(String values, Handler handler) {
		new Thread(new WebServiceThread(Constant.SERVICE_URL, values, handler))
				.start();
	}

	/**
	 * 显示进度条dialog
	 */
	public static void showdialog(Context context) {
		// Drops any earlier dialog first, so at most one progress dialog is on screen.
		if (pd != null) {
			pd.dismiss();
			pd.cancel();
			pd = null;
		}
		pd = new ProgressDialog(context);
		pd.setMessage("正在操作，请等待");
		// Only outside touches are blocked; the dialog stays cancelable by the back key, which is
		// the Dialog default.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

	/**
	 * check the network is exist always.
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = false;

		// getActiveNetworkInfo is null when there is no default network, leaving flag false.
		if (connectivityManager.getActiveNetworkInfo() != null) {
			flag = connectivityManager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	public static void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Multiplies by screen density and adds 0.5 before truncating, to round to the nearest pixel.
	 * Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding. Example: 5px at density 1.5 gives 3.33 + 0.5,
	 * truncated to 3dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static void showLoginDialog(final Context context) {
		toLogin = new MyDialog(context, R.style.style_MyDialog,
				R.layout.dialog_twobtn);
		toLogin.show();
		TextView content = (TextView) toLogin
				.findViewById(R.id.tv_dialog_content);
		Button ok = (Button) toLogin.findViewById(R.id.btn_dialog_left);
		Button cancel = (Button) toLogin.findViewById(R.id.btn_dialog_right);
		content.setText("请先登录...");
		// The left button closes the prompt and opens LoginAty2; the right button only closes it.
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toLogin.cancel();
				Intent i = new Intent(context, LoginAty2.class);
				context.startActivity(i);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toLogin.cancel();
			}
		});
	}

	/**
	 * commit() writes synchronously, so getUserId sees the value as soon as this returns.
	 */
	public static void setUserId(String user_id, Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"heathbank", Context.MODE_PRIVATE);
		sp.edit().putString("baidu_user_id", user_id).commit();
	}

	public static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"heathbank", Context.MODE_PRIVATE);
		// Returns an empty string when nothing has been stored.
		return sp.getString("baidu_user_id", "");
	}

	public static void println(String message) {
		System.out.println(message);
	}

	/**
	 * Activities in the order addActivity received them. Adding the same activity twice stores it
	 * twice, and each remove drops only one entry.
	 */
	public static ArrayList<Activity> activitylist = new ArrayList<Activity>();

	private static boolean lifecycleRegistered = false;

	public static void addActivity(Activity aty) {
		// Registers the destroy listener once per process, on the Application of the first
		// activity added; later calls only append to the list.
		if (!lifecycleRegistered) {
			lifecycleRegistered = true;
			aty.getApplication().registerActivityLifecycleCallbacks(
					new Application.ActivityLifecycleCallbacks() {
						@Override
						public void onActivityCreated(Activity a, Bundle b) {
						}

						@Override
						public void onActivityStarted(Activity a) {
						}

						@Override
						public void onActivityResumed(Activity a) {
						}

						@Override
						public void onActivityPaused(Activity a) {
						}

						@Override
						public void onActivityStopped(Activity a) {
						}

						@Override
						public void onActivitySaveInstanceState(Activity a, Bundle b) {
						}

						@Override
						public void onActivityDestroyed(Activity a) {
							// One the system destroys but keeps in the back stack stays, so
							// finishAll still closes it.
							if (a.isFinishing()) {
								activitylist.remove(a);
							}
						}
					});
		}
		activitylist.add(aty);
	}

	/**
	 * finish() takes effect later, so the removals done in onActivityDestroyed run after this
	 * loop. The list is therefore emptied here directly.
	 */
	public static void finishAll() {
		for (Activity aty : activitylist) {
			aty.finish();
		}
		activitylist.clear();
	}
}
