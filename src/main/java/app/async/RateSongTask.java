/*
 * Sends a rating request on a background thread and reports the server's status, message and
 * average rating through RatingCallback.onResult, after announcing the start with onStart.
 */
package app.async;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.RatingCallback;
import okhttp3.RequestBody;
import utils.NetworkHelper;

public class RateSongTask extends AsyncTask<String, String, String> {
    RequestBody requestBody;
    RatingCallback listener;
    String status = "0";
    String message = "";
    int rating = 0;

    public RateSongTask(RatingCallback listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = NetworkHelper.post(strings[0], this.requestBody);
            JSONArray rateArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < rateArray.length(); i++) {
                JSONObject object = rateArray.getJSONObject(i);
                // Every entry overwrites status and message, so the last entry in the array is
                // what the callback sees.
                this.status = object.getString("success");
                this.message = object.getString("msg");
                if (object.has("rate_avg")) {
                    // parseInt takes only whole numbers: "4" gives 4, while "3.5" throws and makes
                    // the result "0", even though status and message were already set from that
                    // entry.
                    this.rating = Integer.parseInt(object.getString("rate_avg"));
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        this.listener.onResult(result, this.status, this.message, this.rating);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
