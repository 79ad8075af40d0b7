/*
 * Loads playlists on a background thread by posting the request body to the URL given to execute,
 * then reports them to the PlaylistCallback. Each reply entry without a success key becomes a
 * Playlist built from its id, name and image. An entry that has one sets status and message
 * instead.
 */
package app.async;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.PlaylistCallback;
import model.Playlist;
import okhttp3.RequestBody;
import utils.NetworkHelper;

public class PlaylistLoader extends AsyncTask<String, String, String> {
    RequestBody requestBody;
    PlaylistCallback listener;
    ArrayList<Playlist> playlists = new ArrayList<>();
    String status = "0";
    String message = "";

    public PlaylistLoader(PlaylistCallback listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = NetworkHelper.post(strings[0], this.requestBody);
            JSONArray playlistArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < playlistArray.length(); i++) {
                JSONObject object = playlistArray.getJSONObject(i);
                if (!object.has("success")) {
                    // A missing key in any entry throws and ends the loop, so the result becomes
                    // "0", with the playlists read before it kept.
                    this.playlists.add(new Playlist(object.getString("playlist_id"), object.getString("playlist_name"), object.getString("playlist_image")));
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
        // onEnd gets "1" or "0" as the result; status stays "0" when no success entry was seen.
        this.listener.onEnd(result, this.status, this.message, this.playlists);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
