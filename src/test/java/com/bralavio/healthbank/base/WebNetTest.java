package com.bralavio.healthbank.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.common.activity.ver3.WebNet;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A request sent through WebNet reaches the backend stand-in over SOAP and its reply comes back. */
@RunWith(RobolectricTestRunner.class)
public class WebNetTest {

	/** Sends the command as the screens do and runs the main looper until a callback has run. */
	static String send(String command) throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] reply = new String[1];
		new WebNet(activity).sendRequest(command, true, new DefReturnCallback(activity) {
			@Override
			public void onSuccess(String result) {
				LoadingDialog.cancelDialog();
				reply[0] = result;
			}
		});
		for (int i = 0; i < 500 && reply[0] == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return reply[0];
	}

	@Test
	public void replyComputedFromTheRequestReachesOnSuccess() throws Exception {
		TestBackend.start();
		assertEquals("{\"result\":false,\"data\":\"unknown command nosuch\"}", send("nosuch~1~2"));
	}
}
