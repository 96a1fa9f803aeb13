/*
 * Hosts the main tabs: a RadioGroup at the bottom and a ViewPager of four fragments, kept in step
 * with each other. PAGE_TABS maps a page index to its radio id, so the two listeners translate in
 * both directions, and current remembers the shown page so it can be told when it is hidden. The
 * tab_2 button is not a page; it launches MonitorAty and moves the check back to the current
 * page's tab. Results returned to the activity are forwarded to every page that implements
 * OnFrgmResult.
 */
package com.bralavio.healthbank.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.RadioGroup;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.activity.fragment.TabHome;
import com.bralavio.healthbank.activity.fragment.TabNews;
import com.bralavio.healthbank.activity.fragment.TabReport;
import com.bralavio.healthbank.activity.fragment.TabUser2;
import com.bralavio.healthbank.adapter.FragmentAdapter;
import com.bralavio.healthbank.api.huanxin.DemoHXSDKHelper;
import com.bralavio.healthbank.api.umeng.Umeng;
import com.bralavio.healthbank.main.fragment.OnPagerShow;
import com.bralavio.healthbank.monitor.MonitorAty;

/**
 * 主界面：底部五个tab，健康监测打开监测界面，其余四个是ViewPager的页
 */
public class MainAty extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {
	/** 每页对应的tab */
	private static final int[] PAGE_TABS = { R.id.tab_1, R.id.tab_3, R.id.tab_4, R.id.tab_5 };
	/**
	 * Indexed like PAGE_TABS; every entry must implement OnPagerShow, or the casts in onCreate and
	 * onPageSelected throw ClassCastException.
	 */
	private Fragment[] pages;
	private ViewPager viewPager;
	private RadioGroup bottom;
	/**
	 * Index of the page last told it is shown; starts on the first page.
	 */
	private int current = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		pages = new Fragment[] { new TabHome(), new TabNews(), new TabReport(), new TabUser2() };
		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		bottom = (RadioGroup) findViewById(R.id.main_bottom);
		// 所有页都保留，页显示时它的视图已经建好
		viewPager.setOffscreenPageLimit(pages.length - 1);
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pages));
		viewPager.setOnPageChangeListener(this);
		bottom.setOnCheckedChangeListener(this);
		// Posted to run later on the main thread, after onCreate has returned; setting the adapter
		// fires no page-selected event for the first page, so that page is told here.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				((OnPagerShow) pages[current]).onPagerShown(true);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.tab_2) {
			startActivity(new Intent(this, MonitorAty.class));
			// Re-checks the tab of the page still shown, so the group never stays on tab_2; this
			// re-enters onCheckedChanged, which then selects the page that is already current.
			bottom.check(PAGE_TABS[current]);
			return;
		}
		// An id not in PAGE_TABS matches nothing and leaves the pager alone.
		for (int i = 0; i < PAGE_TABS.length; i++) {
			if (PAGE_TABS[i] == checkedId) {
				viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		((OnPagerShow) pages[current]).onPagerShown(false);
		// The old page is told it is hidden before current changes, then the new page is told it
		// is shown, so the two calls always go out in this order.
		current = position;
		((OnPagerShow) pages[current]).onPagerShown(true);
		// Syncs the tab when the page was swiped; when a tab click caused the change, that tab is
		// already checked.
		bottom.check(PAGE_TABS[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super hands the results of the fragments' own requests back to them
		super.onActivityResult(requestCode, resultCode, data);
		// Every implementing page gets every result, whichever screen made the request, so each
		// page must check requestCode itself.
		for (Fragment page : pages) {
			if (page instanceof OnFrgmResult) {
				((OnFrgmResult) page).onResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Umeng.onResume(this);
		// pushActivity here is matched by popActivity in onPause; keep the two in these paired
		// lifecycle methods.
		DemoHXSDKHelper.getInstance().pushActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Umeng.onPause(this);
		DemoHXSDKHelper.getInstance().popActivity(this);
	}
}
