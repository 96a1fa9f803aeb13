/*
 * Base fragment that wraps each subclass layout from getContentViewId inside the shared basefrgm
 * layout, which carries the top bar. onCreate sets mContext and intent, then runs initData before
 * any view exists; onActivityCreated runs initViews and setListeners once the view tree is built.
 * setTitle and getContentView use the container kept by onCreateView, so they work only after it
 * has run.
 */
package com.bralavio.healthbank.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.main.fragment.OnPagerShow;
import com.bralavio.healthbank.tools.SkipIntent;

/**
 * @see  Fragment处理基类
 */
public abstract class BaseFrgm extends Fragment  implements Initable,OnPagerShow{
	protected Context mContext;
	protected SkipIntent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseData();
		// 初始化数据
		initData();
	}

	private void initBaseData() {
		this.mContext = getActivity();
		this.intent = new SkipIntent();

	}

	protected abstract int getContentViewId();

	private LinearLayout container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.container = (LinearLayout) inflater.inflate(R.layout.basefrgm,
				container, false);
		// Attached to the saved basefrgm root rather than the parent argument, so the subclass
		// content sits inside basefrgm next to the top bar.
		inflater.inflate(getContentViewId(), this.container);
		return this.container;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		setListeners();
	}
	/**
	 * 设置标题
	 */
	   protected void setTitle(String title){
	    	View topbar=container.findViewById(R.id.topbar);
	    	TextView txt=(TextView) topbar.findViewById(R.id.layout_topbar_txt);
	    	txt.setText(title);
	    }
	   public View getContentView(){
		   return container;
	   }
}
