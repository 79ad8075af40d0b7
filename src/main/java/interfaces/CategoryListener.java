/*
 * Callback for a category list request with result, code, message and categories.
 */
package interfaces;

import java.util.ArrayList;

import model.Category;

public interface CategoryListener {
    void onStart();

    void onEnd(String result, String code, String message, ArrayList<Category> categories);
}
