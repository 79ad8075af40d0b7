package app.async;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.RatingCallback;
import s9.b0_2;
import utils.NetworkHelper;

public class UserRateTask extends AsyncTask<String, String, Boolean> {
    b0_2 httpClient;
    RatingCallback listener;
    String userRate = "0";

    public UserRateTask(RatingCallback ratingCallback, b0_2 httpClient) {
        this.listener = ratingCallback;
        this.httpClient = httpClient;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        String json = NetworkHelper.post(strings[0], this.httpClient);
        try {
            JSONArray jSONRateArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < jSONRateArray.length(); i++) {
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
        this.listener.onEnd(String.valueOf(result), "", "", Integer.parseInt(this.userRate));
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
