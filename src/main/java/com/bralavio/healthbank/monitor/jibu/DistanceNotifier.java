/*
 * Adds one step length of distance for each step, stores the running total through StepsSettings
 * and hands it to its single Listener; setDistance restores a saved value, and passValue just
 * forwards.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.content.Context;

/**
 * Today's distance in miles (one step is JibuConstant.STEP_LENGTH inches), kept in the settings;
 * StepsSettings.getDistance(miles * 1000) gives kilometres.
 */
public class DistanceNotifier implements StepListener {
	private final Listener mListener;
	private final Context mContext;
	private float mDistance = 0;

	public DistanceNotifier(Listener listener, Context context) {
		mListener = listener;
		mContext = context;
	}

	public void setDistance(float distance) {
		mDistance = distance;
		notifyListener();
	}

	@Override
	public void onStep() {
		// A mile is 63,360 inches, so each step adds STEP_LENGTH / 63360 miles; at a 31.68-inch
		// step, 2,000 steps make one mile.
		mDistance += JibuConstant.STEP_LENGTH / 63360f;
		notifyListener();
	}

	@Override
	public void passValue() {
		mListener.passValue();
	}

	private void notifyListener() {
		StepsSettings.saveLastDistance(mContext, mDistance);
		mListener.valueChanged(mDistance);
	}

	public interface Listener {
		void valueChanged(float value);

		void passValue();
	}
}
