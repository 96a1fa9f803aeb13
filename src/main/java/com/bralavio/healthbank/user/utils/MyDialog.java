/*
 * Dialog that takes its theme and layout in the constructor and sets the content view immediately.
 */
package com.bralavio.healthbank.user.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定样式和布局的对话框，show()之后即可findViewById
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme, int layoutId) {
		super(context, theme);
		setContentView(layoutId);
	}
}
