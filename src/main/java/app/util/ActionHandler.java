/*
 * Gathers screen-side helpers around one Context: network checks, form bodies for server calls,
 * dialogs, drawables and sizes, banner and interstitial ads, seek-bar and time maths, the
 * add-to-playlist sheet and song downloads. Ad behaviour and the download switch are read from the
 * static AppState fields. Click counting is shared by all instances through one static counter.
 * Playlist and download records go through a HomeController opened for that use.
 */
package app.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.ads.MaxAdView;
import com.cyteria.acapella.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.startapp.sdk.ads.banner.Banner;
import com.wortise.ads.banner.BannerAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.listener.ItemClickCallback;
import app.model.PlaybackEvent;
import app.model.Song;
import app.utils.HomeController;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import utils.NetworkHelper;

public class ActionHandler {

    /**
     * Used for system services, resources, dialogs and inflation. When an interstitial loads, this
     * context is cast to Activity to show it, so it must be one there.
     */
    private Context context;
    /**
     * Set only by the two-argument constructor, and onItemSelected calls it on every path.
     */
    private ItemClickCallback callback;
    /**
     * Because it is static, the count runs across every ActionHandler and every screen. It grows
     * only on clicks where interstitials are switched on.
     */
    private static int clickCount = 0;

    public ActionHandler(Context context) {
        this.context = context;
    }

    public ActionHandler(Context context, ItemClickCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // every interstitialClicks-th click shows an interstitial first; the item opens when it closes or fails
    public void onItemSelected(final int position, final String type) {
        // The interstitialClicks > 0 test comes before the modulo, so the modulo never divides by
        // zero. With interstitialClicks = 3, clicks 3, 6 and 9 load an ad. The pre-increment runs
        // only when both earlier tests pass.
        if (AppState.isInterAd && AppState.interstitialClicks > 0 && ++clickCount % AppState.interstitialClicks == 0) {
            InterstitialAd.load(context, AppState.interstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The item click is passed on straight after show is called, within the same
                    // callback.
                    interstitialAd.show((Activity) context);
                    callback.onItemClick(position, type);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    callback.onItemClick(position, type);
                }
            });
        } else {
            callback.onItemClick(position, type);
        }
    }

    public RequestBody buildRequest(String url, int page, String deviceId, String songId, String searchText, String type,
                                    String catId, String albumId, String artistId, String playlistId, String rate,
                                    String email, String password, String name, String phone, String userId,
                                    String reportMsg, Object ref) {
        // All sixteen fields are sent on every call, in this order, whether or not the request
        // uses them. The page is sent as its decimal text.
        return new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("device_id", deviceId)
                .add("song_id", songId)
                .add("search_text", searchText)
                .add("type", type)
                .add("cat_id", catId)
                .add("album_id", albumId)
                .add("artist_id", artistId)
                .add("playlist_id", playlistId)
                .add("rate", rate)
                .add("email", email)
                .add("password", password)
                .add("name", name)
                .add("phone", phone)
                .add("user_id", userId)
                .add("report_msg", reportMsg)
                .build();
    }

    public void showError(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // "-2": the stored user is not known to the server any more
    public void handleAuthError(String message) {
        // Clearing the id also sets the logged-out flag, through SessionManager.setLogin.
        new SessionManager(context).setLogin("");
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoginDialog() {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.login_required))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public Drawable createRoundedDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable takes eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Equal pairs give circular corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    public boolean isDarkTheme() {
        // Only the night bits of uiMode are compared, so the other mode flags don't affect the
        // result.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // side of a square grid item: the screen width shared by the columns, less the spacing (dp) around them
    public int getItemSize(int columns, int spacing) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts the dp spacing to pixels; for example, 8 dp at density 2.625 gives 21 px.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, metrics);
        // There are columns + 1 gaps: one at each side and one between each pair of columns. With
        // a 1080 px width, 3 columns and 21 px gaps, (1080 - 84) / 3 = 332 px. Integer division
        // drops any remainder.
        return (metrics.widthPixels - (columns + 1) * space) / columns;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public Uri albumArt(long albumId) {
        // Appends the album id to the album-art content URI, so id 7 gives a URI ending in /7.
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public void animateFavButton(View view) {
        // Grows the view from 70% to full size around its own centre over 300 ms.
        ScaleAnimation animation = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    // the banner of the network the app details chose, added to the container and loading; null when banners are off
    public View createAdView(LinearLayout container) {
        if (!AppState.isBannerAd) {
            return null;
        }
        View adView;
        // The switch compares exact strings, so any other spelling or case falls to default and
        // returns null without adding a view.
        switch (AppState.adNetwork) {
            case "Admob":
                AdView admobView = new AdView(context);
                admobView.setAdSize(AdSize.BANNER);
                admobView.setAdUnitId(AppState.bannerId);
                admobView.loadAd(new AdRequest.Builder().build());
                adView = admobView;
                break;
            case "StartApp":
                Banner banner = new Banner(context);
                // The StartApp banner is sized at 320 by 50 here and takes no unit id from
                // AppState.
                banner.loadAd(320, 50);
                adView = banner;
                break;
            case "AppLovins MAX":
                MaxAdView maxAdView = new MaxAdView(AppState.bannerId, context);
                maxAdView.loadAd();
                adView = maxAdView;
                break;
            case "Wortise":
                BannerAd bannerAd = new BannerAd(context);
                bannerAd.setAdUnitId(AppState.bannerId);
                bannerAd.loadAd();
                adView = bannerAd;
                break;
            default:
                return null;
        }
        // Only the four matched networks reach this line. The view is attached while its ad is
        // still loading.
        container.addView(adView);
        return adView;
    }

    public void setupStatusBar(Window window) {
        // setStatusBarColor exists from API 21 (Lollipop), so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void setupNavigationBar(Window window) {
        // Same API 21 guard; the navigation bar is black in night mode and white otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(isDarkTheme() ? Color.BLACK : Color.WHITE);
        }
    }

    public long calculateSeekPosition(int progress, long duration) {
        // Multiplies before dividing, so the fraction isn't lost in long arithmetic: 25% of 240000
        // gives 60000.
        return duration * progress / 100;
    }

    public int calculateProgress(long position, long duration) {
        // A zero or negative duration gives 0 instead of a division by zero.
        if (duration <= 0) {
            return 0;
        }
        // Truncates, so 60000 of 240000 gives 25. A position past the duration gives more than
        // 100.
        return (int) (position * 100 / duration);
    }

    // mm:ss, or h:mm:ss when the track is an hour or longer
    public String formatTime(long time, long duration) {
        long seconds = time / 1000;
        // The layout is chosen by the track length, not by the time shown, so every stamp of one
        // track has the same shape. For example, 3725000 ms gives 1:02:05.
        if (duration >= 3600000) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Minutes are not wrapped here, and 125000 ms gives 02:05. Locale.US keeps the digits
        // Latin.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // the playlists of the song's kind: a tap adds the song; a new playlist can be made from the field below them
    public void showAddToPlaylist(final Song song, final Boolean isOnline) {
        // One database helper serves both the rows and the add button for the whole life of the
        // sheet. It is closed when the sheet is dismissed.
        final HomeController playlistDb = new HomeController(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottomsheet_add2playlist, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setOnDismissListener(dialog -> playlistDb.close());

        final LinearLayout playlistView = view.findViewById(R.id.ll_add2playlist);
        // isOnline chooses which set of playlists is listed and where new ones are stored.
        showPlaylistRows(playlistView, playlistDb.loadPlaylists(isOnline), song, playlistDb, bottomSheetDialog);

        final EditText editText = view.findViewById(R.id.et_add_playlist);
        view.findViewById(R.id.button_add_playlist).setOnClickListener(v -> {
            // A blank or whitespace-only name is refused. An accepted name is saved as typed,
            // without trimming.
            if (editText.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, context.getString(R.string.err_playlist_name), Toast.LENGTH_SHORT).show();
            } else {
                // addPlaylist returns the updated list, which replaces the rows. The sheet stays
                // open so the new playlist can be tapped at once.
                showPlaylistRows(playlistView, playlistDb.addPlaylist(editText.getText().toString(), isOnline), song, playlistDb, bottomSheetDialog);
                editText.setText("");
                Toast.makeText(context, context.getString(R.string.playlist_added), Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.button_add_playlist_cancel).setOnClickListener(v -> bottomSheetDialog.dismiss());
        bottomSheetDialog.show();
    }

    private void showPlaylistRows(LinearLayout playlistView, ArrayList<PlaybackEvent> playlists, final Song song,
                                  final HomeController playlistDb, final BottomSheetDialog bottomSheetDialog) {
        // Cleared first, so redrawing after an add doesn't duplicate rows.
        playlistView.removeAllViews();
        for (final PlaybackEvent playlist : playlists) {
            // Inflated with the parent to get layout parameters but not attached, so the addView
            // below attaches it exactly once.
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_add2playlist_row, playlistView, false);
            row.setText(playlist.getName());
            // A tap adds the song to that playlist, shows a confirmation and closes the sheet,
            // which in turn closes the database.
            row.setOnClickListener(v -> {
                playlistDb.addToPlaylist(playlist.getId(), song);
                Toast.makeText(context, context.getString(R.string.added_to_playlist), Toast.LENGTH_SHORT).show();
                bottomSheetDialog.dismiss();
            });
            playlistView.addView(row);
        }
    }

    // fetches the song, stores it AES/CTR-encrypted (PlayerService's key and IV) in files/downloads and records it
    public void startDownload(final Song song) {
        // Checked on the calling thread before any work starts, so nothing is fetched while
        // downloads are off.
        if (!AppState.canDownload) {
            Toast.makeText(context, context.getString(R.string.err_download_disabled), Toast.LENGTH_SHORT).show();
            return;
        }
        // doInBackground runs off the main thread, and onPostExecute reports the result back on
        // the main thread.
        new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... strings) {
                Request request = new Request.Builder().url(NetworkHelper.serverUrl(song.getUrl())).build();
                // try-with-resources closes the response on every path, including the early
                // return.
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    // Any non-2xx status counts as a failure and writes no file.
                    if (!response.isSuccessful()) {
                        return false;
                    }
                    // The file is named by song id, so downloading the same song again overwrites
                    // the earlier file.
                    File file = new File(context.getFilesDir(), "downloads/" + song.getId() + ".mp3");
                    // Creates the downloads folder on first use; an existing folder is left as it
                    // is.
                    file.getParentFile().mkdirs();
                    // CTR mode without padding makes the stored file exactly as long as the audio
                    // received.
                    Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"),
                            new IvParameterSpec("AES_IV_16_BYTES_".getBytes()));
                    // Closing the CipherOutputStream finishes the cipher and the file before the
                    // record below is written.
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new CipherOutputStream(new FileOutputStream(file), cipher)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    }
                    HomeController downloadDb = new HomeController(context);
                    downloadDb.addDownload(song, Uri.fromFile(file).toString());
                    downloadDb.close();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                // done is true only when the file was written and its record saved.
                Toast.makeText(context, context.getString(done ? R.string.download_complete : R.string.err_download_failed), Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }
}
