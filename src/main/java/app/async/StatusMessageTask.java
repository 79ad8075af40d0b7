/*
 * Sends a request in the background and reports the server's success value and message to a
 * SuccessListener. The first execute argument is the URL. onStart fires before the request and
 * onEnd gets the result code, status and message after it.
 */
package app.async;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.SuccessListener;
import okhttp3.RequestBody;
import utils.NetworkHelper;

public class StatusMessageTask extends AsyncTask<String, String, String> {

    private SuccessListener listener;
    private RequestBody requestBody;
    /**
     * Stays "0" with an empty message when the response array is empty or parsing fails before any
     * entry is read.
     */
    private String status = "0";
    private String message = "";

    public StatusMessageTask(SuccessListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = NetworkHelper.post(strings[0], this.requestBody);
            JSONArray statusArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < statusArray.length(); i++) {
                JSONObject object = statusArray.getJSONObject(i);
                // Each entry overwrites both fields, so only the last entry's values reach the
                // listener.
                this.status = object.getString("success");
                this.message = object.getString("msg");
            }
            // "1" reflects parsing only; the server's verdict is in status.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        this.listener.onEnd(result, this.status, this.message);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
