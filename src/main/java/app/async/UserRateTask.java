/*
 * Fetches the current user's rating in the background and passes it to a RatingCallback as an int.
 * The stored body is posted to the URL in the first execute argument, and the last entry's
 * user_rate is kept. The callback gets onStart first and onResult when the task finishes.
 */
package app.async;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.RatingCallback;
import okhttp3.RequestBody;
import utils.NetworkHelper;

public class UserRateTask extends AsyncTask<String, String, Boolean> {
    RequestBody requestBody;
    RatingCallback listener;
    /**
     * Stays "0" when the response has no entries or parsing fails first, so onResult then gets
     * rating 0.
     */
    String userRate = "0";

    public UserRateTask(RatingCallback ratingCallback, RequestBody requestBody) {
        this.listener = ratingCallback;
        this.requestBody = requestBody;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        String json = NetworkHelper.post(strings[0], this.requestBody);
        try {
            JSONArray jSONRateArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < jSONRateArray.length(); i++) {
                // Each entry overwrites the value; the last one is used.
                this.userRate = jSONRateArray.getJSONObject(i).getString("user_rate");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The Boolean becomes the text true or false. For a response whose single entry has
        // user_rate "4", this calls onResult("true", "", "", 4).
        this.listener.onResult(String.valueOf(result), "", "", Integer.parseInt(this.userRate));
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
