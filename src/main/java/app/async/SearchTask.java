/*
 * Posts a search request on a background thread and converts every entry of the reply's
 * ONLINE_MP3_APP array into a section with HomeTask.parseSection. It then passes "1" or "0" and
 * the sections to SearchCallback.onResult.
 */
package app.async;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.SearchCallback;
import app.model.Artist;
import okhttp3.RequestBody;
import utils.NetworkHelper;

public class SearchTask extends AsyncTask<String, String, String> {
    RequestBody requestBody;
    SearchCallback listener;
    ArrayList<Artist> sections = new ArrayList<>();

    public SearchTask(SearchCallback listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = NetworkHelper.post(strings[0], this.requestBody);
            JSONArray sectionArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < sectionArray.length(); i++) {
                // No entry is treated as a status record here; an entry that parseSection cannot
                // read ends the loop and gives "0" with the sections read so far.
                this.sections.add(HomeTask.parseSection(sectionArray.getJSONObject(i)));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        this.listener.onResult(result, this.sections);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
