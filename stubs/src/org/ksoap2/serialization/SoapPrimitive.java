package org.ksoap2.serialization;

/**
 * Replacement for ksoap2's SoapPrimitive (stubs/, see README): one value of an answer, whose
 * text is the value.
 */
public class SoapPrimitive {
	public final String namespace;
	public final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
