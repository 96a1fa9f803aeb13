/*
 * Keeps today's step count, raised by each onStep from StepDetector or replaced by setSteps; every
 * change is saved through StepsSettings before all registered listeners get the new count, and
 * passValue is passed on to them unchanged.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts today's steps, keeps the count in the settings and tells its listeners.
 */
public class StepDisplayer implements StepListener {
	private final Context mContext;
	private final List<Listener> mListeners = new ArrayList<Listener>();
	private int mCount = 0;

	public StepDisplayer(Context context) {
		mContext = context;
	}

	public void setSteps(int steps) {
		mCount = steps;
		notifyListener();
	}

	@Override
	public void onStep() {
		mCount++;
		notifyListener();
	}

	@Override
	public void passValue() {
		for (Listener l : mListeners) {
			l.passValue();
		}
	}

	public void addListener(Listener l) {
		mListeners.add(l);
	}

	private void notifyListener() {
		// Saved before the listeners run, so a listener that reads the settings sees the new
		// count.
		StepsSettings.saveLastSteps(mContext, mCount);
		for (Listener l : mListeners) {
			l.stepsChanged(mCount);
		}
	}

	public interface Listener {
		void stepsChanged(int value);

		void passValue();
	}
}
