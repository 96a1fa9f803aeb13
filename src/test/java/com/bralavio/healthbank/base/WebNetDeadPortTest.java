package com.bralavio.healthbank.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/**
 * With nothing listening at the service address, a request ends in onException ("连接异常!").
 * Constant reads healthbank.service.url once per class loader; the extra instrumented package
 * gives this class its own Robolectric sandbox, so the setting below is the one it reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bralavio.healthbank.base.deadport")
public class WebNetDeadPortTest {
	private static final String KEY = "healthbank.service.url";
	private static String saved;

	@BeforeClass
	public static void pointAtClosedPort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		saved = System.getProperty(KEY);
		System.setProperty(KEY, "http://127.0.0.1:" + socket.getLocalPort() + "/ws");
	}

	@AfterClass
	public static void restore() {
		if (saved == null) {
			System.clearProperty(KEY);
		} else {
			System.setProperty(KEY, saved);
		}
	}

	@Test
	public void deadPortGivesOnException() throws Exception {
		assertNull(WebNetTest.send("nosuch~1"));
		assertEquals("连接异常!", ShadowToast.getTextOfLatestToast());
	}
}
