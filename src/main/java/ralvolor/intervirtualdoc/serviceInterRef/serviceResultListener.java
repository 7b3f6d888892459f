/*
 * Receives each serviceManager call's converted result, or the exception that ended it.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

public interface serviceResultListener {
    void onFinish(Object serviceResult);
    void onError( Exception ex);
}
