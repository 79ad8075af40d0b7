/*
 * Loads categories in the background for a CategoryListener, posting the stored body to the URL
 * given as the first execute argument. Response entries are either categories or status records.
 * onEnd receives the result code, the status and message taken from any status record, and the
 * category list.
 */
package app.async;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.CategoryListener;
import model.Category;
import okhttp3.RequestBody;
import utils.NetworkHelper;

public class CategoryListTask extends AsyncTask<String, String, String> {
    RequestBody requestBody;
    CategoryListener listener;
    /**
     * Passed to onEnd even after a failure, with the categories parsed up to that point.
     */
    ArrayList<Category> categories = new ArrayList<>();
    String status = "0";
    String message = "";

    public CategoryListTask(CategoryListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = NetworkHelper.post(strings[0], this.requestBody);
            JSONArray categoryArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject object = categoryArray.getJSONObject(i);
                // An entry with a success key is a status record, not a category. Its success and
                // msg replace status and message, so with several such records the last one wins,
                // and categories from the other entries are still kept.
                if (!object.has("success")) {
                    String categoryId = object.getString("category_id");
                    String categoryName = object.getString("category_name");
                    String categoryImage = object.getString("category_image");
                    Category category = new Category(categoryId, categoryName, categoryImage);
                    this.categories.add(category);
                } else {
                    this.status = object.getString("success");
                    this.message = object.getString("msg");
                }
            }
            // "1" only means the response parsed; a failure reported by the server arrives through
            // status and message instead.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        this.listener.onEnd(result, this.status, this.message, this.categories);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
