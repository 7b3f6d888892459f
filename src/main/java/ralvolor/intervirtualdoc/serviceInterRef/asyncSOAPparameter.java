/*
 * One named property for a SOAP request. The request builders send the value's toString() under
 * key, so the value must not be null.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

public class asyncSOAPparameter {

	public String key;
	public Object valor;
	
	public asyncSOAPparameter(String _key, Object _valor)
	{
		key = _key;
		valor = _valor;
	}
	
	
}
