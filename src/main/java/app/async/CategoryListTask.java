package app.async;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.CategoryListener;
import items.ItemCategory;
import s9.b0_2;
import utils.NetworkHelper;

public class CategoryListTask extends AsyncTask<String, String, String> {
    b0_2 httpClient;
    CategoryListener listener;
    ArrayList<ItemCategory> categories = new ArrayList<>();
    String status = "0";
    String message = "";

    public CategoryListTask(CategoryListener listener, b0_2 httpClient) {
        this.listener = listener;
        this.httpClient = httpClient;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = NetworkHelper.post(strings[0], this.httpClient);
            JSONArray categoryArray = new JSONObject(json).getJSONArray("ONLINE_MP3_APP");
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject object = categoryArray.getJSONObject(i);
                if (!object.has("success")) {
                    String categoryId = object.getString("category_id");
                    String categoryName = object.getString("category_name");
                    String categoryImage = object.getString("category_image");
                    ItemCategory category = new ItemCategory(categoryId, categoryName, categoryImage);
                    this.categories.add(category);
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
        this.listener.onEnd(result, this.status, this.message, this.categories);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
