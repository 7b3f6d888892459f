/*
 * Single-callback contract that only receives a SoapObject result.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import org.ksoap2.serialization.SoapObject;

public interface asynConsultaSOAPSimpleListener {
	  public void onFinish(SoapObject result);	
}
