/*
 * Holds a single BackendServer in a static field and publishes its address through a system
 * property; every test and helper calls start(), which creates the server only on the first call.
 */
package com.bralavio.healthbank;

import server.BackendServer;

/**
 * Starts the backend stand-in once on a free loopback port and points the app's address setting
 * (healthbank.service.url) at it. Call start() before the app's classes are used.
 */
public final class TestBackend {
	private static BackendServer server;

	private TestBackend() {
	}

	public static synchronized BackendServer start() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port; an IOException while binding becomes an
				// unchecked IllegalStateException.
				server = BackendServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("healthbank.service.url", server.url());
		}
		return server;
	}
}
