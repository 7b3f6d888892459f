/*
 * The same callback contract as the SoapObject listener, but the result arrives as a
 * SoapPrimitive.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import org.ksoap2.serialization.SoapPrimitive;

public interface asynConsultaSOAPPrimListener {
	 public void onInit();
	 public void onFinish(SoapPrimitive result);
	 public void onError(Exception exception);
	 public void onProgressUpdate(Integer progress);
	 public void onCancel();
}
