/*
 * Posts the stored request body to the URL given as the first execute argument and reports the
 * server's boolean success flag and message to a SuccessListener. The flag is converted to "1" or
 * "0". onStart runs before the request and onEnd runs with the result code after it.
 */
package app.async;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.SuccessListener;
import okhttp3.RequestBody;
import utils.NetworkHelper;

public class SuccessMessageTask extends AsyncTask<String, String, String> {

    /**
     * Starts at "1", so an empty response array reports a successful status with an empty message.
     */
    String status = "1";
    String message = "";
    SuccessListener listener;
    RequestBody requestBody;

    public SuccessMessageTask(SuccessListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = NetworkHelper.post(strings[0], this.requestBody);
            JSONArray successArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < successArray.length(); i++) {
                JSONObject object = successArray.getJSONObject(i);
                // getBoolean accepts a JSON boolean or the text true/false; any other value
                // throws, making the result "0" with status left at its earlier value.
                if (object.getBoolean("success")) {
                    status = "1";
                } else {
                    status = "0";
                }
                // With several entries, the last entry's flag and message are the ones passed on.
                message = object.getString("msg");
            }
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
