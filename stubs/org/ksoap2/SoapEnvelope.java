/*
 * Stand-in for ksoap2-android (org.ksoap2), which no registry serves: the SOAP envelope the app
 * fills (bodyOut) and reads back (bodyIn). Only the members the app calls.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public Object bodyIn;
	public Object bodyOut;

	/**
	 * The version is ignored; ksoap2 keeps it and its envelope namespaces.
	 */
	public SoapEnvelope(int version) {
	}
}
