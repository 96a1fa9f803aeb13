/*
 * Builds a three-level cascade from one string array. Province names come from before the bar,
 * cities from splitting the rest on semicolons, and each city's counties from the text after its
 * colon. Choosing a province refills the cities, and refilling the cities always refills the
 * counties, each reset to its first entry. For "P|C1:A,B;C2:D" the pickers show P, then C1 and C2,
 * then A and B.
 */
package com.bralavio.healthbank.common.custom.citypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bralavio.healthbank.R;

/**
 * 省、市、区县三级选择。数据来自数组city_data，每项为“省|市:区县,区县;市:区县...”
 */
public class CityPicker extends LinearLayout {
	private String[] data;
	private NumberPicker province, city, county;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.city_picker, this);
		data = getResources().getStringArray(R.array.city_data);
		province = (NumberPicker) findViewById(R.id.province);
		city = (NumberPicker) findViewById(R.id.city);
		county = (NumberPicker) findViewById(R.id.couny);
		String[] names = new String[data.length];
		for (int i = 0; i < data.length; i++) {
			names[i] = data[i].split("\\|")[0];
		}
		show(province, names);
		province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showCities();
			}
		});
		city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showCounties();
			}
		});
		showCities();
	}

	private String[] cities() {
		// Recomputed from the current province on every call rather than cached.
		return data[province.getValue()].split("\\|")[1].split(";");
	}

	private void showCities() {
		String[] cities = cities();
		String[] names = new String[cities.length];
		for (int i = 0; i < cities.length; i++) {
			names[i] = cities[i].split(":")[0];
		}
		show(city, names);
		showCounties();
	}

	private void showCounties() {
		show(county, cities()[city.getValue()].split(":")[1].split(","));
	}

	private static void show(NumberPicker picker, String[] values) {
		// The old names are cleared before the range changes, so they never have to fit the new
		// range. The new names are set only after min and max match their length.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(0);
	}

	/**
	 * 选中的地址：省、市、区县，以空格隔开
	 */
	public String getCity_string() {
		// Reads the shown names at the current indexes, for example "P C1 A".
		String p = province.getDisplayedValues()[province.getValue()];
		String c = city.getDisplayedValues()[city.getValue()];
		return p + " " + c + " " + county.getDisplayedValues()[county.getValue()];
	}
}
