/*
 * Stand-in for ksoap2-android's HttpTransportSE: call() POSTs the envelope's bodyOut as a SOAP 1.1
 * request over HTTP and parses the reply Body into bodyIn (a SoapObject, or a SoapFault). The
 * timeout applies to connecting and reading; it surfaces as java.net.SocketTimeoutException.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;
	private final int timeout;
	/**
	 * Never read here; in ksoap2 it keeps requestDump and responseDump, which this stub lacks.
	 */
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// The SOAP 1.1 envelope namespace is written whatever version the envelope was made with,
		// whereas ksoap2 takes it from the envelope.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><v:Envelope xmlns:v=\"")
				.append(SOAP_NS).append("\"><v:Body>");
		write(xml, (SoapObject) envelope.bodyOut);
		byte[] request = xml.append("</v:Body></v:Envelope>").toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			body = firstChild(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlPullParserException(e.toString());
		} finally {
			in.close();
			connection.disconnect();
		}
		Element reply = body == null ? null : firstChild(body, null);
		if (reply == null) {
			throw new XmlPullParserException("no SOAP Body in the reply");
		}
		if ("Fault".equals(reply.getLocalName())) {
			envelope.bodyIn = new SoapFault(text(firstChild(reply, "faultcode")), text(firstChild(reply, "faultstring")));
		} else {
			envelope.bodyIn = read(reply, reply.getLocalName());
		}
	}

	private static void write(StringBuilder xml, SoapObject object) {
		xml.append('<').append(object.getName()).append(" xmlns=\"").append(escape(object.getNamespace())).append("\">");
		for (int i = 0; i < object.getPropertyCount(); i++) {
			String name = object.getPropertyName(i);
			Object value = object.getProperty(i);
			if (value instanceof SoapObject) {
				write(xml, (SoapObject) value);
			} else {
				xml.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
			}
		}
		xml.append("</").append(object.getName()).append('>');
	}

	/**
	 * The element as a SoapObject: a child with text is a String property, any other child a
	 * SoapObject named anyType (an empty one prints as "anyType{}").
	 */
	private static SoapObject read(Element element, String name) {
		SoapObject object = new SoapObject(element.getNamespaceURI() == null ? "" : element.getNamespaceURI(), name);
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element child = (Element) n;
				String text = text(child);
				// ksoap2 gives such a text value as a SoapPrimitive rather than a String, so an
				// instanceof check on the result differs, though both print the text.
				object.addProperty(child.getLocalName(),
						firstChild(child, null) == null && text.length() > 0 ? text : read(child, "anyType"));
			}
		}
		return object;
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element element) {
		return element == null ? "" : element.getTextContent();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
