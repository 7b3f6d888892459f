package org.ksoap2;

/**
 * Stand-in for ksoap2-android's SoapEnvelope (the library is not served by Maven Central): only the
 * SOAP version constant that the app names.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
