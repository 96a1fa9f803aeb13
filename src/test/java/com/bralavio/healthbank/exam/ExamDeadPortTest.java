/*
 * Covers the exam screen's failure path when the service address points at a closed port. The test
 * saves the address property, swaps in a port that refuses connections, logs in, and drives the
 * app to the illness exam. It then restores the property, so the rest of the JVM keeps the working
 * backend.
 */
package com.bralavio.healthbank.exam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.Ui;
import com.bralavio.healthbank.exam.activity.IllnessExamAty;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An exam opened with nothing listening at the service address. Constant reads
 * healthbank.service.url once per class loader: the extra instrumented package gives this class
 * its own Robolectric sandbox, so the closed port set here is the one the app reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bralavio.healthbank.exam.deadport")
public class ExamDeadPortTest {
	private static final String KEY = "healthbank.service.url";

	@Test
	public void unreachableBackendLeavesNoQuestionButtons() throws Exception {
		String saved = System.getProperty(KEY);
		// The backend is started first, so its own one-time property write has already happened
		// and cannot overwrite the address set below.
		TestBackend.start();
		// Binding port 0 and closing the socket at once yields a port that was just free, so
		// connections to it are refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		System.setProperty(KEY, "http://127.0.0.1:" + socket.getLocalPort() + "/ws");
		try {
			Activity main = AppStart.launch();
			TestLogin.login(main);
			IllnessExamAty exam = ExamJobsTest.home(main, R.id.frgm_home_popview_illness_exam, 0, IllnessExamAty.class);
			Ui.waitForToast("连接异常!");
			// None of the three navigation buttons may show when no questions could be loaded.
			for (int id : new int[] { R.id.exam_btn_pre, R.id.exam_btn_next, R.id.exam_btn_submit }) {
				assertEquals(View.GONE, exam.findViewById(id).getVisibility());
			}
		} finally {
			// The property is restored, or cleared when it had no value before, so it does not
			// leak into later tests in the same JVM.
			if (saved == null) {
				System.clearProperty(KEY);
			} else {
				System.setProperty(KEY, saved);
			}
		}
	}
}
