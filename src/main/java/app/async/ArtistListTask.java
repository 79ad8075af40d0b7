/*
 * Fetches artists in the background for an ArtistListener. onPreExecute calls onStart, then
 * doInBackground posts the stored request body to the URL passed as the first execute argument and
 * builds an ArtistItem from each response entry. onPostExecute hands the result code and the list
 * to onEnd.
 */
package app.async;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.ArtistListener;
import app.model.ArtistItem;
import okhttp3.RequestBody;
import utils.NetworkHelper;

public class ArtistListTask extends AsyncTask<String, String, String> {
    RequestBody requestBody;
    ArtistListener listener;
    /**
     * Filled only by doInBackground and passed to onEnd even on failure, holding whatever was
     * parsed before the exception.
     */
    ArrayList<ArtistItem> artists = new ArrayList<>();
    String status = "0";
    String message = "";

    public ArtistListTask(ArtistListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Requires the URL as strings[0]; without it the call throws and the catch reports
            // "0".
            String json = NetworkHelper.post(strings[0], this.requestBody);
            JSONArray artistArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < artistArray.length(); i++) {
                JSONObject object = artistArray.getJSONObject(i);
                String artistId = object.getString("artist_id");
                String artistName = object.getString("artist_name");
                String artistImage = object.getString("artist_image");
                // No info field is read from the response, so every ArtistItem gets an empty info
                // string.
                String artistInfo = "";
                ArtistItem artistTitle = new ArtistItem(artistId, artistName, artistImage, artistInfo);
                this.artists.add(artistTitle);
            }
            // An empty response array still gives "1" with an empty list.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        this.listener.onEnd(result, this.status, this.message, this.artists);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
