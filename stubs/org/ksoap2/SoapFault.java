/*
 * Stand-in for ksoap2-android's SoapFault: a SOAP Fault in the reply, thrown by getResponse().
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	/**
	 * The message is "code: text"; ksoap2 keeps them as fields and its message is the fault string
	 * alone.
	 */
	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
	}
}
