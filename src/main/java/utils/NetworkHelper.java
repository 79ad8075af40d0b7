/*
 * Sends HTTP POST requests through one shared OkHttp client with fixed timeouts. serverUrl can
 * swap the scheme and host for a system property before each request. post returns the body text,
 * or null on any exception.
 */
package utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkHelper {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    // the system property acapella.server (e.g. http://127.0.0.1:8765) replaces the scheme and host of the API URLs
    public static String serverUrl(String url) {
        String server = System.getProperty("acapella.server");
        return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    public static String post(String url, RequestBody body) {
        Request request = new Request.Builder().url(serverUrl(url)).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            // The body is returned whatever the HTTP status. Only exceptions such as a refused
            // connection or a timeout give null.
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
