/*
 * Shows the health report tab as a list of six report types, each with an icon and a title, and
 * opens the matching report screen when a row is tapped. initData builds the items, initViews
 * attaches them through TabExamAdp, and setListeners maps the tapped row's id to a screen.
 * initViews gives the adapter the listItems built in initData, so initData has to run first for
 * rows to exist.
 */
package com.bralavio.healthbank.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.BaseFrgm;
import com.bralavio.healthbank.exam.activity.OrigReportAty;
import com.bralavio.healthbank.main.Item;
import com.bralavio.healthbank.main.TabExamAdp;
import com.bralavio.healthbank.report.ReportBedAty;
import com.bralavio.healthbank.report.ReportSanyiAty;
import com.bralavio.healthbank.report.ReportSieveAty;
import com.bralavio.healthbank.report.ThreeOneReportAty;
import com.bralavio.healthbank.report.analysis.AnalysisAty;

import java.util.ArrayList;
import java.util.List;

public class TabReport extends BaseFrgm {
	private ListView mLvi;
	private List<Item> listItems;
	/**
	 * Titles in list order. Each title's index is the id that setListeners matches.
	 */
	private String[] title = new String[] {"新筛检测报告", "根源体检报告", "爱源康报告", "三一工程报告","临床检验报告", "体检报告智能分析", };

	@Override
	public void initViews() {
		setTitle("健康报告");
		mLvi = (ListView)getView().findViewById(R.id.lvi);
		mLvi.setAdapter(new TabExamAdp(listItems,mContext));
	}

	@Override
	public void initData() {
		listItems = new ArrayList<Item>();
		listItems.add(new Item(getResources().getDrawable(R.drawable.icon_medical_report),title[0]));
		listItems.add(new Item(getResources().getDrawable(R.drawable.icon_orign_report),title[1]));
		listItems.add(new Item(getResources().getDrawable(R.drawable.icon_31_report),title[2]));
		listItems.add(new Item(getResources().getDrawable(R.drawable.icon_bed_report),title[3]));
		
		// Items 3, 4 and 5 all use the same icon.
		listItems.add(new Item(getResources().getDrawable(R.drawable.icon_bed_report),title[4]));
		listItems.add(new Item(getResources().getDrawable(R.drawable.icon_bed_report),title[5]));
	}

	@Override
	public void setListeners() {
		mLvi.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every report screen is launched with login required.
				intent.setNeedLogin(true);
				// Row ids 0 to 5 pick the screen in the order of title, and any other id does
				// nothing.
				switch ((int)id) {
				case 0:
					intent.startIntent(mContext, ReportSieveAty.class);
					break;
				case 1:
					intent.startIntent(mContext, OrigReportAty.class);
					break;
				case 2:
					intent.startIntent(mContext, ReportSanyiAty.class);
					break;
				case 3:
					intent.startIntent(mContext, ThreeOneReportAty.class);
					break;
				case 4:
						intent.startIntent(mContext, ReportBedAty.class);
						break;
				case 5:
					intent.startIntent(mContext, AnalysisAty.class);
					break;
				default:
					break;
				}
			
				
			}
		});
		
	}

	@Override
	protected int getContentViewId() {
		return R.layout.tabexam;
	}

	/**
	 * Showing the tab triggers no load, since the list is built once in initData.
	 */
	@Override
	public void onPagerShown(boolean initShow) {
		
	}

}
