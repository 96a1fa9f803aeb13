/*
 * Declares a single no-argument callback, freshUI, for implementers.
 */
package com.bralavio.healthbank.report;

public interface UIFresh {
	public void freshUI();
}
