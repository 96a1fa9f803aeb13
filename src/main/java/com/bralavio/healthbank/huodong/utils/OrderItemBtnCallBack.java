/*
 * Receives a row button click with that button's id and the row's OrderMsg.
 */
package com.bralavio.healthbank.huodong.utils;

import android.view.View;

public interface OrderItemBtnCallBack {
	public void ItemBtnClick(View view, int id, OrderMsg msg);
}
