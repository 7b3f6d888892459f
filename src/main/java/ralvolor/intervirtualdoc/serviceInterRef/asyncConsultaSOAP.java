/*
 * Runs one SOAP 1.1 call with ksoap2 on a background thread and reports on the UI thread to an
 * asynConsultaSOAPListener. The request is built from the first parameter list passed to execute.
 * On success the listener's onFinish gets the response object. When the transport call or response
 * cast fails, the exception is stored and the task cancels itself, so AsyncTask routes to
 * onCancelled and from there to onError. A cancellation with no stored error calls onCancel
 * instead. Neither onInit nor onProgressUpdate is called here.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class asyncConsultaSOAP extends  
AsyncTask<ArrayList<asyncSOAPparameter>, Integer, SoapObject>  {

    // Datos Servicio
    String NAMESPACE;
    String URL;
    String METHOD_NAME;
    String SOAP_ACTION;
    
    asynConsultaSOAPListener asyncListener;
    
    /**
     * Written in the background and read in onCancelled to choose between onError and onCancel.
     */
    Exception errorAsynk;

 
  
    public asyncConsultaSOAP(asynConsultaSOAPListener _asyncListener, String nameSpace , String strUrl , String methodName, String soapAction) {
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
    public SoapObject doInBackground(ArrayList<asyncSOAPparameter>  ... params) {
    	
        SoapObject response = null;
        
        	try{
        	    // inicializo la sentencia SOAP
        	    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		        
		        // Only params[0] is used, and each value is sent as its toString(). A null value
		        // throws in the outer try, which is only printed, so onFinish then receives null.
		        for (int i = 0; i < params[0].size(); i++) {
		        	request.addProperty(params[0].get(i).key, params[0].get(i).valor.toString());
				}
		        
		        // instantiate a SoapSerializationEnvelope object from the API
               SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
               // set the properties of the SoapSerializationEnvelope object
               soapEnvelope.dotNet = true;
               soapEnvelope.setOutputSoapObject(request);
               
               // instantiate the HttpTransportSE object with the service URL
               HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
               // call the webservice
               try {
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				
					 // get the SoapObject response from the web service through the SoapSerialzationEnvelope object
                    response = (SoapObject) soapEnvelope.getResponse();
                    
               } catch (Exception e) {
            	   errorAsynk = e;
            	   // Cancelling makes AsyncTask skip onPostExecute and call onCancelled, which
            	   // reports the stored exception.
            	   this.cancel(true);
            	   response = null;
               }      

        	}catch(Exception e){
         	   e.printStackTrace();
        	}
        
        return response;
    }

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
	 * Newer AsyncTask versions call this overload instead of onCancelled(). Both overloads repeat
	 * the same choice and neither calls super, so the listener is notified once.
	 */
	protected void onCancelled(SoapObject result) {
		if(errorAsynk==null)
		{
			asyncListener.onCancel();
		}else
			{
				asyncListener.onError(errorAsynk);
			}
	}

	@Override
    protected void onPostExecute(SoapObject  result) { 
    	asyncListener.onFinish(result);
    }

  
    
 }
