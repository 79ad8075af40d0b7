/*
 * Posts a request body to the URL given to execute and turns the reply's ONLINE_MP3_APP array into
 * songs on a background thread. onPreExecute calls listener.onStart before the request.
 * onPostExecute then hands onEnd a result of "1" or "0" together with the status, message and
 * songs collected in the fields.
 */
package app.async;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.FavouritesListener;
import app.model.Song;
import okhttp3.RequestBody;
import utils.NetworkHelper;

public class FavouritesTask extends AsyncTask<String, String, String> {
    RequestBody requestBody;
    FavouritesListener listener;
    ArrayList<Song> songs = new ArrayList<>();
    String status = "0";
    String message = "";

    public FavouritesTask(FavouritesListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    /**
     * Every key must be present and is_favourite must be a boolean, or the getter throws and the
     * whole task reports "0".
     */
    static Song parseSong(JSONObject object) throws Exception {
        return new Song(object.getString("id"), object.getString("song_title"), object.getString("song_artist"),
                object.getString("song_image"), object.getString("song_url"), object.getString("song_lyrics"),
                object.getString("song_description"), object.getString("rate_avg"), object.getString("user_rate"),
                object.getBoolean("is_favourite"));
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = NetworkHelper.post(strings[0], this.requestBody);
            JSONArray songArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < songArray.length(); i++) {
                JSONObject object = songArray.getJSONObject(i);
                // An entry with a success key is a status record rather than a song; if no such
                // entry arrives, status stays "0" and message stays empty.
                if (!object.has("success")) {
                    this.songs.add(parseSong(object));
                } else {
                    this.status = object.getString("success");
                    this.message = object.getString("msg");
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
        this.listener.onEnd(result, this.status, this.message, this.songs);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
