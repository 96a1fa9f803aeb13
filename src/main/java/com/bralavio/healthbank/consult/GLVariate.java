package com.bralavio.healthbank.consult;

/**
 * 全局变量类
 * 
 */
public class GLVariate {

	public static boolean isInDoctorList = false;
	public static boolean isChating = false;

}
