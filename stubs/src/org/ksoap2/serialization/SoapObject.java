package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for ksoap2's SoapObject (stubs/, see README): a method call in its namespace, with
 * one named value per property, in the order they were added.
 */
public class SoapObject {
	public final String namespace;
	public final String name;
	public final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		// Unlike ksoap2, a repeated name replaces the earlier value.
		properties.put(name, value);
		return this;
	}
}
