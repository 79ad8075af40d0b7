package app.async;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.HomeListener;
import app.model.AlbumItem;
import app.model.Artist;
import app.model.ArtistItem;
import model.Category;
import model.Playlist;
import okhttp3.RequestBody;
import utils.NetworkHelper;

/**
 * Loads the home sections. The result is "1", or "0" on any failure, or the server's own "success"
 * value.
 */
public class HomeTask extends AsyncTask<String, String, String> {
    RequestBody requestBody;
    HomeListener listener;
    ArrayList<Artist> sections = new ArrayList<>();
    String message = "";

    public HomeTask(HomeListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    // a home or search section with its items, by its type
    static Artist parseSection(JSONObject object) throws Exception {
        Artist section = new Artist(object.getString("home_id"), object.getString("home_title"), object.getString("home_type"));
        JSONArray content = object.getJSONArray("home_content");
        for (int i = 0; i < content.length(); i++) {
            JSONObject item = content.getJSONObject(i);
            // The keys read from each item depend on the section type.
            switch (section.getType()) {
                case "slider":
                    section.getBanners().add(new Playlist(item.getString("banner_id"), item.getString("banner_title"), item.getString("banner_image")));
                    break;
                case "category":
                    section.getCategories().add(new Category(item.getString("category_id"), item.getString("category_name"), item.getString("category_image")));
                    break;
                case "artist":
                    // Artists get an empty fourth value.
                    section.getArtists().add(new ArtistItem(item.getString("artist_id"), item.getString("artist_name"), item.getString("artist_image"), ""));
                    break;
                case "album":
                    section.getAlbums().add(new AlbumItem(item.getString("album_id"), item.getString("album_name"), item.getString("album_image"), item.getString("total_songs")));
                    break;
                case "playlist":
                    section.getPlaylists().add(new Playlist(item.getString("playlist_id"), item.getString("playlist_name"), item.getString("playlist_image")));
                    break;
                // Any type not listed above is read as a list of songs, using the keys that
                // FavouritesTask.parseSong expects.
                default:
                    section.getSongs().add(FavouritesTask.parseSong(item));
            }
        }
        return section;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = NetworkHelper.post(strings[0], this.requestBody);
            JSONArray sectionArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < sectionArray.length(); i++) {
                JSONObject object = sectionArray.getJSONObject(i);
                // A status entry ends parsing at once. Its "success" value becomes the result, and
                // the sections read before it are still passed on.
                if (object.has("success")) {
                    this.message = object.getString("msg");
                    return object.getString("success");
                }
                this.sections.add(parseSection(object));
            }
            return "1";
        } catch (Exception e) {
            // Sections parsed before the error still reach onEnd.
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        this.listener.onEnd(result, this.message, this.sections);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
