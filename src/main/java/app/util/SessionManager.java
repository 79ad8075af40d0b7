/*
 * Keeps the signed-in user id, a signed-in flag and four social links in the app's private
 * preferences file. Reads fall back to an empty string or false when nothing is stored.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static final String PREF_NAME = "acapella_session";
    private SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // an empty user id signs the user out
    public void setLogin(String userId) {
        // The flag is derived from the id, so the two always agree. apply writes to disk later,
        // but reads see the new values at once. userId must not be null.
        prefs.edit().putString("user_id", userId).putBoolean("is_logged_in", !userId.isEmpty()).apply();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("is_logged_in", false);
    }

    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    /**
     * All four links go into one edit, so they are saved together.
     */
    public void setSocialLinks(String facebook, String twitter, String instagram, String youtube) {
        prefs.edit().putString("facebook", facebook).putString("twitter", twitter)
                .putString("instagram", instagram).putString("youtube", youtube).apply();
    }

    public String getFacebookUrl() {
        return prefs.getString("facebook", "");
    }

    public String getTwitterUrl() {
        return prefs.getString("twitter", "");
    }

    public String getInstaUrl() {
        return prefs.getString("instagram", "");
    }

    public String getYoutubeUrl() {
        return prefs.getString("youtube", "");
    }
}
