/*
 * Shows health news as a tab: a paged list that loads more when pulled up, holding either all news
 * or the results of a search entered on a separate screen. sendRequest fetches a page, its
 * callback hands the JSON to updateData, which appends and de-duplicates the items in showlist and
 * caches them, and freshViews then picks the normal, empty or fail view through setViewState.
 * showlist, pageController and stateRequest are shared by the adapter, the listeners and the cache
 * fallback. initData has to run before initViews, so that the adapter exists when it is attached.
 */
package com.bralavio.healthbank.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.activity.application.CustomApp;
import com.bralavio.healthbank.common.activity.NetBaseFrgm;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.news.NewsDetailAty;
import com.bralavio.healthbank.news.NewsMsg;
import com.bralavio.healthbank.news.NewsUtils;
import com.bralavio.healthbank.news.SearchAty;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.utils.ACache;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;

import java.util.ArrayList;

/**
 * Pages are assumed to hold 10 items. The list and total are cached for two hours; a failed request
 * and the search screen read them back.
 */
public class TabNews extends NetBaseFrgm implements Updateable {

	/**
	 * View states passed to setViewState: the normal list, the fail panel or the no-data panel.
	 */
	private static final int STATE_NORMAL = 1;// 正常显示

	private static final int STATE_FAIL = 2;// 加载错误

	private static final int STATE_NODATA = 3;// 无数据

	/**
	 * Static, so it is shared by every instance. onPagerShown clears it when it starts a load, and
	 * each request callback sets it back to true, so a new first-show load starts only after the
	 * last one has answered.
	 */
	private static boolean isRequested = true;

	/**
	 * Result code that makes onActivityResult clear the list and fetch again, without reading the
	 * cache first.
	 */
	public static final int REFRESH_RESULT_BACK_CODE = 16;

	/**
	 * Request code for the search screen. resultCode is sent to that screen as the extra
	 * "resultcode_search", and onActivityResult expects 20 back.
	 */
	private static final int requestCode = 10;

	private static final int resultCode = 20;

	/**
	 * Holds whether requests cover all news or a search, plus the search text. sendRequest puts
	 * the text into the request, and the adapter marks it in titles.
	 */
	private class StateRequest {

		private static final int STATE_ALL = 1;

		private static final int STATE_SEARCH = 2;

		private int requestState = STATE_ALL;

		private String searchContent = "";

		public String getSearchContent() {
			return searchContent;
		}

		public void setSearchContent(String searchContent) {
			this.searchContent = searchContent;
		}

		public int getRequestState() {
			return requestState;
		}

		public void setRequestState(int requestState) {
			this.requestState = requestState;
		}

	}

	ImageView iv_back2first;

	ImageView iv_search;

	PullToRefreshListView listview_news;

	/**
	 * Set to true when a later page is fetched through the pull indicator, and to false when the
	 * first page is fetched behind a dialog.
	 */
	private boolean isrefreshing = false;

	LinearLayout ll_fail;

	LinearLayout ll_nodata;

	Button btn_retry;

	PageListBean<NewsMsg> resultBean;

	ArrayList<NewsMsg> showlist;

	SimpleAdp<NewsMsg> baseAdp;

	PageController pageController;

	StateRequest stateRequest;

	@Override
	protected int getContentViewId() {
		return R.layout.frgm_news;
	}

	@Override
	public void initData() {
		showlist = new ArrayList<NewsMsg>();
		pageController = new PageController();
		// A cached list restores the page count from its size: 25 cached items give 25 / 10 + 1 =
		// 3 pages, and 20 items give exactly 2.
		if (ACache.get(getActivity()).getAsObject("health_news_key") != null) {
			showlist = (ArrayList<NewsMsg>) ACache.get(getActivity())
					.getAsObject("health_news_key");
			removeListNews();// 去除ListView数据中的重复元素
			int currentPage = 0;
			if (showlist.size() % 10 == 0) {
				currentPage = showlist.size() / 10;
			} else {
				currentPage = showlist.size() / 10 + 1;
			}
			pageController.setCurrentPage(currentPage);
		}
		if (ACache.get(getActivity()).getAsObject("health_news_total") != null) {
			pageController.setTotal((Integer) ACache.get(getActivity())
					.getAsObject("health_news_total"));
		}
		baseAdp = getAdapterNews();
		stateRequest = new StateRequest();
	}

	/**
	 * Keeps the first item for each nid and removes later ones. j is stepped back after a removal
	 * because the next element has shifted into index j. Example: nids A, B, A, A become A, B.
	 * Runs in quadratic time over the list.
	 */
	private void removeListNews() {
		for (int i = 0; i < showlist.size() - 1; i++) {
			for (int j = i + 1; j < showlist.size(); j++) {
				if (showlist.get(i).getNid().equals(showlist.get(j).getNid())) {
					showlist.remove(j);
					j--;
				}
			}
		}
	}

	@Override
	public void initViews() {
		setTitle("健康资讯");
		iv_back2first = (ImageView) getView().findViewById(R.id.topbar)
				.findViewById(R.id.layout_topbar_imgvi_back);
		iv_search = (ImageView) getView().findViewById(R.id.topbar)
				.findViewById(R.id.layout_topbar_imgvi_right);
		iv_search.setImageResource(R.drawable.icon_search);
		iv_search.setVisibility(View.VISIBLE);
		listview_news = (PullToRefreshListView) getView().findViewById(
				R.id.listview_frgm_news);
		// Only pulling from the bottom is enabled, and that pull loads the next page.
		listview_news.setMode(Mode.PULL_FROM_END);
		ll_fail = (LinearLayout) getView().findViewById(R.id.ll_news_base_fail);
		ll_nodata = (LinearLayout) getView().findViewById(
				R.id.ll_news_base_nodata);
		btn_retry = (Button) getView().findViewById(
				R.id.btn_news_base_fail_retry);
		listview_news.setAdapter(baseAdp);
	}

	@Override
	public void setListeners() {
		iv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toSearch = new Intent(mContext, SearchAty.class);
				toSearch.putExtra("resultcode_search", resultCode);
				startActivityForResult(toSearch, requestCode);
			}
		});
		listview_news.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only a non-negative id opens the detail screen, and the id, not the position, is
				// used as the adapter index.
				if (id > -1) {
					Intent toNewsDetail = new Intent(mContext,
							NewsDetailAty.class);
					toNewsDetail.putExtra("news_item",
							(NewsMsg) baseAdp.getItem((int) id));
					startActivityForResult(toNewsDetail, 0);
				}
			}
		});
		listview_news
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With no page left, the pull is ended after a one-second delay, a toast
						// says everything is loaded, and pulling is switched off.
						if (pageController.hasNextPage()) {
							sendRequest();
						} else {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									listview_news.onRefreshComplete();
									CommonUtils.showToast(mContext, "已加载全部数据");
									listview_news.setMode(Mode.DISABLED);
								}
							}, 1000);
						}
					}

				});
		btn_retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetAndRequest();
			}
		});
		iv_back2first.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// STATE_NORMAL has the same value, 1, as StateRequest.STATE_ALL, so this returns
				// to the full list before the reset reloads it.
				stateRequest.setRequestState(STATE_NORMAL);
				resetAndRequest();
			}
		});
	}

	/**
	 * Hides the back icon while requests cover all news (state value 1) and shows it during a
	 * search.
	 */
	private void setBackBtnState() {
		if (iv_back2first != null) {
			if (stateRequest != null
					&& stateRequest.getRequestState() == STATE_NORMAL) {
				iv_back2first.setVisibility(View.GONE);
			} else {
				iv_back2first.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 20 is the resultCode sent to the search screen. Its data must carry "search_content",
		// which switches to search mode and reloads from the start.
		if (resultCode == 20) {
			stateRequest.setRequestState(StateRequest.STATE_SEARCH);
			stateRequest.setSearchContent(data.getExtras().getString(
					"search_content"));
			resetAndRequest();
		}
		if (resultCode == REFRESH_RESULT_BACK_CODE) {
			dataReset();
			sendRequest();
		}
	}

	/**
	 * The adapter is built over showlist, so later code calls setData whenever showlist is
	 * replaced by a cached copy.
	 */
	private SimpleAdp<NewsMsg> getAdapterNews() {
		SimpleAdp<NewsMsg> newsAdp = new SimpleAdp<NewsMsg>(getActivity(),
				showlist) {

			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.txt1 = (TextView) convertView
						.findViewById(R.id.tv_frgm_news_item_title);
				holder.txt2 = (TextView) convertView
						.findViewById(R.id.tv_frgm_news_item_addtime);
			}

			@Override
			public void freshViews(ViewHolder holder, NewsMsg bean) {
				// String.replace wraps every exact match of the search text in an orange font tag
				// before Html.fromHtml renders the title.
				if (stateRequest.getRequestState() == StateRequest.STATE_SEARCH) {
					// 高亮显示标题中的搜索词
					holder.txt1
							.setText(Html.fromHtml(bean.getNtit().replace(
									stateRequest.getSearchContent(),
									"<font color=\"#fe9528\">"
											+ stateRequest.getSearchContent()
											+ "</font>")));
				} else {
					holder.txt1.setText(bean.getNtit());
				}
				holder.txt2.setText(NewsUtils.getShowTime(bean.getNdat()));
			}

			@Override
			public int getLayoutId() {
				return R.layout.frgm_news_item;
			}
		};
		return newsAdp;
	}

	/**
	 * 获取新闻list
	 */
	private void sendRequest() {
		if (pageController != null) {
			boolean isshowdialog = false;
			isrefreshing = true;
			// The first page loads behind a loading dialog, and later pages use the pull indicator
			// instead.
			if (pageController.getNextPageIndex() == 1) {
				isshowdialog = true;
				isrefreshing = false;
			}
			String title = "";
			if (stateRequest != null
					&& stateRequest.getRequestState() == StateRequest.STATE_SEARCH) {
				title = stateRequest.getSearchContent();
			}
			// The request text is "ftips~" + search text + "~" + page, so page 2 of all news is
			// "ftips~~2".
			sendRequest("ftips~" + title + "~"
					+ pageController.getNextPageIndex(), isshowdialog,
					new ReturnCallback() {

						// Each callback closes the dialog and sets isRequested, so onPagerShown
						// may load again.
						@Override
						public void onTimeout() {
							isRequested = true;
							LoadingDialog.cancelDialog();
							// requestFail sees the list as it was before LoadFromCache refills it
							// from the cache.
							requestFail();
							LoadFromCache();
						}

						@Override
						public void onSuccess(String json) {
							isRequested = true;
							LoadingDialog.cancelDialog();
							handleData(json);
						}

						@Override
						public void onException() {
							isRequested = true;
							LoadingDialog.cancelDialog();
							requestFail();
							LoadFromCache();
						}
					});
		}
	}

	/**
	 * Falls back to the application context when the fragment has no activity. It replaces
	 * showlist with the cached list, recomputes the page count as initData does, and hands the
	 * list to the adapter.
	 */
	private void LoadFromCache() {
		Context mContext = null;
		if (getActivity() != null) {
			mContext = getActivity();
		} else {
			mContext = CustomApp.applicationContext;
		}
		if (ACache.get(mContext).getAsObject("health_news_key") != null) {
			showlist = (ArrayList<NewsMsg>) ACache.get(mContext)
					.getAsObject("health_news_key");
			int currentPage = 0;
			if (showlist.size() % 10 == 0) {
				currentPage = showlist.size() / 10;
			} else {
				currentPage = showlist.size() / 10 + 1;
			}
			pageController.setCurrentPage(currentPage);
			if (baseAdp == null) {
				baseAdp = getAdapterNews();
				listview_news.getRefreshableView().setAdapter(baseAdp);
			} else {
				baseAdp.setData(showlist);
				baseAdp.notifyDataSetChanged();
			}
		}
		if (ACache.get(mContext).getAsObject("health_news_total") != null) {
			pageController.setTotal((Integer) ACache.get(mContext)
					.getAsObject("health_news_total"));
		}
	}

	private void requestFail() {
		// When the list is empty, nothing is on screen yet, so the full fail view is shown.
		// Otherwise the loaded items stay visible and only the pull ends.
		if (showlist.isEmpty()) {
			setViewState(STATE_FAIL);
		} else {
			listview_news.onRefreshComplete();
		}
	}

	/**
	 * STATE_NORMAL shows the list, pushes showlist into the adapter, ends any running pull, and
	 * enables further pulls only if the controller has a next page. The other two states hide the
	 * list behind a panel.
	 */
	private void setViewState(int viewState) {
		switch (viewState) {
		case STATE_NORMAL:
			listview_news.setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			ll_nodata.setVisibility(View.GONE);
			if (baseAdp == null) {
				baseAdp = getAdapterNews();
				listview_news.getRefreshableView().setAdapter(baseAdp);
			} else {
				baseAdp.setData(showlist);
				baseAdp.notifyDataSetChanged();
			}
			if (listview_news.isRefreshing()) {
				listview_news.onRefreshComplete();
			}
			if (pageController.hasNextPage()) {
				listview_news.setMode(Mode.PULL_FROM_END);
			} else {
				CommonUtils.showToast(mContext, "已加载全部数据");
				listview_news.setMode(Mode.DISABLED);
			}
			break;
		case STATE_FAIL:
			listview_news.setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);
			ll_nodata.setVisibility(View.GONE);
			break;
		case STATE_NODATA:
			listview_news.setVisibility(View.GONE);
			ll_fail.setVisibility(View.GONE);
			ll_nodata.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Each view and field is null-checked, so a reset works even before initViews has looked up
	 * the views. The list view stays hidden until setViewState shows it again.
	 */
	private void dataReset() {
		if (ll_fail != null) {
			ll_fail.setVisibility(View.GONE);
		}
		if (ll_nodata != null) {
			ll_nodata.setVisibility(View.GONE);
		}
		if (listview_news != null) {
			listview_news.setVisibility(View.GONE);
		}
		if (pageController != null) {
			pageController.reset();
		}
		if (showlist != null && showlist.size() > 0) {
			showlist.clear();
		}
		setBackBtnState();
	}

	@Override
	public void handleData(String json) {
		updateData(json);
		freshViews();
	}

	@Override
	public void updateData(String json) {
		// The JSON is parsed as a page of NewsMsg items. Only a successful result appends the
		// page, de-duplicates it, and writes the list and total to the cache for 7200 seconds.
		resultBean = JSON.parseObject(json,
				new TypeReference<PageListBean<NewsMsg>>() {
				}.getType());
		if (resultBean.isResult()) {
			showlist.addAll(resultBean.getPage());
			removeListNews();// 去除ListView数据中的重复元素
			if (getActivity() != null) {
				ACache.get(getActivity()).put("health_news_key", showlist,
						7200);
				ACache.get(getActivity()).put("health_news_total",
						resultBean.getTotalPage(),
						7200);
			} else {
				ACache.get(CustomApp.applicationContext).put(
						"health_news_key", showlist,
						7200);
				ACache.get(CustomApp.applicationContext).put(
						"health_news_total", resultBean.getTotalPage(),
						7200);
			}
		} else {
			CommonUtils.showToast(mContext, "发生错误：" + resultBean.getData());
		}
		// The total and the page counter advance even when the result failed.
		pageController.setTotal(resultBean.getTotalPage());
		pageController.setCurrentPage(pageController.getCurrentPage() + 1);
	}

	@Override
	public void freshViews() {
		// After a successful result, an empty list shows the no-data panel instead of the list.
		if (resultBean.isResult()) {
			if (showlist.size() > 0) {
				setViewState(STATE_NORMAL);
			} else {
				setViewState(STATE_NODATA);
			}
		} else {
			requestFail();
		}
	}

	private void resetAndRequest() {
		// 重置数据
		if (pageController == null) {
			pageController = new PageController();
		}
		Context mContext = null;
		if (getActivity() != null) {
			mContext = getActivity();
		} else {
			mContext = CustomApp.applicationContext;
		}
		// The cached list is read first, but the list is then cleared and page 1 requested again,
		// so the tab always reloads.
		if (ACache.get(mContext).getAsObject("health_news_key") != null) {
			showlist = (ArrayList<NewsMsg>) ACache.get(mContext).getAsObject(
					"health_news_key");
			int currentPage = 0;
			if (showlist.size() % 10 == 0) {
				currentPage = showlist.size() / 10;
			} else {
				currentPage = showlist.size() / 10 + 1;
			}
			pageController.setCurrentPage(currentPage);
			if (baseAdp == null) {
				baseAdp = getAdapterNews();
				// An exception while attaching the adapter is caught and ignored.
				try {
					listview_news.getRefreshableView().setAdapter(baseAdp);
				} catch (Exception e) {
				}
			} else {
				baseAdp.notifyDataSetChanged();
			}
		}
		if (ACache.get(mContext).getAsObject("health_news_total") != null) {
			pageController.setTotal((Integer) ACache.get(mContext)
					.getAsObject("health_news_total"));
		}
		// dataReset clears showlist and resets the controller, so the request that follows starts
		// over from the controller's reset page.
		dataReset();
		sendRequest();
	}

	@Override
	public void onPagerShown(boolean initShow) {
		// Loads only on the first showing of the pager, and only when no earlier load is still
		// waiting for its callback.
		if (initShow && isRequested) {
			isRequested = false;
			resetAndRequest();
		}
	}
}
