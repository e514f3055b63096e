package org.ksoap2;

/**
 * Replacement for the ksoap2 SOAP client, which no registry here serves (stubs/, see README):
 * a SOAP envelope of a given version, holding the request to send and the answer read.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	/** The request object, written into the Body. */
	public Object bodyOut;
	/** The answer element's first value, read from the Body. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
