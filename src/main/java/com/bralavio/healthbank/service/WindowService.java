/*
 * Bound service that creates a Floating when the service is created, hands clients the service
 * itself through MyBinder.getService, and removes the Floating once clients unbind.
 */
package com.bralavio.healthbank.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bralavio.healthbank.widget.Floating;

public class WindowService extends Service{

	/**
	 * One binder instance is returned to every client.
	 */
	private final IBinder binder=new MyBinder();
	private Floating mFloating;
	@Override
	public void onCreate() {
		super.onCreate();
		mFloating=new Floating(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		mFloating.removeFloating();
		return super.onUnbind(intent);
	}

	public class MyBinder extends Binder{
		public WindowService getService(){
			return WindowService.this;
		}
	}

}
