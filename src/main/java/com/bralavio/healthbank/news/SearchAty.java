/*
 * Search screen for news. It keeps a history of query terms in the local table through NewsUtils
 * and filters cached news titles by the entered term. On every resume, history is reloaded newest
 * first into showlist and the history panel is redrawn. A search from the button or a history row
 * runs back2News, which matches titles in the "health_news_key" cache and opens NewsDetailAty for
 * a tapped result. The history panel and the result list share the screen, and freshList only
 * changes the history panel while the results are hidden.
 */
package com.bralavio.healthbank.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver2.BaseAty2;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.tools.utils.ACache;
import com.bralavio.healthbank.user.utils.MyDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SearchAty extends BaseAty2 {
	Context context;

	@ViewInject(R.id.et_search_content)
	EditText et_search_content;

	@ViewInject(R.id.tv_search)
	TextView tv_search;

	@ViewInject(R.id.rl_search_historylist)
	RelativeLayout rl_search_historylist;

	@ViewInject(R.id.listview_search_historylist)
	ListView listview_search_historylist;

	@ViewInject(R.id.tv_search_historylist_clear)
	TextView tv_search_historylist_clear;

	@ViewInject(R.id.search_listview)
	ListView mSearchListView;

	@ViewInject(R.id.tv_nodata)
	TextView tv_nodata;

	/**
	 * Read from the required "resultcode_search" extra.
	 */
	private int resultCode;

	/**
	 * Backing list of baseAdp. It is cleared and refilled in place so the adapter keeps the same
	 * reference and notifyDataSetChanged sees the new rows.
	 */
	ArrayList<SearchHistoryMsg> showlist;

	/**
	 * Created lazily the first time the history is non-empty; after that it is only notified.
	 */
	BaseAdapter baseAdp;

	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * DELETE_ALL and DELETE_ONE tell showConfirmDialog which delete its confirm button runs.
	 */
	private static final int DELETE_ALL = 1;

	private static final int DELETE_ONE = 2;

	MyDialog myDialog;

	@Override
	public void initData() {
		context = this;
		showlist = new ArrayList<SearchHistoryMsg>();
		// getExtras() must be non-null here, so the screen has to be started with extras.
		resultCode = (getIntent().getExtras()).getInt("resultcode_search");

	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up history rows saved or deleted while the screen was in
		// the background.
		getList();
		freshList();

	}

	private void getList() {
		ArrayList<SearchHistoryMsg> his = (ArrayList<SearchHistoryMsg>) NewsUtils
				.querySearchHistory(context);
		ArrayList<SearchHistoryMsg> tmp = new ArrayList<SearchHistoryMsg>();
		if (his != null) {
			// Walks the table result backwards so the most recently saved term comes first; rows
			// a, b, c are shown as c, b, a.
			for (int i = his.size() - 1; i >= 0; i--) {
				tmp.add(his.get(i));
			}
		}

		if (showlist.size() > 0) {
			showlist.clear();
		}
		if (tmp != null && tmp.size() > 0) {
			showlist.addAll(tmp);
		}
	}

	private void freshList() {
		// While search results are visible the history panel is left alone, so it is not shown
		// again over the results.
		if (showlist.size() > 0 && mSearchListView.getVisibility() != View.VISIBLE) {
			rl_search_historylist.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
			if (baseAdp == null) {
				baseAdp = getListener();
				listview_search_historylist.setAdapter(baseAdp);
			} else {
				baseAdp.notifyDataSetChanged();
			}

		} else if ( mSearchListView.getVisibility() != View.VISIBLE) {
			rl_search_historylist.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setListeners() {
		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tmp = tv_search.getText().toString().trim();
				// The button label, set by the text watcher below, decides the action: "搜索"
				// searches and "取消" closes the screen.
				if ("搜索".equals(tmp)) {

					String content = et_search_content.getText().toString()
							.trim();
					
					// 保存查询记录
					SearchHistoryMsg msg = new SearchHistoryMsg();
					msg.setHistory(content);
					msg.setTime(new Date());
					boolean isfound = false;
					// Scans the stored terms for an exact match with the trimmed input; a match
					// stops the scan and skips the save, so each term is stored once.
					for (int i = 0; NewsUtils.querySearchHistory(context) != null
							&& i < NewsUtils.querySearchHistory(context).size(); i++) {
						if (NewsUtils.querySearchHistory(context).get(i)
								.getHistory().equals(content)) {
							isfound = true;
							break;
						}

					}
					if (!isfound) {
						NewsUtils.saveSearchHistory(context, msg);
					}
					// The search runs whether or not the term was newly saved.
					back2News(content);
				} else if ("取消".equals(tmp)) {
					finish();
				}

			}

		});

		listview_search_historylist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						if (id > -1) {
							// id is used as the index into baseAdp to fetch the tapped history
							// row.
							String history = ((SearchHistoryMsg) baseAdp.getItem((int) id))
									.getHistory();
							et_search_content.setText(history);
							back2News(history);

						}

					}
				});

		et_search_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Any text turns the button into search; an emptied field turns it back into
				// cancel.
				if (s.length() > 0) {
					tv_search.setText("搜索");
				} else {
					tv_search.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tv_search_historylist_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No history term is passed because the clear-all path ignores it.
				showConfirmDialog("确认清空历史记录？", DELETE_ALL, null);
			}
		});

	}

	private void back2News(String search) {
		// This local list shadows the history field and holds only the search results.
		ArrayList<NewsMsg> showlist = new ArrayList<NewsMsg>();
		final int requestcode = 0;
		if (ACache.get(this).getAsObject("health_news_key") != null) {
			ArrayList<NewsMsg> alllist = (ArrayList<NewsMsg>) ACache
					.get(this).getAsObject("health_news_key");
			for(int i=0;i<alllist.size();i++){
				// Plain case-sensitive substring test on the title. An empty term matches every
				// title, and a missing cache entry leaves the list empty.
				if(alllist.get(i).getNtit().indexOf(search)>=0){
					showlist.add(alllist.get(i));
				}
			}
		}
		
		
		// With no match the result list is hidden, the history panel comes back, and a toast says
		// nothing was found.
		if(showlist.size()>0){
			tv_nodata.setVisibility(View.GONE);
			mSearchListView.setAdapter(getAdapterNews(showlist,search));
			mSearchListView.setVisibility(View.VISIBLE);
			rl_search_historylist.setVisibility(View.GONE);
		}else{
			mSearchListView.setVisibility(View.GONE);
			rl_search_historylist.setVisibility(View.VISIBLE);
			toast("未搜到相关结果!");
		}
		
		// Replaced on each search. A tapped result is passed as a serialized NewsMsg under the key
		// that NewsDetailAty reads.
		mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (id > -1) {
					Intent intent = new Intent(SearchAty.this,
							NewsDetailAty.class);
					intent.putExtra("news_item", (NewsMsg) (mSearchListView.getAdapter().getItem((int) id)));
					startActivityForResult(intent, requestcode);
				}

			}
		});
	}

	private BaseAdapter getAdapterNews(final ArrayList<NewsMsg> alllist,final String searchcontent) {
		return new SimpleAdp<NewsMsg>(this, alllist) {

			@Override
			public void freshViews(com.bralavio.healthbank.common.widget.ViewHolder holder,NewsMsg bean) {
				String content = bean.getNtit();
				
				// 高亮标题中的搜索词（按字面匹配）
				holder.txt1.setText(Html.fromHtml(content.replace(searchcontent, "<font color=\"#fe9528\">"+searchcontent+"</font>")));
				// The stored date goes through getShowTime, so a recent item reads "刚刚" and an
				// item from today shows only its time.
				holder.txt2.setText(NewsUtils.getShowTime(bean.getNdat()));

			}

			@Override
			public void findViews(View convertView,
					com.bralavio.healthbank.common.widget.ViewHolder holder) {
				holder.txt1 = (TextView) convertView
						.findViewById(R.id.tv_frgm_news_item_title);
				holder.txt2 = (TextView) convertView
						.findViewById(R.id.tv_frgm_news_item_addtime);

			}

			@Override
			public int getLayoutId() {
				return R.layout.frgm_news_item;
			}
		};

	}

	@Override
	public int getLayoutId() {
		return R.layout.search;
	}

	/**
	 * Builds a two-button dialog where the left button confirms. history is used only for
	 * DELETE_ONE.
	 */
	private void showConfirmDialog(final String showmsg, final int which,final String history) {

		myDialog = new MyDialog(context, R.style.style_MyDialog,
				R.layout.dialog_twobtn);
		myDialog.show();
		TextView tv = (TextView) myDialog.findViewById(R.id.tv_dialog_content);
		tv.setText(showmsg);
		Button btn_ok = (Button) myDialog.findViewById(R.id.btn_dialog_left);
		Button btn_cancel = (Button) myDialog.findViewById(R.id.btn_dialog_right);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(which ==DELETE_ALL){
					// The list is reloaded and redrawn only if the delete succeeded.
					if (NewsUtils.deleteSearchHistory(context)) {
						getList();
						freshList();
					}
				}else{
					if (NewsUtils.deleteSearchHistory(context,history)) {
						getList();
						freshList();
					}
				}
				
				// The dialog closes whether or not the delete succeeded.
				myDialog.cancel();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.cancel();
			}
		});

	}

	private BaseAdapter getListener() {
		// Bound to the showlist field itself, so getList's in-place refill shows up after
		// notifyDataSetChanged.
		return new SimpleAdp<SearchHistoryMsg>(this, showlist) {

			@Override
			public void freshViews(com.bralavio.healthbank.common.widget.ViewHolder holder,final SearchHistoryMsg bean) {

				holder.txt1.setText(bean.getHistory());
				holder.txt2.setText(sdf.format(bean.getTime()));
				
				// Rebound on every bind so a recycled row's delete icon targets the term now shown
				// in that row.
				holder.icon1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showConfirmDialog("确认删除该条历史记录？",DELETE_ONE,bean.getHistory());
								
							}
						});
			}

			@Override
			public void findViews(
					View convertView,
					com.bralavio.healthbank.common.widget.ViewHolder holder) {
				
				holder.icon1 = (ImageView) convertView
						.findViewById(R.id.iv_search_item_delete);
				holder.txt1 = (TextView) convertView
						.findViewById(R.id.tv_search_item_history);
				holder.txt2 = (TextView) convertView
						.findViewById(R.id.tv_search_item_time);
			}

			@Override
			public int getLayoutId() {
				return R.layout.search_item;
			}
		};
	}

}
