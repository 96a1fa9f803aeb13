package com.bralavio.healthbank.base;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.Ui;
import com.bralavio.healthbank.temp.UploadFileTestAty;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

/**
 * With nothing listening at the service address, the screen's request ends in onException.
 * Constant reads healthbank.service.url once per class loader: the extra instrumented package
 * gives this class its own Robolectric sandbox, so the closed port set here is the one it reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bralavio.healthbank.base.deadport")
public class WebNetDeadPortTest {
	private static final String KEY = "healthbank.service.url";
	private static final String SAVED = System.getProperty(KEY);

	@BeforeClass
	public static void pointAtClosedPort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		System.setProperty(KEY, "http://127.0.0.1:" + socket.getLocalPort() + "/ws");
	}

	@AfterClass
	public static void restore() {
		if (SAVED == null) {
			System.clearProperty(KEY);
		} else {
			System.setProperty(KEY, SAVED);
		}
	}

	@Test
	public void deadPortGivesOnException() {
		UploadFileTestAty screen = Ui.start(UploadFileTestAty.class, null);
		Ui.click(screen, R.id.uploadfiletest_btn_test);
		Ui.waitForToast("连接异常!");
	}
}
