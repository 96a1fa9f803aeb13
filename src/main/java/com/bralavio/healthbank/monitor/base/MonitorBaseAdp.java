/*
 * Base list adapter for monitor screens that reports every row as disabled, so rows show data but
 * cannot be selected.
 */
package com.bralavio.healthbank.monitor.base;

import android.content.Context;

import com.bralavio.healthbank.common.widget.SimpleAdp;

import java.util.List;

public abstract class MonitorBaseAdp<T> extends SimpleAdp<T> {

	public MonitorBaseAdp(Context context, List<T> listBean) {
		super(context, listBean);
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
