/*
 * Paged list of life diaries the user has already answered. The first request asks for page 1 with
 * 10 rows for the current user, and later pages take their index from the page control.
 * onDataUpdate appends each page to the list the adapter shows and returns the total page count.
 * Tapping a row opens DiaryDetailAty for that row's qmid.
 */
package com.bralavio.healthbank.exam.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已答试卷列表
 * 
 */
public class DiaryListAty extends ListAty {
	/**
	 * Shared with the adapter built in initAdapter, so rows appended by onDataUpdate show on the
	 * next refresh.
	 */
	private List<Bean> listMsg = new ArrayList<Bean>();

	@Override
	public void initViews() {
		super.initViews();
		setTitle("已答试卷");
	}

	@Override
	public BaseAdapter initAdapter() {
		return new SimpleAdp<DiaryListAty.Bean>(this, listMsg) {

			@Override
			public void findViews(View view, ViewHolder vh) {
				vh.txt1 = (TextView) view.findViewById(R.id.item_health_txt_title);
				vh.txt2 = (TextView) view.findViewById(R.id.item_health_txt_time);
			}

			@Override
			public void freshViews(ViewHolder vh, Bean bean) {
				vh.txt1.setText("生活日记");
				// The last five characters of qdate are cut off, so a 19-character value shows its
				// first 14. A value shorter than five characters throws.
				vh.txt2.setText("答题时间:" + bean.getQdate().substring(0, bean.getQdate().length() - 5));
			}

			@Override
			public int getLayoutId() {
				return R.layout.item_diarylist;
			}
		};
	}

	@Override
	public void onClickListItem(AdapterView<?> parent, View view, int position, long id) {
		// The item id, not the position, is used as the adapter index, so this relies on ids
		// matching indexes. Negative ids, which ListView gives header and footer rows, are
		// skipped.
		if (id >= 0) {
			int realID = (int) id;
			Bean bean = (Bean) getListAdp().getItem(realID);
			Intent intent = new Intent(this, DiaryDetailAty.class);
			// The key must match the extra that DiaryDetailAty.initData reads.
			intent.putExtra("Question_Id", bean.getQmid());
			startActivity(intent);
		}
	}

	@Override
	public String createFirstRequestParams() {
		// Page size 10 here must agree with createNextRequestParams so that page indexes line up.
		return "fLfhs~1~10~" + SharedUtils.getUserId(this);
	}

	@Override
	public String createNextRequestParams() {
		return "fLfhs~" + getPageControl().getNextPageIndex() + "~10~" + SharedUtils.getUserId(this);
	}

	@Override
	public int onDataUpdate(String jsonStr) {

		PageListBean<Bean> bean = JSON.parseObject(jsonStr, new TypeReference<PageListBean<Bean>>() {
		}.getType());
		// Unlike DiaryListExamAty, the result flag is not checked, so the page is appended
		// whatever it reports.
		listMsg.addAll(bean.getPage());
		return bean.getTotalPage();
	}

	static class Bean {

		private String rn;
		private String qiid;
		private String qdate;
		private String quid;
		private String qmid;

		public String getRn() {
			return rn;
		}

		public void setRn(String rn) {
			this.rn = rn;
		}

		public String getQiid() {
			return qiid;
		}

		public void setQiid(String qiid) {
			this.qiid = qiid;
		}

		public String getQdate() {
			return qdate;
		}

		public void setQdate(String qdate) {
			this.qdate = qdate;
		}

		public String getQuid() {
			return quid;
		}

		public void setQuid(String quid) {
			this.quid = quid;
		}

		public String getQmid() {
			return qmid;
		}

		public void setQmid(String qmid) {
			this.qmid = qmid;
		}
	}

}
