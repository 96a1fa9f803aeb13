/*
 * Stand-in for ExFilePicker's picker screen (ru.bartwell.exfilepicker), which is not available
 * here: a plain single-choice list of the files in "StartDirectory" whose extension is one of
 * "FilterListed". A tap returns RESULT_OK with an ExFilePickerParcelObject under the key
 * ExFilePickerParcelObject.class.getCanonicalName(); back returns RESULT_CANCELED.
 */
package ru.bartwell.exfilepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExFilePickerActivity extends Activity {
	private final List<String> names = new ArrayList<String>();
	private String dir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dir = getIntent().getStringExtra("StartDirectory");
		String[] filter = getIntent().getStringArrayExtra("FilterListed");
		File[] files = dir == null ? null : new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
				if (file.isFile() && (filter == null || Arrays.asList(filter).contains(ext))) {
					names.add(name);
				}
			}
		}
		Collections.sort(names);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExFilePickerParcelObject result = new ExFilePickerParcelObject(dir + "/",
						new ArrayList<String>(Collections.singletonList(names.get(position))));
				setResult(RESULT_OK, new Intent().putExtra(ExFilePickerParcelObject.class.getCanonicalName(), result));
				finish();
			}
		});
		setContentView(list);
	}
}
