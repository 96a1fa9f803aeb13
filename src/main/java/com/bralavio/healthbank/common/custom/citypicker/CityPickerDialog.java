/*
 * Shows a dialog that wraps a CityPicker and applies the title passed to the constructor once
 * onCreate runs. When its button is clicked, it passes the picker's current city string to the
 * listener, if one is set, and then cancels itself.
 */
package com.bralavio.healthbank.common.custom.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralavio.healthbank.R;

public class CityPickerDialog extends Dialog {

	private CityPicker cityPicker;
	
	/**
	 * The constructor always overwrites this value, even with null, so this default never reaches
	 * setTitle.
	 */
	private String title = "请选择地址";
	
	private OnCityChangedListener listener ;
	
	public CityPickerDialog(Context context, String title, OnCityChangedListener listener) {
		super(context);
		this.title = title;
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_citypicker);
		initViews();
	}

	private void initViews(){
		setTitle(title);
		// The picker comes from the inflated layout, so it exists only after onCreate has called
		// setContentView.
		cityPicker = (CityPicker) findViewById(R.id.dialog_citypicker_citypicker);
		((TextView)findViewById(R.id.dialog_citypicker_btn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//将选择的城市返回给activity
				if(null != listener)
					listener.onCityChanged(cityPicker.getCity_string());
				// The dialog closes even when there is no listener.
				cancel();
			}
		});
	}
	
	public interface OnCityChangedListener{
		public void onCityChanged(String cityString);
	}
}
