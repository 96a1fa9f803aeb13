/*
 * Reports whether the device has an active network that is connected. A null result from
 * getActiveNetworkInfo means no active network and yields false.
 */
package com.bralavio.healthbank.newlife.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	public static boolean isNetConnected(Context ctx){
		boolean is_connect = false;
		ConnectivityManager conManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();  
		if (networkInfo != null && networkInfo.isConnected()) {  
			is_connect = true;
		}
		return is_connect;
		
	}
}
