/*
 * Stand-in for ksoap2-android's SoapObject: a named element with ordered properties. A reply
 * element with text is a String property; an empty one is an empty SoapObject named anyType,
 * which prints as "anyType{}" as in ksoap2.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/**
	 * Properties can only be read by index here; ksoap2 also looks them up by name.
	 */
	public Object getProperty(int index) {
		return values.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			s.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return s.append('}').toString();
	}
}
