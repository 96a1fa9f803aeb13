/*
 * Adds a calorie increment for each step reported by StepDetector, stores the running total
 * through StepsSettings and passes it to its single Listener. setCalories restores a saved total,
 * and passValue only forwards to the listener.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.content.Context;

/**
 * Today's calories (kcal), kept in the settings: each step burns about 0.7 kcal per kg of body
 * weight and km walked, a step being JibuConstant.STEP_LENGTH inches.
 */
public class CaloriesNotifier implements StepListener {
	private final Listener mListener;
	private final Context mContext;
	private float mCalories = 0;

	public CaloriesNotifier(Listener listener, Context context) {
		mListener = listener;
		mContext = context;
	}

	public void setCalories(float calories) {
		mCalories = calories;
		notifyListener();
	}

	@Override
	public void onStep() {
		// Weight × 0.7 × step length in km (inches × 2.54e-5 km per inch); a 60 kg weight with a
		// 0.75 m step would add 60 × 0.7 × 0.00075 ≈ 0.0315 kcal. The weight is read from the
		// settings on every step, so a change applies from the next step.
		mCalories += StepsSettings.getBodyWeight(mContext) * 0.7f * JibuConstant.STEP_LENGTH * 2.54e-5f; // km
		notifyListener();
	}

	@Override
	public void passValue() {
		mListener.passValue();
	}

	private void notifyListener() {
		StepsSettings.saveLastCalories(mContext, mCalories);
		mListener.valueChanged(mCalories);
	}

	public interface Listener {
		void valueChanged(float value);

		void passValue();
	}
}
