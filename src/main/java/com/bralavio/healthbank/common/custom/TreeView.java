/*
 * Turns an ItemView row into an expandable node. Child ItemViews added by addLeaf are stacked
 * below the row and hidden at first. showLeafs shows or hides them all together and swaps the
 * row's arrow between right and down, and isShowLeafs records the last state for leafToggle.
 */
package com.bralavio.healthbank.common.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.healthbank.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义树形item——view
 */
public class TreeView extends ItemView {

	private Context context;
	private List<ItemView> mLeafs;
	private Drawable iconRightArrow;
	private Drawable iconDownArrow;
	private boolean isShowLeafs;

	public TreeView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// The arrow is not set here; it stays as the layout gives it until the first showLeafs
		// call.
		isShowLeafs = false;
		mLeafs = new ArrayList<ItemView>();
		// Vertical orientation stacks leaves beneath the inflated row.
		this.setOrientation(VERTICAL);
		iconRightArrow = context.getResources().getDrawable(
				R.drawable.icon_item_right_arrow_normal);
		iconDownArrow = context.getResources().getDrawable(
				R.drawable.icon_item_down_arrow);
	}

	public void addLeaf(Drawable icon, String title,
			OnClickListener listener) {
		ItemView leafView = new ItemView(context);
		leafView.setIcon(icon);
		leafView.setTitle(title);
		leafView.setClickListener(listener);
		// A leaf added while the node is expanded also stays hidden until showLeafs(true) runs
		// again.
		leafView.setVisibility(View.GONE); //开始都为 隐藏状态
		
		mLeafs.add(leafView);
		addView(leafView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param showLeafs
	 *            true 为展开子节点，false 为隐藏子节点
	 */
	public void showLeafs(boolean showLeafs) {
		if (showLeafs) {
			for (ItemView view : mLeafs) {
			   view.setVisibility(View.VISIBLE);
			}
		}else {
			for (ItemView view : mLeafs) {
				view.setVisibility(View.GONE);
			}
		}
		setArrow(showLeafs);
		isShowLeafs = showLeafs;
	}
	
	/**
	 * 展开/收拢 子节点
	 */
	public void leafToggle(){
		showLeafs(!isShowLeafs);
	}
	
	public boolean isShowLeafs(){
		return isShowLeafs;
	}
	

	private void setArrow(boolean isDown) {
		if (!isDown) {
			setArrowIcon(iconRightArrow);
		} else {
			setArrowIcon(iconDownArrow);
		}
	}

}
