/*
 * Contract for objects that can render themselves as a fastjson JSONObject.
 */
package com.bralavio.healthbank.newlife.utils;

import com.alibaba.fastjson.JSONObject;

public interface ToJSONObj {

	/**将数据变成json格式*/
	public JSONObject toJsonObj();
}
