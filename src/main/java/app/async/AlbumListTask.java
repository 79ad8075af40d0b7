/*
 * Fetches a list of albums off the UI thread and hands them to an AlbumsListener. onPreExecute
 * calls the listener's onStart, then doInBackground posts the stored request body to the URL given
 * as the first execute argument and turns each entry of the response array into an AlbumItem.
 * onPostExecute passes the outcome code and the collected list to onEnd.
 */
package app.async;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.AlbumsListener;
import app.model.AlbumItem;
import okhttp3.RequestBody;
import utils.NetworkHelper;

public class AlbumListTask extends AsyncTask<String, String, String> {
    RequestBody requestBody;
    AlbumsListener listener;
    /**
     * Filled only by doInBackground; onEnd receives it even after a failure, holding any albums
     * parsed before the exception.
     */
    ArrayList<AlbumItem> albums = new ArrayList<>();
    /**
     * Nothing in this task updates status or message, so onEnd gets these initial values.
     */
    String status = "0";
    String message = "";

    public AlbumListTask(AlbumsListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // strings[0] must be the endpoint URL; calling execute with no arguments throws here
            // and is caught, giving "0".
            String json = NetworkHelper.post(strings[0], this.requestBody);
            JSONArray albumArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < albumArray.length(); i++) {
                JSONObject object = albumArray.getJSONObject(i);
                String albumId = object.getString("album_id");
                String albumName = object.getString("album_name");
                String albumImage = object.getString("album_image");
                String albumSongs = object.getString("total_songs");
                AlbumItem albumTitle = new AlbumItem(albumId, albumName, albumImage, albumSongs);
                this.albums.add(albumTitle);
            }
            // "1" means the whole response parsed; an empty array still yields "1" with an empty
            // list.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        this.listener.onEnd(result, this.status, this.message, this.albums);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
