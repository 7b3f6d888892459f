/*
 * Callback contract for a SOAP call whose response is a SoapObject, covering start, result, error,
 * progress and cancellation.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import org.ksoap2.serialization.SoapObject;

public interface asynConsultaSOAPListener {
	 public void onInit();
	 public void onFinish(SoapObject result);
	 public void onError(Exception exception);
	 public void onProgressUpdate(Integer progress);
	 public void onCancel();
}
