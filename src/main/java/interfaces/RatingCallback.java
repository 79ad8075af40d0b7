/*
 * Callback for a rating lookup, adding the user's rating as an int.
 */
package interfaces;

public interface RatingCallback {
    void onStart();

    void onResult(String result, String code, String message, int rating);
}
