/*
 * Builds the home tab. Each of five PopView blocks gets a two-item menu: the first item starts a
 * task and the second opens its history, while a banner image opens the activity list. setEntry
 * wires one block and decides on every click whether login is needed. History always requires
 * login; the start item requires it only where the flag passed in is true.
 */
package com.bralavio.healthbank.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.BaseFrgm;
import com.bralavio.healthbank.common.custom.PopView;
import com.bralavio.healthbank.exam.activity.DiaryListAty;
import com.bralavio.healthbank.exam.activity.DiaryListExamAty;
import com.bralavio.healthbank.exam.activity.HealthChoiceAty;
import com.bralavio.healthbank.exam.activity.HealthListAty;
import com.bralavio.healthbank.exam.activity.IllnessExamAty;
import com.bralavio.healthbank.exam.activity.IllnessListAty;
import com.bralavio.healthbank.exam.activity.OrigBasicInfoAty;
import com.bralavio.healthbank.exam.activity.OrigReportAty;
import com.bralavio.healthbank.huodong.HDListAty;
import com.bralavio.healthbank.user.appoint.AppointDocAty;
import com.bralavio.healthbank.user.appoint.AppointListAty;

/**
 * 首页：健康自测、预约医生、病前主诉、根源体检、生活日记，各有开始和历史两项
 */
public class TabHome extends BaseFrgm {

	@Override
	protected int getContentViewId() {
		return R.layout.frgm_home;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		setTitle("健康自测");
	}

	@Override
	public void setListeners() {
		// HealthChoiceAty and OrigBasicInfoAty ask for login themselves when the test starts.
		setEntry(R.id.frgm_home_popview_health_exam, "开始自测", "历史答题", HealthChoiceAty.class, HealthListAty.class, false);
		setEntry(R.id.frgm_home_popview_appoint_doc, "预约医生", "我的预约", AppointDocAty.class, AppointListAty.class, true);
		setEntry(R.id.frgm_home_popview_illness_exam, "开始答题", "历史答题", IllnessExamAty.class, IllnessListAty.class, true);
		setEntry(R.id.frgm_home_popview_orign_exam, "开始体检", "体检报告", OrigBasicInfoAty.class, OrigReportAty.class, false);
		setEntry(R.id.frgm_home_popview_diary_exam, "生活日记", "已答试卷", DiaryListExamAty.class, DiaryListAty.class, true);
		// The banner skips the login flag and starts HDListAty with a plain Intent.
		getContentView().findViewById(R.id.iv_img1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, HDListAty.class));
			}
		});
	}

	/**
	 * Item 0 opens start, item 1 history; history always needs login.
	 */
	private void setEntry(int id, String item1, String item2, @SuppressWarnings("rawtypes") final Class start,
			@SuppressWarnings("rawtypes") final Class history, final boolean startNeedsLogin) {
		((PopView) getContentView().findViewById(id)).setItems(item1, item2, new PopView.OnItemClickListener() {
			@Override
			public void onItemClik(int srcIndex, PopupWindow popWindow) {
				popWindow.dismiss();
				// The flag is set on every click because one intent helper serves all five
				// entries. For example, the self-test start item gets false, its history item gets
				// true, and the appointment start item gets true.
				intent.setNeedLogin(srcIndex == 1 || startNeedsLogin);
				intent.startIntent(mContext, srcIndex == 0 ? start : history);
			}
		});
	}

	@Override
	public void onPagerShown(boolean initShow) {
	}
}
