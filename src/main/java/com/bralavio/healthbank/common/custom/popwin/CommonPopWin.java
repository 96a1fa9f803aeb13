/*
 * Shows a full-width, transparent popup list whose rows display each item's text. Tapping a row
 * dismisses the popup and passes that row's text and value to the registered listener. getList
 * rebuilds a single list that is held by both item_list and the adapter, so refresh only needs to
 * notify the adapter. A touch released above the content block also dismisses the popup.
 */
package com.bralavio.healthbank.common.custom.popwin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.bralavio.healthbank.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 弹出窗口
 */
public class CommonPopWin extends PopupWindow {

	private View mMenuView;
	private ListView item_lv;
	/**
	 * This is always the same object as arrayList, which the SimpleAdapter also holds.
	 */
	List<HashMap<String, Object>> item_list;
	SimpleAdapter adapter;

	/**
	 * Shared instance from getInstance. Later calls with the same Context return it unchanged; a
	 * different Context gets a new one.
	 */
	private static CommonPopWin instance;

	/**
	 * Initialised before the constructor body runs, so getList can clear and fill it during
	 * construction.
	 */
	private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();

	OnWinItemClickListener itemClickListener;

	public CommonPopWin(Context activity, ArrayList<WinItemMsg> items) {
		super(activity);

		LayoutInflater minflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = minflater.inflate(R.layout.analysis_addinfo_center, null);
		item_lv = (ListView) mMenuView.findViewById(R.id.lvi_analysis_addinfo_center);
		// Each row map has the keys "text" and "value", and the adapter binds only "text" to the
		// row's TextView.
		item_list = getList(items);
		adapter = new SimpleAdapter(activity,
				item_list, R.layout.analysis_addinfo_center_item,
				new String[] { "text" },
				new int[] { R.id.tv_analysis_addinfo_center_item });
		item_lv.setAdapter(adapter);
		item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				itemclick(arg2);
			}
		});
		// 设置MenuView
		this.setContentView(mMenuView);

		// 设置弹出窗的尺寸
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so that the popup receives touches and key events while it is showing.
		this.setFocusable(true);

		// 设置透明背景
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#00000000"));
		this.setBackgroundDrawable(cd);

		// 点击内容区域上方时关闭窗口
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The top of this block marks where the content begins; an ACTION_UP at a smaller
				// y means the touch was released above it.
				int height = mMenuView.findViewById(R.id.ll_sanyi_join_history)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, whether or not
				// it dismisses.
				return true;
			}

		});

	}

	/**
	 * Both values are put into the map as objects, and itemclick later turns each into a string
	 * with toString.
	 */
	private List<HashMap<String, Object>> getList(ArrayList<WinItemMsg> items) {
		arrayList.clear();
		for (WinItemMsg s : items) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", s.getText());
			map.put("value", s.getValue());
			arrayList.add(map);
		}
		return arrayList;
	}
	
	private void itemclick(int position){
		dismiss();
		// The popup is dismissed before the listener runs, so the listener can open other UI
		// without this popup overlapping it.
		if(itemClickListener != null)
			itemClickListener.onWinItemClick(item_list.get(position).get("text").toString(),item_list.get(position).get("value").toString());
	}

	public void setWinWidth(int width) {
		setWidth(width);
	}

	public void setWinHeight(int height) {
		setHeight(height);
	}

	/**
	 * 单例
	 * 
	 * @param activity
	 */
	public static CommonPopWin getInstance(Context activity) {
		// Compares the menu view's Context by identity, so a new Activity gets a fresh popup that
		// starts with an empty list.
		if (instance == null || instance.mMenuView.getContext() != activity) {
			instance = new CommonPopWin(activity, new ArrayList<WinItemMsg>());
		}
		return instance;
	}

	/**
	 * 刷新数据
	 * 
	 * @param items
	 */
	public void refresh(ArrayList<WinItemMsg> items) {
		// getList refills the same list the adapter already holds, so the adapter sees the new
		// rows without being replaced.
		item_list = getList(items);
		adapter.notifyDataSetChanged();
	}

	public void setOnWinItemClickListener(OnWinItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * 弹出窗口的点击事件
	 */
	public interface OnWinItemClickListener {
		public void onWinItemClick(String text,String value);
	}
}
