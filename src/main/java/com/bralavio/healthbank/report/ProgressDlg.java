/*
 * Keeps one shared horizontal progress dialog in a static field. show creates and displays it only
 * when none exists, so a second show while one is up changes nothing, including title and message.
 * setProgress updates it, and hide cancels and clears it so the next show builds a new one.
 * setProgress before show or after hide does nothing.
 */
package com.bralavio.healthbank.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDlg {
	private static ProgressDialog mDialog;

	/**
	 * 显示进度框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param listener
	 *            点击取消监听
	 */
	public static void show(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(context);
			mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			if (title != null) {
				mDialog.setTitle(title);
			}
			if (message != null) {
				mDialog.setMessage(message);
			}
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMax(100);
			mDialog.show();
		}
	}

	public static void setProgress(int progress) {
		// The range matches setMax(100), and out-of-range values throw even when no dialog is
		// shown.
		if (progress < 0 || progress > 100) {
			throw new IllegalArgumentException("progress应在0-100之间");
		}

		if (mDialog != null) {
			mDialog.setProgress(progress);
		}
	}

	public static void hide() {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}

	public static boolean isShown() {
		return (mDialog != null);
	}
}
