/*
 * Same background SOAP 1.1 call as asyncConsultaSOAP, but the response is cast to SoapPrimitive
 * and delivered to an asynConsultaSOAPPrimListener. Only the transport call and the cast sit
 * inside the try. An exception while building the request therefore escapes doInBackground,
 * instead of being turned into onError.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class asyncConsultaSOAPprimitive extends AsyncTask<ArrayList<asyncSOAPparameter>, Integer, SoapPrimitive> {

    // Datos Servicio
    String NAMESPACE;
    String URL;
    String METHOD_NAME;
    String SOAP_ACTION;
    
    asynConsultaSOAPPrimListener asyncListener;
    
    Exception errorAsynk;
    
    
	public asyncConsultaSOAPprimitive(asynConsultaSOAPPrimListener _asyncListener, String nameSpace , String strUrl , String methodName, String soapAction) {
		NAMESPACE = nameSpace;
    	URL = strUrl;
    	METHOD_NAME = methodName;
    	SOAP_ACTION = soapAction;
    	asyncListener = _asyncListener;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	public SoapPrimitive doInBackground(ArrayList<asyncSOAPparameter>  ... params) {

		SoapObject request = null;

		 request = new SoapObject(NAMESPACE,METHOD_NAME);
		 
		 // Each value is sent as its toString(), so a null value throws here.
		 for (int i = 0; i < params[0].size(); i++) {
		        	request.addProperty(params[0].get(i).key, params[0].get(i).valor.toString());

				}
		 
		 
		 SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
         soapEnvelope.dotNet = true;
         soapEnvelope.setOutputSoapObject(request);

         HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
         
         
         
         try {
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);						 
				// A reply that is not a SoapPrimitive throws ClassCastException, which is reported
				// through onError.
				SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();

				 return response;
			
         }
         catch (Exception e)
              { errorAsynk = e;
           	   this.cancel(true);
              }
         
         // Reached only after a failure. Because the task cancelled itself, onPostExecute does not
         // run with this null.
         return null;
	}

	@Override
	protected void onPostExecute(SoapPrimitive result) {
		asyncListener.onFinish(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {}
	
	
	
	
	 @Override
	    protected void onCancelled() {
	    	if(errorAsynk==null)
	    	{
	    		asyncListener.onCancel();
	    	}else
	    		{
	    			asyncListener.onError(errorAsynk);
	    		}
	    }

	    /**
	     * Overload used by newer AsyncTask versions, with the same error-or-cancel choice as
	     * onCancelled().
	     */
	    protected void onCancelled(SoapPrimitive result) {
	    	if(errorAsynk==null)
	    	{
	    		asyncListener.onCancel();
	    	}else
	    		{
	    			asyncListener.onError(errorAsynk);
	    		}
	    }
	

}
