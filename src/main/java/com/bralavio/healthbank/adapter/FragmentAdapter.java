/*
 * Serves pager pages from a Fragment array by index, with the page count equal to the array
 * length. setData only swaps the array, so the caller has to call notifyDataSetChanged for the
 * pager to see the change.
 */
package com.bralavio.healthbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter{
	private Fragment [] mDatas=null;
	public FragmentAdapter(FragmentManager fm,Fragment [] data) {
		super(fm);
		this.mDatas=data;
		
	}
	public void setData(Fragment[] data) {
		this.mDatas = data;
	}
	
	@Override
	public Fragment getItem(int arg0) {
		
		return mDatas[arg0];
	}

	@Override
	public int getCount() {
		
		return mDatas.length;
	}

}
