/*
 * Reads one styled attribute by index. It prefers a resource reference resolved through Resources,
 * then an inline value, then a caller default; a resource id of -1 marks a missing reference.
 */
package com.bralavio.healthbank.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 对控件自定义属性，进行处理
 */
public class ViewAttrUtil {

	/**
	 * @param attrId XML中的属性ID
	 * @param defValue 默认值。
	 * @return 属性值，未设置时返回默认值。
	 */
	public static float xml2Dimen(Context context,TypedArray typedArray,int attrId,float defValue) {
		float value = defValue;
		int resId = typedArray.getResourceId(attrId, -1);
		if (resId==-1) {
			// An inline dimension of exactly -1 is treated as unset and gives the default.
			float temp = typedArray.getDimension(attrId, -1);
			if (temp!=-1) {
				value =temp;
			}
		}else {
			value = context.getResources().getDimension(resId);
		}
		return value;
	}
	
	/**
	 * @param attrId XML中的属性ID
	 * @param defValue 默认值。
	 * @return 属性值，未设置时返回默认值。
	 */
	public static int xml2Enum(TypedArray typedArray,int attrId,int defValue){
		int enumValue = typedArray.getInt(attrId, -1);
		// An enum whose value is -1 cannot be told apart from an unset one and yields defValue.
		if (enumValue ==-1) {
			enumValue=defValue;
		}
		return enumValue;
	}
	
	public static Drawable xml2Drawable(Context context, TypedArray typedArray,int attrId) {
		int resId = typedArray.getResourceId(attrId, -1);
		if (resId==-1) {
			// Only resource references are accepted; an inline value or a missing attribute
			// throws.
			throw new RuntimeException("属性未赋值，属性ID："+attrId);
		}else {
			return context.getResources().getDrawable(resId);
		}
	}
	
	public static  int xml2Color(Context context, TypedArray typedArray,int attrId,String defColor) {
		// defColor is parsed even when unused, so it must be a valid color string or parseColor
		// throws.
		int color = Color.parseColor(defColor);
		int resId = typedArray.getResourceId(attrId, -1);
		if (resId==-1) {
		  color= typedArray.getColor(attrId, color);
		}else {
			color = context.getResources().getColor(resId);
		}
		return color;
	}
	
	public static String xml2String(Context context, TypedArray typedArray,int attrId) {
		// Returns an empty string rather than null when the attribute is unset.
		String result = "";
		int resId = typedArray.getResourceId(attrId, -1);
		if (resId==-1) {
			String temp = typedArray.getString(attrId);
			if (temp!=null) {
				result =temp; 
			}
		}else {
			result = context.getResources().getString(resId);
		}
		return result;
	}
	
	public static boolean xml2Boolean(Context context, TypedArray typedArray,int attrId,boolean defValue) {
		boolean result;
		int resId = typedArray.getResourceId(attrId, -1);
		if (resId==-1) {
			// With no reference, the inline boolean or defValue is used.
			result = typedArray.getBoolean(attrId, defValue);
		}else {
			result = context.getResources().getBoolean(resId);
		}
		return result;
	}
}
