package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the SOAP 1.1 request from the
 * output SoapObject and reads the reply, so that getResponse() gives the method's result element
 * (a SoapObject, a SoapPrimitive for plain text, or null where it is nil or absent).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** .NET services take the parameters in the method's namespace. */
    public boolean dotNet;

    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    public byte[] createRequestData() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI).append("\"><v:Body>")
                .append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            xml.append('<').append(name).append(dotNet ? "" : " xmlns=\"\"");
            if (value == null) {
                xml.append(" i:nil=\"true\"/>");
            } else {
                // Values go out as untyped text with no i:type attribute. ksoap2's
                // SoapSerializationEnvelope by default writes a type for each value unless
                // implicitTypes is set.
                xml.append('>').append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a reply; a SOAP fault throws with its faultstring. */
    public void parseResponse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        Element body = firstChild(envelope);
        Element method = body == null ? null : firstChild(body);
        if (method != null && "Fault".equals(method.getLocalName())) {
            Node fault = method.getElementsByTagName("faultstring").item(0);
            // In this stub a SOAP fault throws an IOException while the reply is parsed. In ksoap2
            // the fault is kept as the body, and getResponse() throws it as a SoapFault.
            throw new IOException("SOAP fault: " + (fault == null ? method.getTextContent() : fault.getTextContent()));
        }
        Element result = method == null ? null : firstChild(method);
        response = result == null ? null : read(result, true);
    }

    private static Object read(Element element, boolean top) {
        if ("true".equals(element.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        Element child = firstChild(element);
        String text = element.getTextContent();
        if (child == null && !(top && text.isEmpty())) {
            return new SoapPrimitive(text);
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (; child != null; child = nextSibling(child)) {
            object.addProperty(child.getLocalName(), read(child, false));
        }
        return object;
    }

    private static Element firstChild(Node node) {
        Node child = node.getFirstChild();
        while (child != null && !(child instanceof Element)) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    private static Element nextSibling(Node node) {
        Node next = node.getNextSibling();
        while (next != null && !(next instanceof Element)) {
            next = next.getNextSibling();
        }
        return (Element) next;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
