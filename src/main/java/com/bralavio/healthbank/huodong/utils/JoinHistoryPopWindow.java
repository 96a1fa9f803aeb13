/*
 * Shows a list of history strings in a popup under a SimpleAdapter, and tapping one dismisses the
 * popup and writes that string into an EditText. getInstance keeps one window per activity.
 * refresh swaps in new strings and sets the target EditText, so refresh must run before any item
 * is tapped, since et is assigned nowhere else. Touches released above the list container close
 * the window.
 */
package com.bralavio.healthbank.huodong.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.huodong.SanyiJoinAty;
import com.bralavio.healthbank.tools.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JoinHistoryPopWindow extends PopupWindow {
	/** 显示历史记录 */
	private ListView item_lv;
	/** 单例模式 */
	private static JoinHistoryPopWindow instance;
	/** 视图呈现 */
	private View mMenuView;

	List<HashMap<String, Object>> item_list;
	/**
	 * getList clears and refills this one list and returns it, so item_list and the adapter's data
	 * are always this same object.
	 */
	private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
	SimpleAdapter adapter;
	EditText et;

	public JoinHistoryPopWindow(SanyiJoinAty activity,
			ArrayList<String> item_name) {
		super(activity);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.hd_sanyi_join_history, null);
		item_lv = (ListView) mMenuView
				.findViewById(R.id.listview_sanyi_join_history);
		item_list = getList(item_name);
		adapter = new SimpleAdapter(activity, item_list,
				R.layout.hd_sanyi_join_history_item,
				new String[] { "text" },
				new int[] { R.id.tv_sanyi_join_history_item });
		item_lv.setAdapter(adapter);

		item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				itemclick(arg2);
			}
		});

		// 设置弹出窗体的宽
		this.setContentView(mMenuView);
		// Popup width is the screen width minus 50 dp converted to pixels.
		this.setWidth(width - CommonUtils.dip2px(activity, 50));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.ll_sanyi_join_history)
						.getTop();
				int y = (int) event.getY();
				// Only a release counts: lifting the finger above the top edge of
				// ll_sanyi_join_history dismisses, and returning true consumes every touch on the
				// content view.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	/**
	 * The first call builds the window with an empty list for that activity. Later calls with the
	 * same activity return the same window; a different activity gets a new one.
	 */
	public static JoinHistoryPopWindow getInstance(SanyiJoinAty activity) {
		if (instance == null || instance.mMenuView.getContext() != activity) {
			instance = new JoinHistoryPopWindow(activity,
					new ArrayList<String>());
		}
		return instance;
	}

	public void refresh(ArrayList<String> item_name, EditText et) {
		// Because getList refills the list the adapter already holds, notifyDataSetChanged is
		// enough to show the new strings.
		item_list = getList(item_name);
		adapter.notifyDataSetChanged();
		this.et = et;
	}

	public void itemclick(int position) {
		dismiss();
		// position indexes the same list the adapter displays, and "text" is the only key getList
		// stores.
		et.setText(item_list.get(position).get("text").toString());
	}

	public List<HashMap<String, Object>> getList(ArrayList<String> item_name) {
		arrayList.clear();
		for (String msg : item_name) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", msg);
			arrayList.add(map);
		}
		return arrayList;
	}
}
