/*
 * Callback for requests that answer with only result, code and message.
 */
package interfaces;

public interface SuccessListener {
    void onStart();

    void onEnd(String result, String code, String message);
}
