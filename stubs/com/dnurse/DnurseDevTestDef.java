/*
 * Stand-in for the Dnurse audio-jack glucose meter SDK (com.dnurse), a device that is not here:
 * the types the app uses. The meter is never inserted, so no reading is ever reported.
 */
package com.dnurse;

import android.util.SparseArray;

public final class DnurseDevTestDef {
	/** What a test reports: its state (0 = meter not inserted, 7 = measuring) and its result. */
	public interface IMeasureDataResultCallback {
		void onMeasuring(int state, int progress);

		void onSuccess(SparseArray<Object> data);
	}

	public static final class DnurseConstant {
		/** Above the highest normal reading the app rates (11.1 mmol/L, see MonitorUtils). */
		public static boolean isHighValue(float value) {
			return value > 11.1f;
		}

		/** Below the lowest normal reading the app rates (3.9 mmol/L). */
		public static boolean isLowValue(float value) {
			return value < 3.9f;
		}
	}
}
