/*
 * Loads the list of test items from a web request, sorts them by first letter and shows them in a
 * searchable list with a letter side bar for jumping. A request runs through sendRequest, its
 * callback, handleData, updateData and freshViews. updateData fills alllist with every item and
 * showlist with the visible ones, and the search box, the row code and the letter index all read
 * showlist. Tapping a row either hands the item back to the caller as the activity result or opens
 * its trend page, depending on the whichin extra. initData must run before sendRequest, since the
 * request key uses the type extra.
 */
package com.bralavio.healthbank.report.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.custom.LetterView;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.report.analysis.utils.AddInfo2Msg;
import com.bralavio.healthbank.report.analysis.utils.AnalysisBaseAdp;
import com.bralavio.healthbank.report.analysis.utils.AnalysisListBean;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 检测项目的选择页面，可返回所选项目或进入其趋势页面
 */
public class SelectItemAty extends AnalysisNetBaseAty {
	Context context;
	AnalysisListBean<AddInfo2Msg> listbean;
	/**
	 * alllist holds every loaded item in sorted order; showlist is the subset matching the search
	 * text and is what the list and the letter index show.
	 */
	ArrayList<AddInfo2Msg> alllist, showlist;
	BaseAdapter baseAdp;
	/**
	 * Maps a first letter (lowercase a to z, or "#") to the showlist position of the first item
	 * with that letter; rebuilt by refreshAlphaIndexer.
	 */
	HashMap<String, Integer> alphaIndexer;
	@ViewInject(R.id.analysis_selectitem_letter)
	LetterView letterview;
	@ViewInject(R.id.analysis_selectitem_showlist)
	ListView showlistview;
	@ViewInject(R.id.analysis_selectitem_search_iconrl)
	RelativeLayout search_hint;
	@ViewInject(R.id.analysis_selectitem_search_et)
	EditText search_et;
	@ViewInject(R.id.analysis_selectitem_content)
	RelativeLayout analysis_selectitem_content;
	@ViewInject(R.id.analysis_selectitem_fail)
	LinearLayout analysis_selectitem_fail;
	@ViewInject(R.id.analysis_selectitem_fail_retry)
	Button btn_retry;
	/**
	 * Read from the launching Intent; an empty whichin means the chosen item is returned to the
	 * caller as the activity result.
	 */
	private int result_Code;
	private String whichin = "";
	private int type;
	/**
	 * View states for setViewState: content shown, failure panel shown, or both hidden.
	 */
	private static final int STATE_NORMAL = 1;
	private static final int STATE_FAIL = 2;
	private static final int STATE_RESET = 3;

	@Override
	public void handleData(String result) {
		// updateData must run first because freshViews reads the listbean it stores.
		updateData(result);
		freshViews();
	}

	@Override
	public void updateData(String result) {
		listbean = JSON.parseObject(result, new TypeReference<AnalysisListBean<AddInfo2Msg>>() {
		}.getType());
		// On a failed result the lists keep their previous contents and freshViews shows the
		// failure panel.
		if (listbean.isResult()) {
			ArrayList<AddInfo2Msg> tmplist = listbean.getArray();
			// Collections.sort is stable and compareTo only looks at the first letter, so
			// shuffling first leaves items that share a letter in a random relative order.
			Collections.shuffle(tmplist);
			Collections.sort(tmplist);
			// Both lists are cleared and refilled in place rather than replaced, because the
			// adapter was built on this showlist instance and its row code reads showlist
			// directly.
			if (alllist.size() > 0) {
				alllist.clear();
			}
			alllist.addAll(tmplist);
			if (showlist.size() > 0) {
				showlist.clear();
			}
			showlist.addAll(alllist);
		}
	}

	@Override
	public void freshViews() {
		if (listbean.isResult()) {
			setViewState(STATE_NORMAL);
			// The adapter is made once, on the first successful load; later loads only notify it
			// and rebuild the index.
			if (baseAdp == null) {
				baseAdp = getAdapter();
				showlistview.setAdapter(baseAdp);
				refreshAlphaIndexer();
			} else {
				refreshList();
			}
		} else {
			setViewState(STATE_FAIL);
		}
	}

	private void refreshList() {
		baseAdp.notifyDataSetChanged();
		refreshAlphaIndexer();
	}

	@Override
	public void initData() {
		context = SelectItemAty.this;
		alllist = new ArrayList<AddInfo2Msg>();
		showlist = new ArrayList<AddInfo2Msg>();
		alphaIndexer = new HashMap<String, Integer>();
		// getExtras() must be non-null; result_Code and type fall back to 0 when absent, and
		// whichin stays empty unless the caller sets it.
		result_Code = getIntent().getExtras().getInt("result_Code");
		boolean hasWhichin = getIntent().getExtras().containsKey("whichin");
		type = getIntent().getExtras().getInt("type");
		if (hasWhichin) {
			whichin = getIntent().getExtras().getString("whichin");
		}
	}

	@Override
	public void setListeners() {
		super.setListeners();
		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setViewState(STATE_RESET);
				sendRequest();
			}
		});
		letterview.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onTouchingLetterChanged(String s) {
				// LetterView letters are lowercased to match the index keys taken from
				// getFirstletter; a letter with no items in showlist is ignored.
				if (alphaIndexer.get(s.toLowerCase()) != null) {
					int position = alphaIndexer.get(s.toLowerCase());
					showlistview.setSelection(position);
				}
			}
		});
		showlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any whichin other than empty or "AnalysisAty" makes the tap do nothing.
				if ("".equals(whichin)) {
					Intent intent = new Intent();
					intent.putExtra("result", (AddInfo2Msg) baseAdp.getItem((int) id));
					setResult(result_Code, intent);
					finish();
				} else if ("AnalysisAty".equals(whichin)) {
					Intent intent = new Intent(context, AnalysisTrendAty.class);
					intent.putExtra("info", (AddInfo2Msg) baseAdp.getItem((int) id));
					startActivity(intent);
				}
			}
		});
		search_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String content = search_et.getText().toString().trim();
				// The search hint icon hides while the box has focus and comes back on focus loss
				// only when the trimmed text is empty.
				if (hasFocus) {
					hideSearchIcon();
				} else {
					if ("".equals(content)) {
						showSearchIcon();
					}
				}
			}
		});
		search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering always starts again from alllist, so deleting characters widens the
				// result; the match is a case-sensitive substring test on the project name, and
				// empty text keeps every item. refreshList then rebuilds the letter index for the
				// filtered positions.
				showlist.clear();
				for (int i = 0; i < alllist.size(); i++) {
					if (alllist.get(i).getPname().contains(s.toString())) {
						showlist.add(alllist.get(i));
					}
				}
				refreshList();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void hideSearchIcon() {
		search_hint.setVisibility(View.GONE);
	}

	private void showSearchIcon() {
		search_hint.setVisibility(View.VISIBLE);
	}

	@Override
	public void initViews() {
		// Views are injected before sendRequest because the request starts by calling setViewState
		// on the injected panels.
		super.initViews();
		setTitle("选择检测项目");
		ViewUtils.inject(SelectItemAty.this);
		sendRequest();
	}

	/**
	 * Records the first position of each letter run in showlist; the list is sorted by letter, and
	 * filtering keeps that order, so each run is contiguous. For first letters a, a, b, d the map
	 * becomes a to 0, b to 2, d to 3.
	 */
	private void refreshAlphaIndexer() {
		alphaIndexer.clear();
		for (int i = 0; i < showlist.size(); i++) {
			String currentStr = showlist.get(i).getFirstletter();
			String previewStr = (i - 1) >= 0 ? showlist.get(i - 1).getFirstletter() : "";
			if (!previewStr.equals(currentStr)) {
				String name = showlist.get(i).getFirstletter();
				alphaIndexer.put(name, i);
			}
		}
	}

	private void setViewState(int state) {
		switch (state) {
		case STATE_NORMAL:
			analysis_selectitem_content.setVisibility(View.VISIBLE);
			analysis_selectitem_fail.setVisibility(View.GONE);
			break;
		case STATE_FAIL:
			analysis_selectitem_content.setVisibility(View.GONE);
			analysis_selectitem_fail.setVisibility(View.VISIBLE);
			break;
		case STATE_RESET:
			analysis_selectitem_content.setVisibility(View.GONE);
			analysis_selectitem_fail.setVisibility(View.GONE);
			break;
		}
	}

	private void sendRequest() {
		// Both panels stay hidden while the request runs.
		setViewState(STATE_RESET);
		// The request key is the fixed prefix plus the type extra. Every callback closes the
		// loading dialog, and only onSuccess goes on to parse the result.
		sendRequest("fep~112301~" + type, true, new ReturnCallback() {

			@Override
			public void onTimeout() {
				LoadingDialog.cancelDialog();
				setViewState(STATE_FAIL);
			}

			@Override
			public void onSuccess(String result) {
				LoadingDialog.cancelDialog();
				handleData(result);
			}

			@Override
			public void onException() {
				LoadingDialog.cancelDialog();
				setViewState(STATE_FAIL);
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.analysis_selectitem;
	}

	private BaseAdapter getAdapter() {
		return new AnalysisBaseAdp<AddInfo2Msg>(SelectItemAty.this, showlist) {

			@Override
			public void findViews(View v, ViewHolder holder) {
				holder.txt1 = (TextView) v.findViewById(R.id.analysis_select_item_index);
				holder.txt2 = (TextView) v.findViewById(R.id.analysis_select_item_content);
			}

			@Override
			public void freshViews(ViewHolder holder, AddInfo2Msg bean, int position) {
				String currentStr = bean.getFirstletter();
				// A letter header shows only on the first row of each letter run, in upper case;
				// the first row compares against a blank, so it always gets one.
				String previewStr = (position - 1) >= 0 ? showlist.get(position - 1).getFirstletter() : " ";
				if (!previewStr.equals(currentStr)) {
					holder.txt1.setVisibility(View.VISIBLE);
					holder.txt1.setText(currentStr.toUpperCase());
				} else {
					holder.txt1.setVisibility(View.GONE);
				}
				holder.txt2.setText(bean.getPname());
			}

			@Override
			public int getLayoutId() {
				return R.layout.analysis_select_item;
			}
		};
	}
}
