/*
 * PopView variant whose setClickListener override installs an empty click listener, so the view
 * stays clickable and absorbs taps without doing anything.
 */
package com.bralavio.healthbank.temp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.healthbank.common.custom.PopView;

public class NoPopView extends PopView{

	private Context context;
	public NoPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	@Override
	protected void setClickListener() {
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

}
