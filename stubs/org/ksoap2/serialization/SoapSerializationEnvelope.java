/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: getResponse() gives the reply
 * element's first property, or throws the SoapFault the server sent.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject reply = (SoapObject) bodyIn;
		// With several properties ksoap2 returns a Vector of all of them; this stub always returns
		// only the first.
		return reply == null || reply.getPropertyCount() == 0 ? null : reply.getProperty(0);
	}
}
