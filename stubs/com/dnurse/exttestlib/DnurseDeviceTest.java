/*
 * Stand-in for the Dnurse meter SDK's test driver (com.dnurse.exttestlib), a device that is not
 * here: no meter is ever inserted, so a test only reports state 0 ("insert the meter") and never
 * a reading. Stopping does nothing.
 */
package com.dnurse.exttestlib;

import android.content.Context;

import com.dnurse.DnurseDevTestDef.IMeasureDataResultCallback;

public class DnurseDeviceTest {
	public DnurseDeviceTest(Context context) {
	}

	public void startTest(IMeasureDataResultCallback callback) {
		callback.onMeasuring(0, 0);
	}

	public void stopTest() {
	}
}
