/*
 * Implementations receive the application Context once, so anything they keep can outlive single
 * activities.
 */
package com.bralavio.healthbank.activity.application;

import android.content.Context;

/**
 * 启动时初始化的组件：在Application的onCreate里用应用的Context初始化自己
 */
public interface ComponentInit {
	public void init(Context appContext);
}
