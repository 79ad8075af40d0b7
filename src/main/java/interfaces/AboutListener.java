/*
 * Callback for loading app details; SplashActivity treats result "1" as success.
 */
package interfaces;

public interface AboutListener {
    void onStart();

    void onEnd(String result, String code, String message);
}
