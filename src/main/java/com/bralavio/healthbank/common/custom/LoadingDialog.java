/*
 * Keeps one shared loading dialog in a static field. showDialog reuses it for the same Context, or
 * dismisses it and builds a new one for a different Context, and cancelDialog or cancel clears the
 * field. onCreate runs on first show; it inflates the content, starts the loading animation and
 * shows any stored prompt.
 */
package com.bralavio.healthbank.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;

/**
 * 数据加载提示框
 */
public class LoadingDialog extends Dialog {

	private ImageView imgVi;
	private TextView txt;
	private Context context;
	private static LoadingDialog instance;
	private String prompts ;

	private LoadingDialog(Context context) {
		super(context, R.style.loadingDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_loading, null);
		this.setContentView(contentView);
		imgVi = (ImageView) contentView.findViewById(R.id.dialog_loading_imgvi);
		txt = (TextView) contentView.findViewById(R.id.dialog_loading_txt);
		
		instance.imgVi.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));//动画添加
		this.setCanceledOnTouchOutside(false);
		
		// A message passed to showDialog only reaches a newly created dialog; reusing the instance
		// keeps its old prompt.
		if (prompts!=null) {
			txt.setText(prompts);
		}
	}
	private void setPrompts(String message){
		prompts = message;
	}
	
	public static void showDialog(Context context,String message) {
		
		if (instance != null && instance.context != context) {
			try {
				// dismiss does not go through the overridden cancel, so the field is cleared
				// explicitly below. The exception is swallowed when the window is already gone.
				instance.dismiss();
			} catch (IllegalArgumentException e) {
				// window already removed with its activity
			}
			instance = null;
		}
		if (instance == null) {
			instance = new LoadingDialog(context);
			if (message != null) {
				instance.setPrompts(message);
			}
		}
		instance.show();
		
		
	}

	public static void cancelDialog() {
		
			if (instance != null) {
				instance.cancel();
			}
		
		
	}

	@Override
	public void cancel() {
		
		super.cancel();
		// Clearing the field lets the next showDialog build a fresh dialog.
		instance = null;
	}

}
