/*
 * Paged list of the user's life diary tasks, each shown as startable, not yet due or expired by
 * comparing its date with today. Rows are requested ten at a time, like DiaryListAty, and appended
 * to the list the adapter reads. Binding a row also records whether it may be answered. A tap
 * reads that flag and opens DiaryExamAty with the row's iid as "lid", closing this list.
 * DiaryExamAty reopens a fresh list when it is submitted or abandoned.
 */
package com.bralavio.healthbank.exam.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 生活日记列表
 * 
 */
public class DiaryListExamAty extends ListAty {
	private List<LifeDiaryBean> listBean = new ArrayList<LifeDiaryBean>();

	@Override
	public String createFirstRequestParams() {
		return "fshrj~1~10~" + SharedUtils.getUserId(this);
	}

	@Override
	public String createNextRequestParams() {
		return "fshrj~" + getPageControl().getNextPageIndex() + "~10~" + SharedUtils.getUserId(this);
	}

	@Override
	public BaseAdapter initAdapter() {
		return new SimpleAdp<LifeDiaryBean>(this, listBean) {
			// Indexes 0, 1 and 2 are the label for today's task, a future task and a past task.
			private String[] operateStr = new String[] { "开始答题", "时间未到", "试题过期" };
			// Captured once when the adapter is created, so a list left open past midnight keeps
			// comparing against the earlier day.
			private Date today = new Date();
			private SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd"); 
			private String todayStr = dateFormat.format(today);

			@Override
			public void findViews(View view, ViewHolder vh) {
				vh.icon1 = (ImageView) view.findViewById(R.id.item_diarylistexam_imgvi);
				vh.txt1 = (TextView) view.findViewById(R.id.item_diarylistexam_txt_time);
				vh.txt2 = (TextView) view.findViewById(R.id.item_diarylistexam_txt_operate);
			}

			@Override
			public void freshViews(ViewHolder vh, LifeDiaryBean bean) {
				String operation = null;
				Drawable icon = null;

				// Both sides are yyyy-MM-dd strings, because getTdate cuts the stored value to its
				// first 10 characters.
				if (todayStr.equals(bean.getTdate())) {
					operation = operateStr[0];
					icon = getResources().getDrawable(R.drawable.icon_item_lifediary_start);
					vh.txt2.setTextColor(getResources().getColor(R.color.black));
					// Validity is only set when a row is bound, so a row that has never been drawn
					// keeps the default false and cannot be opened.
					bean.setValid(true);
				} else {
					bean.setValid(false);
					vh.txt2.setTextColor(getResources().getColor(R.color.gray_exam_text));
					try {
						// The parsed date is midnight of that day. A task dated yesterday is
						// before now and counts as expired, while a future date gets the waiting
						// label.
						if(  today.after(dateFormat.parse(bean.getTdate()))){
							operation = operateStr[2];
							icon = getResources().getDrawable(R.drawable.icon_item_lifediary_tiemout);
						}else{
							operation = operateStr[1];
							icon = getResources().getDrawable(R.drawable.icon_item_lifediary_wait);
						}
					} catch (ParseException e) {
						// On a parse failure operation and icon stay null, so the row shows its
						// date with no label or icon.
						e.printStackTrace();
					}
				}
				
				vh.icon1.setImageDrawable(icon);
				vh.txt1.setText(bean.getTdate());
				vh.txt2.setText(operation);
			}

			@Override
			public int getLayoutId() {

				return R.layout.item_diarylistexam;
			}
		};
	}

	@Override
	public void onClickListItem(AdapterView<?> parent, View view, int position, long id) {
		if (id >= 0) {
			int realID = (int) id;
			// The flag written during binding decides whether the tap opens the exam or shows a
			// toast.
			if (((LifeDiaryBean) getListAdp().getItem(realID)).isValid) {
				Intent intent = new Intent(DiaryListExamAty.this, DiaryExamAty.class);
				intent.putExtra("lid", ((LifeDiaryBean) getListAdp().getItem(realID)).getIid());
				startActivity(intent);
				// This list finishes here, so DiaryExamAty starts a new one when the user leaves
				// the exam.
				finish();
			} else {
				Toast.makeText(this, "此题不可答!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public int onDataUpdate(String jsonStr) {
		PageListBean<LifeDiaryBean> bean = JSON.parseObject(jsonStr, new TypeReference<PageListBean<LifeDiaryBean>>() {
		}.getType());
		if (bean.isResult()) {
			listBean.addAll(bean.getPage());
		} else {
			toast("服务器错误:" + bean.getData());
		}
		// The total page count is returned even when the result is false and nothing was appended.
		return bean.getTotalPage();
	}

	@Override
	public int getLayoutId() {
		return R.layout.diarylistexam;
	}

	static class LifeDiaryBean {

		private String rn;
		private String iid;
		private String qid;
		private String tdate;
		private String idate;
		private boolean isValid;

		public boolean isValid() {
			return isValid;
		}

		public void setValid(boolean isValid) {
			this.isValid = isValid;
		}

		public String getIdate() {
			return idate;
		}

		public void setIdate(String idate) {
			this.idate = idate;
		}

		public String getRn() {
			return rn;
		}

		public void setRn(String rn) {
			this.rn = rn;
		}

		public String getIid() {
			return iid;
		}

		public void setIid(String iid) {
			this.iid = iid;
		}

		public String getQid() {
			return qid;
		}

		public void setQid(String qid) {
			this.qid = qid;
		}

		public String getTdate() {
			// Keeps only the first 10 characters, such as the date part of "yyyy-MM-dd HH:mm:ss".
			// A null or shorter value throws.
			return tdate.substring(0, 10);
		}

		public void setTdate(String iDate) {
			this.tdate = iDate;
		}
	}
}
