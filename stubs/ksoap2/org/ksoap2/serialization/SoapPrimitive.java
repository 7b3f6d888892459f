package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2-android's SoapPrimitive: a text value of a SOAP reply.
 */
public class SoapPrimitive {
    private final String namespace;
    private final String name;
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
