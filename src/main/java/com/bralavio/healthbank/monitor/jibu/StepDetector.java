/*
 * Turns raw accelerometer samples into onStep calls on every registered listener, keeping the
 * smoothed value and the last turn of the signal in its fields from one sample to the next.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Detects steps in the accelerometer signal: the magnitude of the acceleration is smoothed, and a
 * step is a swing from a peak down to the next valley larger than LIMIT (m/s²), at least
 * MIN_INTERVAL after the previous step. Every listener is told of each step.
 */
public class StepDetector implements SensorEventListener {
	private static final float LIMIT = 2f;
	private static final long MIN_INTERVAL = 250000000L; // ns
	private final List<StepListener> mStepListeners = new ArrayList<StepListener>();
	/**
	 * -1 marks that no sample has arrived yet; a magnitude is never negative, so the first sample
	 * seeds the filter directly.
	 */
	private float mFiltered = -1;
	private float mLastFiltered;
	private int mLastDirection;
	private float mLastPeak;
	private long mLastStepTime;

	public void addStepListener(StepListener sl) {
		mStepListeners.add(sl);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float m = (float) Math.sqrt(x * x + y * y + z * z);
		// Averages half of the new magnitude with half of the old value: an old 9.8 and a new 12.0
		// give 10.9.
		mFiltered = mFiltered < 0 ? m : mFiltered + (m - mFiltered) * 0.5f;
		int direction = mFiltered > mLastFiltered ? 1 : mFiltered < mLastFiltered ? -1 : 0;
		// A sign flip means the previous value was a turn: falling after rising makes it a peak,
		// and rising after falling makes it a valley. For example, a peak of 11.5 and a valley of
		// 9.2 differ by 2.3, above LIMIT, so a step counts if 0.25 s have passed.
		if (direction != 0 && direction == -mLastDirection) {
			if (direction < 0) {
				mLastPeak = mLastFiltered;
			} else if (mLastPeak - mLastFiltered > LIMIT
					&& event.timestamp - mLastStepTime > MIN_INTERVAL) {
				mLastStepTime = event.timestamp;
				for (StepListener l : mStepListeners) {
					l.onStep();
				}
			}
		}
		// Flat samples keep the last direction, so a plateau does not hide a turn.
		if (direction != 0) {
			mLastDirection = direction;
		}
		mLastFiltered = mFiltered;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
