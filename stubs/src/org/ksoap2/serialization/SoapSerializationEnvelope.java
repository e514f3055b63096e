package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Replacement for ksoap2's SoapSerializationEnvelope (stubs/, see README). With dotNet set, the
 * properties are written in the method's namespace, as a .NET service reads them.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public Object getResponse() {
		return bodyIn;
	}
}
