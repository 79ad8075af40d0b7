/*
 * Runs the main player screen. A sliding panel holds two views of the same song: a collapsed mini
 * header and an expanded full player. Both show the song list and playing index kept in AppState,
 * and a ViewPager of cover pages lets the user browse that list. Playback is requested by sending
 * action intents to PlayerService. The screen follows the player through sticky EventBus events
 * for Song, BufferEvent and PlaybackEvent, which arrive only between onStart and onStop. Around
 * that shared state sit a once-a-second progress poll, a delayed task that swaps the mini header
 * for an ad banner, popups for volume and options, bottom sheets for rating and text, and server
 * calls whose callbacks write back into AppState.songs.
 */
package com.cyteria.acapella;

import app.async.FavouritesTask;
import app.async.RateSongTask;
import app.async.SuccessMessageTask;
import app.async.UserRateTask;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import interfaces.SuccessListener;
import app.listener.FavouritesListener;
import interfaces.RatingCallback;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.wortise.ads.AdError;
import com.wortise.ads.banner.BannerAd;

import items.BufferEvent;
import app.model.PlaybackEvent;
import app.model.Song;

import popup.AnchoredPopupWindow;

import app.util.ActionHandler;
import app.util.AppState;
import app.util.EventBusHelper;
import app.utils.HomeController;
import app.util.SessionManager;
import utils.SpinAnimation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that a single onClick can dispatch every player button,
 * header icon and social link by view id. Most state is read from and written to the static
 * AppState rather than kept here. Because of that, the fields below are mostly view handles and
 * the flags that coordinate animations and ads.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The pager's current item is the page the user is browsing, and it can differ from
     * AppState.currentIndex, which is the playing song. Share, rate, add-to-playlist and download
     * act on the browsed page. Favourite, description and lyrics act on the playing song.
     */
    public ViewPager songPager;
    Toolbar toolbar;
    ImageView musicBg;

    // Player controls
    ImageView playButton;
    ImageView nextButton;
    ImageView previousButton;
    ImageView shuffleButton;
    ImageView repeatButton;

    ImageView addToPlaylistButton;
    ImageView shareButton;
    ImageView downloadButton;
    ImageView rateButton;
    ImageView volumeButton;
    View rateView;
    View downloadView;
    View playlistView;
    View bgLikeView;

    RoundedImageView minSongImage, maxSongImage, currentSongImage;
    ImageView minPlay;
    ImageView minNext;
    ImageView maxFav;
    ImageView maxEqualizer;
    ImageView maxOption;

    // Info textviews
    TextView musicTime;
    TextView musicTotalTime;
    TextView songCount;
    TextView musicTitle;
    TextView musicArtist;

    // Min header
    TextView minTitle;
    TextView minArtist;

    // Max header
    TextView maxTitle;
    TextView maxArtist;
    ImageView likeIcon;

    // social media links
    ImageView facebookButton, instaButton, twitterButton, youtubeButton;

    SeekBar musicSeekBar;
    SeekBar minSeekBar;
    AppCompatRatingBar musicRating;
    DrawerLayout drawerLayout;
    RelativeLayout loadingLayout;

    NavigationView navView;

    /**
     * Set to false when the panel slide offset reaches 0 and to true when it reaches 1. In
     * between, the slide listener only changes the header alphas.
     */
    Boolean isExpanded = false;
    /**
     * True once the spin animation has been attached to a cover view. Next, previous, the pager
     * play overlay and the adapter's page 0 all reset it to false. That makes the next
     * spinImage(true) call find the cover again by tag instead of resuming an animation on a view
     * that is no longer the playing one.
     */
    Boolean imageAnimating = false;
    BottomSheetDialog rateDialog;
    BottomSheetDialog descDialog;
    AudioManager audioManager;
    RelativeLayout minHeader;
    LinearLayout maxHeader;
    // Ads
    LinearLayout adContainer;
    com.google.android.gms.ads.AdView adView;
    Banner startAppBanner;
    MaxAdView maxAdView;
    BannerAd wortiseBannerAd;

    /**
     * Carries only progressUpdater. updateProgress reposts it every 1000 ms while the player is
     * playing, and onPause removes it.
     */
    Handler progressHandler = new Handler();
    /**
     * Carries only hideControlsTask. scheduleHideControls cancels and reposts it, so each call
     * restarts the countdown from the beginning.
     */
    Handler hideHandler = new Handler();
    /**
     * Written only by the ad listeners set up in setupAds. Both hideControlsTask and
     * onUserInteraction swap the bars only when this is true and an ad view exists, so a banner
     * that failed to load never replaces the mini header.
     */
    Boolean adLoaded = false;

    ActionHandler helper;
    SongPagerAdapter songAdapter;
    HomeController songDb;
    SessionManager session;

    /**
     * Replaced, not reused, by resetSpinAnimation. It is paused and resumed by spinImage and
     * attached to whichever cover view currentSongImage points to.
     */
    SpinAnimation rotateAnim;
    Animation slideUpAnim, slideDownAnim, maxSlideUpAnim, maxSlideDownAnim;
    SlidingUpPanelLayout slidingPanel;

    /**
     * Acts on the browsed pager page. Online or local songs are shared as plain text holding the
     * title and a store link built from getPackageName(). Other songs are shared as an audio
     * stream of the song's URL, but only when storage permission is already held. An empty list
     * shows an error toast instead.
     */
    private void shareSong() {
        if (AppState.songs.size() > 0) {
            if (AppState.isOnline || AppState.isLocal) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_song));
                // The text is built as the listening label, a dash and the title, then a blank
                // line, then "via", the app name and the store link for this package.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.listening) + " - " + AppState.songs.get(songPager.getCurrentItem()).getTitle() + "\n\n" + "via " + getResources().getString(R.string.app_name) + " - " + "http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_song)));
            } else {
                // When permission is missing, checkStoragePermission starts the system request and
                // returns false. Nothing is shared on this tap, so the user has to tap share again
                // after granting.
                if (checkStoragePermission()) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("audio/mp3");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(AppState.songs.get(songPager.getCurrentItem()).getUrl()));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.listening) + " - " + AppState.songs.get(songPager.getCurrentItem()).getTitle() + "\n\n" + "via " + getResources().getString(R.string.app_name) + " - " + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_song)));
                }
            }
        } else {
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
        }
    }

    /* Show/Hide the ad banner and the mini header */
    private void toggleBars(Boolean show) {

        // When show is true, the ad banner slides in (slideUpAnim makes it VISIBLE at start) and
        // the mini header slides out (maxSlideDownAnim sets it GONE at end). When false, the
        // reverse happens: the banner ends GONE and the mini header becomes VISIBLE. The
        // visibility changes come from the listeners set in initAnimations.
        if (show) {
            adContainer.startAnimation(slideUpAnim);
            minHeader.startAnimation(maxSlideDownAnim);
        } else {
            adContainer.startAnimation(slideDownAnim);
            minHeader.startAnimation(maxSlideUpAnim);
        }

    }

    /**
     * Builds a volume slider in a focusable popup with a transparent background, shown centred
     * above the volume button. The slider drives the music stream volume directly on every change,
     * not only when the user lets go.
     */
    private void showVolumeDialog() {
        //Instantiate popup window
        final AnchoredPopupWindow ppw = new AnchoredPopupWindow(this);
        //Inflating the Layout
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View volumeView = layoutInflater.inflate(R.layout.layout_dailog_volume, null);

        ImageView imageView1 = volumeView.findViewById(R.id.iv1);
        ImageView imageView2 = volumeView.findViewById(R.id.iv2);
        imageView1.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.black));
        imageView2.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.black));

        VerticalSeekBar seekBar = volumeView.findViewById(R.id.seekbar_volume);
        seekBar.getThumb().setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        final AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The slider's range matches the music stream's own steps. For example, with a stream
        // maximum of 15 and a current volume of 7, the bar opens at 7 of 15. Each position then
        // maps one-to-one to a volume index.
        seekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passing flags 0 changes the volume without showing the system volume UI. It also
                // fires for programmatic progress changes, since fromUser is not checked.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //Set the focusable to true to give the focus to the popup window
        ppw.setFocusable(true);

        //Wrap the content in both directions

        ppw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        ppw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //Setting background for our popup window
        ppw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Adding the view to be shown in the popup window
        ppw.setContentView(volumeView);

        //Displaying the popup relative to the volume button

        ppw.showOnAnchor(volumeButton, AnchoredPopupWindow.ABOVE, AnchoredPopupWindow.CENTER);
    }

    // To Like/Favourite the song
    private void sendFavourite(String songId, final int position) {
        // Sends the favourite toggle for one song to the server and updates that song's flag from
        // the reply. It refreshes the heart icon only when the server's result is "1". With no
        // network, it shows a toast and sends nothing. The position must still index
        // AppState.songs when the callback runs.
        if (helper.isNetworkAvailable()) {
            new SuccessMessageTask(new SuccessListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String result, String type, String message) {
                    // Only a result of "1" changes anything, and any other result is silently
                    // ignored. Type "1" marks the song as a favourite, and type "-2" hands the
                    // message to the auth-error handler. Every other type, for example "0", clears
                    // the favourite.
                    if (result.equals("1")) {
                        if (type.equals("1")) {
                            AppState.songs.get(position).setFavourite(true);
                        } else if (type.equals("-2")) {
                            helper.handleAuthError(message);
                        } else {
                            AppState.songs.get(position).setFavourite(false);
                        }
                        // Clearing the source when the "fav" list is playing makes it differ from
                        // the adapter's saved source. As a result, the next updateSongInfo or
                        // panel expansion re-sets the pager adapter.
                        if (AppState.currentSource.equals("fav")) {
                            AppState.currentSource = "";
                        }
                        setFavIcon(AppState.songs.get(position).isFavourite());
                        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }, helper.buildRequest("https://music-api.example/api/v1/song_favourite", 0, "", songId, "", "", "", "", "", "", "", "", "", "", "", session.getUserId(), "",null)).execute("https://music-api.example/api/v1/song_favourite");
        } else {
            Toast.makeText(BaseActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the chosen rating for the browsed song. A progress dialog stays up while the request
     * runs. It must only be called from the rate sheet's submit button, because the callback
     * dismisses rateDialog on every result.
     */
    private void rateSong(String rate) {

        @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        final ProgressDialog progress = new ProgressDialog(BaseActivity.this);
        progress.setMessage(getResources().getString(R.string.loading));
        new RateSongTask(new RatingCallback() {

            @Override
            public void onStart() {
                progress.show();
            }

            @Override
            public void onResult(String result, String type, String message, int newRating) {
                // The dialog is dismissed whatever the result, so a server error does not leave
                // the spinner on screen.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                if (result.equals("1")) {
                    if (type.equals("1")) {
                        // Only type "1" updates state. The song's overall rating takes the
                        // server's newRating, and its user rating takes the value the user sent.
                        // For example, if the user sends "4" and the server returns 3, the song
                        // stores rating "3" and user rating "4", and the bar shows 3.
                        AppState.songs.get(songPager.getCurrentItem()).setRating(String.valueOf(newRating));
                        AppState.songs.get(songPager.getCurrentItem()).setUserRating(String.valueOf(rate));
                        musicRating.setRating(newRating);
                    }
                    Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
                // rateDialog is the sheet built by showRateDialog, so rateSong assumes that sheet
                // has been created first.
                rateDialog.dismiss();
            }
        }, helper.buildRequest("https://music-api.example/api/v1/song_rate", 0, "", AppState.songs.get(songPager.getCurrentItem()).getId(), "", "", "", "", "", "", rate, "", "", "", "", session.getUserId(), "",null)).execute("https://music-api.example/api/v1/song_rate");
    }

    /**
     * Opens the options menu anchored to the options icon, styled by the dark or light popup
     * theme. The lyrics and description items open showDescription only when songs are loaded. The
     * report item starts ReportActivity.
     */
    private void showOptionsMenu() {
        ContextThemeWrapper ctw;
        if (helper.isDarkTheme()) {
            ctw = new ContextThemeWrapper(BaseActivity.this, R.style.PopupMenuDark);
        } else {
            ctw = new ContextThemeWrapper(BaseActivity.this, R.style.PopupMenuLight);
        }
        PopupMenu popup = new PopupMenu(ctw, maxOption);
        popup.getMenuInflater().inflate(R.menu.popup_base_option, popup.getMenu());

        // Report is offered only for online songs, so it is hidden for offline and local lists.
        if (!AppState.isOnline) {
            popup.getMenu().findItem(R.id.popup_base_report).setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.popup_base_lyrics) {
                    if (AppState.songs.size() > 0) {
                        showDescription(true);
                    }
                } else if (id == R.id.popup_base_report) {
                    Intent i = new Intent(BaseActivity.this, ReportActivity.class);
                    startActivity(i);
                } else if (id == R.id.popup_base_desc) {
                    if (AppState.songs.size() > 0) {
                        showDescription(false);
                    }
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Shows the rating bottom sheet for the browsed song. Its bar is pre-filled with the user's
     * earlier rating when one is known, and with 1 otherwise. Submitting checks login, then a
     * non-zero rating, then the network, before calling rateSong.
     */
    private void showRateDialog() {

        View view = getLayoutInflater().inflate(R.layout.layout_bottomsheet_rate, null);

        rateDialog = new BottomSheetDialog(BaseActivity.this);

        rateDialog.setContentView(view);

        // Making the bottom sheet's own container transparent lets the rounded drawable set below
        // show its top corners.
        rateDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        rateDialog.show();

        ConstraintLayout constraintLayout = rateDialog.findViewById(R.id.cl_add_playlist);
        final RatingBar ratingBar = rateDialog.findViewById(R.id.rb_add);
        final Button button = rateDialog.findViewById(R.id.button_submit_rating);
        final Button buttonLater = rateDialog.findViewById(R.id.button_later_rating);
        final TextView head = rateDialog.findViewById(R.id.tv_rate);

        int fillColor = ContextCompat.getColor(BaseActivity.this, R.color.bg_bottom_sheet);
        // Only the two top corners are rounded, by 30 each, so the sheet looks attached to the
        // bottom edge.
        constraintLayout.setBackground(helper.createRoundedDrawable(fillColor, 30.0f, 30.0f, 0.0f, 0.0f));

        ratingBar.setStepSize(Float.parseFloat("1"));


        // An empty or "0" user rating means it is not yet known locally, so it is fetched from the
        // song details endpoint. Any other value is parsed and used directly. The callback writes
        // the fetched value back into the song, so the sheet skips the fetch the next time it is
        // opened.
        if (AppState.songs.get(songPager.getCurrentItem()).getUserRating().equals("") || AppState.songs.get(songPager.getCurrentItem()).getUserRating().equals("0")) {
            new UserRateTask(new RatingCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String result, String type, String message, int rating) {
                    // For a fetched rating of 4, the bar shows 4 and the heading changes to the
                    // thanks text. For 0 or less, the bar falls back to 1 and "0" is stored, so
                    // the next opening will fetch again.
                    if (rating > 0) {
                        ratingBar.setRating(rating);
                        head.setText(getString(R.string.thanks_for_rating));
                    } else {
                        ratingBar.setRating(1);
                    }
                    AppState.songs.get(songPager.getCurrentItem()).setUserRating(String.valueOf(rating));

                }
            }, helper.buildRequest("https://music-api.example/api/v1/song_details", 0, "", AppState.songs.get(songPager.getCurrentItem()).getId(), "", "", "", "", "", "", "", "", "", "", "", session.getUserId(), "",null)).execute("https://music-api.example/api/v1/song_details");
        } else {
            // This branch only runs when the user rating is neither empty nor "0". Here it must be
            // an integer string, because Integer.parseInt would throw on anything else.
            int rate1 = Integer.parseInt(AppState.songs.get(songPager.getCurrentItem()).getUserRating());
            if (rate1 == 0 || AppState.songs.get(songPager.getCurrentItem()).getUserRating().equals("")) {
                ratingBar.setRating(1);
            } else {
                head.setText(getString(R.string.thanks_for_rating));
                ratingBar.setRating(Integer.parseInt(AppState.songs.get(songPager.getCurrentItem()).getUserRating()));
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked first, so a logged-out user sees the login dialog even with no
                // rating selected and no network.
                if (session.isLoggedIn()) {
                    if (ratingBar.getRating() != 0) {
                        if (helper.isNetworkAvailable()) {
                            // The step size is 1, so the rating is a whole number, and the cast
                            // drops the fraction. For example, 4.0f is sent as "4".
                            rateSong(String.valueOf((int) ratingBar.getRating()));
                        } else {
                            Toast.makeText(BaseActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(BaseActivity.this, getString(R.string.select_rating), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    helper.showLoginDialog();
                }
            }
        });

        buttonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();
            }
        });
    }

    /**
     * Loads two separate pairs of slide animations from the same resources. Each Animation holds a
     * single listener, and the listeners change different views: one pair toggles the ad container
     * and the other toggles the mini header. Sharing one instance would let one view's visibility
     * change fire for the other. This must run before toggleBars is first used.
     */
    private void initAnimations() {

        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        slideUpAnim.setInterpolator(new OvershootInterpolator(0.5f));
        slideDownAnim.setInterpolator(new OvershootInterpolator(0.5f));

        maxSlideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        maxSlideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        maxSlideUpAnim.setInterpolator(new OvershootInterpolator(0.5f));
        maxSlideDownAnim.setInterpolator(new OvershootInterpolator(0.5f));

        // The banner is hidden only when the slide-down ends, so it stays visible while it
        // animates out.
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adContainer.setVisibility(View.GONE);
            }
        });
        // The banner is made visible when the slide-up starts, so the animation is seen from its
        // first frame.
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        maxSlideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                minHeader.setVisibility(View.GONE);
            }
        });
        maxSlideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                minHeader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Asks the helper to create the banner for the network named in AppState.adNetwork. It then
     * casts the result to that network's view type and attaches a listener that keeps adLoaded
     * current. A value matching no case creates no ad view, so the bar swapping never happens.
     */
    public void setupAds() {
        adContainer.setOnClickListener(this);
        // The case labels are matched as exact strings, including their spelling and spacing.
        switch (AppState.adNetwork) {
            case "Admob":
                adView = (AdView) helper.createAdView(adContainer);

                if (adView != null) {
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            adLoaded = false;
                            super.onAdFailedToLoad(adError);
                        }

                        @Override
                        public void onAdLoaded() {
                            adLoaded = true;
                            super.onAdLoaded();
                        }
                    });
                }
                break;
            case "StartApp":
               startAppBanner = (Banner) helper.createAdView(adContainer);
                if (startAppBanner != null) {
                    startAppBanner.setBannerListener(new BannerListener() {
                        @Override
                        public void onFailedToReceiveAd(View arg0) {
                            adLoaded = false;
                        }

                        @Override
                        public void onReceiveAd(View arg0) {
                            adLoaded = true;
                        }

                        @Override
                        public void onImpression(View view) {

                        }

                        @Override
                        public void onClick(View view) {

                        }

                    });
                }
                break;
            case "AppLovins MAX":
                maxAdView = (MaxAdView) helper.createAdView(adContainer);
                if (maxAdView != null) {
                    maxAdView.setListener(new MaxAdViewAdListener() {
                        @Override
                        public void onAdExpanded(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdHidden(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdClicked(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdLoadFailed(String s, MaxError maxError) {
                            adLoaded = false;
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                            adLoaded = false;
                        }

                        @Override
                        public void onAdCollapsed(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdLoaded(MaxAd maxAd) {
                            adLoaded = true;
                        }

                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {

                        }
                    });
                }
                break;

            case "Wortise":
                wortiseBannerAd = (BannerAd) helper.createAdView(adContainer);
                if (wortiseBannerAd != null) {
                    wortiseBannerAd.setListener(new BannerAd.Listener() {
                        @Override
                        public void onBannerLoaded(@NonNull BannerAd ad) {
                            adLoaded = true;
                        }

                        @Override
                        public void onBannerFailed(@NonNull BannerAd ad, @NonNull AdError error) {
                            adLoaded = false;
                        }

                        @Override
                        public void onBannerClicked(@NonNull BannerAd ad) {

                        }
                    });
                }
                break;
        }
        // initAnimations runs whichever network is chosen, so toggleBars always has its
        // animations.
        initAnimations();
    }

    /**
     * Shows the playing song's lyrics (when showLyrics is true) or its description as HTML in a
     * bottom-sheet WebView. The text colour is forced to white or black to match the theme, and
     * the page background is transparent. The song comes from AppState.currentIndex, not from the
     * browsed pager page.
     */
    public void showDescription(boolean showLyrics) {
        View view = getLayoutInflater().inflate(R.layout.layout_desc, null);

        descDialog = new BottomSheetDialog(BaseActivity.this);

        descDialog.setContentView(view);

        descDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        descDialog.show();

        AppCompatButton roundButton1 = descDialog.findViewById(R.id.button_detail_close);
        final TextView title = descDialog.findViewById(R.id.tv_desc_title);
        title.setText(AppState.songs.get(AppState.currentIndex).getTitle());
        roundButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descDialog.dismiss();
            }
        });


        WebView webView = descDialog.findViewById(R.id.webView_bottom);

        webView.getSettings().setJavaScriptEnabled(true);

        String desc="";
        if (showLyrics){
            desc=AppState.songs.get(AppState.currentIndex).getLyrics();
        } else {
            desc=AppState.songs.get(AppState.currentIndex).getDescription();
        }

        String mimeType = "text/html;charset=UTF-8";
        String html = "";

        // The unbraced if applies to the whole theme if/else that follows, so html stays empty
        // unless currentIndex is inside the list.
        if (AppState.songs.size() > AppState.currentIndex)
            if (helper.isDarkTheme()) {
                html = "<html><head><style> body{color:#fff !important;text-align:left}</style></head><body>" + desc + "</body></html>";
            } else {
                html = "<html><head><style> body{color:#000 !important;text-align:left}</style></head><body>" + desc + "</body></html>";
            }

        webView.setBackgroundColor(Color.TRANSPARENT);
        // Loading the text with a base URL, instead of loadData, keeps the declared charset for
        // the HTML string.
        webView.loadDataWithBaseURL("blarg://ignored", html, mimeType, "utf-8", "");
    }

    /**
     * Cancels any pending hide and posts a new one after AppState.controlsHideDelay. Called on
     * create and on every user interaction, it means the ad banner appears only after that long
     * without a touch.
     */
    public void scheduleHideControls() {
        hideHandler.removeCallbacks(hideControlsTask);
        hideHandler.postDelayed(hideControlsTask, AppState.controlsHideDelay);
    }

    /**
     * Switches the full player's heart icon between its filled and plain versions.
     */
    public void setFavIcon(Boolean liked) {
        if (liked) {
            maxFav.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fav_hover));
        } else {
            maxFav.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fav));
        }
    }

    /**
     * Drives the cover rotation. false pauses it. true either resumes it or, when imageAnimating
     * is false, moves a fresh animation onto the playing page's cover. Any exception is caught and
     * printed, so a missing page leaves the cover still rather than crashing.
     */
    public void spinImage(Boolean play) {
        try {
            if (!play) {
                rotateAnim.pause();
            } else {
                if (!imageAnimating) {
                    if (currentSongImage != null) {
                        currentSongImage.setAnimation(null);
                    }
                    // Pages carry the tag "myview" plus their position, set in instantiateItem.
                    // Only pages that currently exist in the pager can be found. If none is found,
                    // v is null and the next lines throw into the catch below.
                    View v = songPager.findViewWithTag("myview" + AppState.currentIndex);
                    resetSpinAnimation();
                    currentSongImage = v.findViewById(R.id.image);
                    currentSongImage.startAnimation(rotateAnim);
                    imageAnimating = true;
                } else {
                    rotateAnim.resume();
                }
            }
        } catch (Exception ex) {

            // Reached, for example, when the playing page has not yet been instantiated or pause
            // is called before any animation was started.
            ex.printStackTrace();
        }
    }

    /**
     * true shows the pause icons on both headers and false shows the play icons. It also refreshes
     * progress at once, which restarts the once-a-second updates when the player is playing.
     */
    public void updatePlayIcons(Boolean playing) {

        if (!playing) {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
            minPlay.setImageDrawable(getResources().getDrawable(R.mipmap.ic_play_grey));
        } else {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
            minPlay.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause_grey));
        }
        updateProgress();
    }

    /**
     * Copies one song into the mini header, the full player and the counter. It then shows or
     * hides online-only controls, reloads both cover images, and makes sure the pager shows the
     * playing index. The fragmentName argument is not read here.
     */
    public void updateSongInfo(Song currentSongDetails, String fragmentName) {

        minTitle.setText(currentSongDetails.getTitle());
        minArtist.setText(currentSongDetails.getArtist());


        maxTitle.setText(currentSongDetails.getTitle());
        maxArtist.setText(currentSongDetails.getArtist());
        musicRating.setRating(Integer.parseInt(currentSongDetails.getRating()));
        musicTitle.setText(currentSongDetails.getTitle());
        musicArtist.setText(currentSongDetails.getArtist());
        // The counter is 1-based. For example, currentIndex 2 in a list of 10 songs shows "3/10".
        songCount.setText((AppState.currentIndex + 1) + "/" + AppState.songs.size());
        setFavIcon(currentSongDetails.isFavourite());


        // Offline songs load their image as a parsed Uri. Rating, favourite, rate and download are
        // hidden for them, and add-to-playlist is shown only for non-local lists.
        if (!AppState.isOnline) {
            if (AppState.isLocal) {
                addToPlaylistButton.setVisibility(View.GONE);
            }else {
                addToPlaylistButton.setVisibility(View.VISIBLE);
            }
            Picasso.get().load(Uri.parse(currentSongDetails.getImage())).resize(300, 300).placeholder(R.drawable.placeholder_song).into(minSongImage);
            Picasso.get().load(Uri.parse(currentSongDetails.getImage())).resize(300, 300).placeholder(R.drawable.placeholder_song).into(maxSongImage);
            // Checking the rating bar's visibility makes the hide and show groups run only when
            // switching between online and offline.
            if (musicRating.getVisibility() == View.VISIBLE) {
                musicRating.setVisibility(View.GONE);
                maxFav.setVisibility(View.GONE);
                rateButton.setVisibility(View.GONE);
                rateView.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                downloadView.setVisibility(View.GONE);
            }
        } else {
            Picasso.get().load(currentSongDetails.getImage()).resize(300, 300).placeholder(R.drawable.placeholder_song).into(minSongImage);
            Picasso.get().load(currentSongDetails.getImage()).resize(300, 300).placeholder(R.drawable.placeholder_song).into(maxSongImage);
            if (musicRating.getVisibility() == View.GONE) {
                musicRating.setVisibility(View.VISIBLE);
                maxFav.setVisibility(View.VISIBLE);
                rateButton.setVisibility(View.VISIBLE);
                rateView.setVisibility(View.VISIBLE);
                addToPlaylistButton.setVisibility(View.VISIBLE);

            }
            // Download visibility is re-evaluated for every online song, because
            // AppState.canDownload can change independently of the online/offline switch.
            if (AppState.canDownload) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadView.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.GONE);
                downloadView.setVisibility(View.GONE);
            }
        }
        // The adapter is set again when none is attached, when a refresh was requested, or when
        // the list's source has changed since the adapter last built a page. Setting it rebuilds
        // all pages. needsRefresh is cleared here so the rebuild happens once.
        if (songPager.getAdapter() == null || AppState.needsRefresh || !AppState.currentSource.equals(songAdapter.getSavedSource())) {
            songPager.setAdapter(songAdapter);
            AppState.needsRefresh = false;
        }
        // If moving to the index throws, the adapter is told its data changed and the move is
        // tried once more.
        try {
            songPager.setCurrentItem(AppState.currentIndex);
        } catch (Exception ex) {
            songAdapter.notifyDataSetChanged();
            songPager.setCurrentItem(AppState.currentIndex);
        }
    }

    /**
     * Refreshes only the rating, titles and counter, for the page the user swiped to. The counter
     * uses the pager's page, so page 4 of 12 shows "5/12" while the playing song is unchanged. The
     * rating must be an integer string.
     */
    public void refreshSongInfo(Song track) {
        musicRating.setRating(Integer.parseInt(track.getRating()));
        musicArtist.setText(track.getArtist());
        musicTitle.setText(track.getTitle());
        songCount.setText((songPager.getCurrentItem() + 1) + "/" + AppState.songs.size());
    }

    /**
     * Returns true only if phone-state permission is already granted. Otherwise it starts a
     * request with code 1 (on API 23 and above) and returns false immediately. The user's answer
     * arrives later in onRequestPermissionsResult.
     */
    public Boolean checkPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scoped storage from API 29 onward needs no write permission, so it returns true. Before API
     * 23, permissions are granted at install, so it also returns true. From API 23 to 28, it
     * returns true only if write permission is held; otherwise it starts a request with code 2 and
     * returns false.
     */
    public Boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {

            int currentAPIVersion = Build.VERSION.SDK_INT;

            if (currentAPIVersion >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(BaseActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * true shows the loading overlay in place of the play button. While loading, it also disables
     * next, previous, the mini controls, download and the seek bar. false restores them all.
     */
    public void setLoading(Boolean loading) {
        if (loading) {
            loadingLayout.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
        } else {
            loadingLayout.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            // Finishing loading is taken to mean playback is running, so the pause icons appear
            // and progress updates restart.
            updatePlayIcons(!loading);
        }
        nextButton.setEnabled(!loading);
        previousButton.setEnabled(!loading);
        minNext.setEnabled(!loading);
        downloadButton.setEnabled(!loading);
        minPlay.setEnabled(!loading);
        musicSeekBar.setEnabled(!loading);
    }

    /**
     * Sticky, so the last buffer state is replayed on each onStart. A "buffer" event switches the
     * loading state. Any other type reuses its loading flag as the is-playing flag for the play
     * icons.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBufferChange(BufferEvent event) {
        if (event.type.equals("buffer")) {
            setLoading(event.loading);
        } else {
            updatePlayIcons(event.loading);
        }
    }

    /**
     * A single dispatch point, by view id, for every view registered with this activity as its
     * listener. Ids not listed here, such as the ad container's, do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_min_play) {
            togglePlay();
        } else if (id == R.id.iv_music_play) {
            togglePlay();
        } else if (id == R.id.iv_min_next) {
            playNext();
        } else if (id == R.id.iv_music_next) {
            playNext();
        } else if (id == R.id.iv_music_previous) {
            playPrevious();
        } else if (id == R.id.iv_music_shuffle) {
            toggleShuffle();
        } else if (id == R.id.iv_music_repeat) {
            toggleRepeat();
        } else if (id == R.id.iv_max_option) {
            showOptionsMenu();
        } else if (id == R.id.iv_max_fav) {
            // The heart works only for logged-in users with a non-empty, online list, and an
            // offline list ignores the tap. The heart and the separate like view are flipped
            // locally before the server replies. sendFavourite then sets the icon from the reply.
            if (session.isLoggedIn()) {
                if (AppState.songs.size() > 0) {
                    if (AppState.isOnline) {
                        helper.animateFavButton(v);
                        v.setSelected(!v.isSelected());
                        findViewById(R.id.ivLike).setSelected(v.isSelected());
                        likeCurrentSong();
                    }
                } else {
                    Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
                }
            } else {
                helper.showLoginDialog();
            }
        } else if (id == R.id.iv_max_equalizer) {
            startActivity(new Intent(BaseActivity.this, EquilizerActivity.class));
        } else if (id == R.id.iv_music_share) {
            shareSong();
        } else if (id == R.id.iv_music_add2playlist) {
            if (AppState.songs.size() > 0) {
                helper.showAddToPlaylist(AppState.songs.get(songPager.getCurrentItem()), AppState.isOnline);
            } else {
                Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.iv_music_download) {
            // The second checkStoragePermission call in the else branch repeats the permission
            // request while the permission is still missing.
            if (checkStoragePermission()) {
                if (AppState.songs.size() > 0) {
                    helper.startDownload(AppState.songs.get(songPager.getCurrentItem()));
                } else {
                    Toast.makeText(BaseActivity.this, getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
                }
            } else {
                checkStoragePermission();
            }
        } else if (id == R.id.iv_music_rate) {
            if (AppState.songs.size() > 0) {
                showRateDialog();
            }
        } else if (id == R.id.iv_music_volume) {
            showVolumeDialog();
        } else if (id == R.id.iv_fb) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(session.getFacebookUrl()));
            startActivity(i);
        } else if (id == R.id.iv_twitter) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(session.getTwitterUrl()));
            startActivity(i);
        } else if (id == R.id.iv_insta) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(session.getInstaUrl()));
            startActivity(i);
        } else if (id == R.id.iv_yt) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(session.getYoutubeUrl()));
            startActivity(i);
        }
    }

    /**
     * Binds all the views and listeners, then loads or fetches the song list. Ad setup and the
     * first hide countdown come last, because both use views and the helper created above. Any
     * sticky Song posted here is delivered only after onStart registers this activity with the
     * bus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        // Other code can reach the live player screen through AppState.currentActivity.
        // onSongChange sets it again.
        AppState.currentActivity=BaseActivity.this;
        helper = new ActionHandler(this);
        session = new SessionManager(this);

        songDb = new HomeController(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        adContainer = findViewById(R.id.ll_adView);

        slidingPanel = findViewById(R.id.sliding_layout);

        toolbar = findViewById(R.id.toolbar_offline_music);

        setSupportActionBar(toolbar);

        helper.setupStatusBar(getWindow());
        helper.setupNavigationBar(getWindow());


        drawerLayout = findViewById(R.id.drawer_layout);

        // The built-in hamburger indicator is turned off and replaced with a custom icon. Since
        // the toggle then no longer opens the drawer itself, a toolbar navigation click listener
        // opens the drawer from the start edge.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);


        // hide the default drawer indicator
        toggle.setDrawerIndicatorEnabled(false);

        // use a custom menu icon that opens the drawer
        toggle.setHomeAsUpIndicator(R.mipmap.ic_nav_menu);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        if (helper.isDarkTheme()) {
            toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        } else {
            toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_ATOP);

        }

        songAdapter = new SongPagerAdapter();

        navView = findViewById(R.id.nav_view);

        songPager = findViewById(R.id.viewPager_song);

        // Keeps up to five pages on each side alive. That lets the tag lookups in spinImage and
        // onPageSelected find nearby pages without waiting for them to be built.
        songPager.setOffscreenPageLimit(5);

        minHeader = findViewById(R.id.rl_min_header);
        maxHeader = findViewById(R.id.ll_max_header);
        loadingLayout = findViewById(R.id.rl_music_loading);

        musicRating = findViewById(R.id.rb_music);
        musicSeekBar = findViewById(R.id.seekbar_music);
        minSeekBar = findViewById(R.id.seekbar_min);
        minSeekBar.setPadding(0,0,0,0);

        // A click listener, even an empty one, makes this layout clickable. Its taps are consumed
        // here and do not reach views behind it.
        RelativeLayout rl = findViewById(R.id.rl);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        musicBg = findViewById(R.id.iv_music_bg);

        playButton = findViewById(R.id.iv_music_play);
        nextButton = findViewById(R.id.iv_music_next);
        previousButton = findViewById(R.id.iv_music_previous);
        shuffleButton = findViewById(R.id.iv_music_shuffle);
        repeatButton = findViewById(R.id.iv_music_repeat);
        addToPlaylistButton = findViewById(R.id.iv_music_add2playlist);
        shareButton = findViewById(R.id.iv_music_share);
        downloadButton = findViewById(R.id.iv_music_download);
        rateButton = findViewById(R.id.iv_music_rate);
        volumeButton = findViewById(R.id.iv_music_volume);
        rateView = findViewById(R.id.view_music_rate);
        downloadView = findViewById(R.id.view_music_download);
        playlistView = findViewById(R.id.view_music_playlist);

        bgLikeView = findViewById(R.id.vBgLike);

        minSongImage = findViewById(R.id.iv_min_song);
        maxSongImage = findViewById(R.id.iv_max_song);

        minPlay = findViewById(R.id.iv_min_play);
        minNext = findViewById(R.id.iv_min_next);
        maxFav = findViewById(R.id.iv_max_fav);
        maxEqualizer = findViewById(R.id.iv_max_equalizer);
        maxOption = findViewById(R.id.iv_max_option);
        likeIcon=findViewById(R.id.ivLike);

        musicTime = findViewById(R.id.tv_music_time);
        musicTotalTime = findViewById(R.id.tv_music_total_time);
        songCount = findViewById(R.id.tv_music_song_count);

        musicTitle = findViewById(R.id.tv_music_title);
        musicArtist = findViewById(R.id.tv_music_artist);

        minTitle = findViewById(R.id.tv_min_title);
        minArtist = findViewById(R.id.tv_min_artist);
        maxTitle = findViewById(R.id.tv_max_title);
        maxArtist = findViewById(R.id.tv_max_artist);

        facebookButton = findViewById(R.id.iv_fb);
        instaButton = findViewById(R.id.iv_insta);
        twitterButton = findViewById(R.id.iv_twitter);
        youtubeButton = findViewById(R.id.iv_yt);

        // Onclicklisteners
        maxFav.setOnClickListener(this);
        maxEqualizer.setOnClickListener(this);
        maxOption.setOnClickListener(this);

        minPlay.setOnClickListener(this);
        minNext.setOnClickListener(this);

        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        addToPlaylistButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);

        // Only the dark theme tints the controls white. In the light theme, the drawables keep
        // their own colours.
        if (helper.isDarkTheme()) {
            nextButton.setColorFilter(Color.WHITE);
            previousButton.setColorFilter(Color.WHITE);
            addToPlaylistButton.setColorFilter(Color.WHITE);
            shareButton.setColorFilter(Color.WHITE);
            downloadButton.setColorFilter(Color.WHITE);
            rateButton.setColorFilter(Color.WHITE);
            volumeButton.setColorFilter(Color.WHITE);

            minNext.setColorFilter(Color.WHITE);
            minPlay.setColorFilter(Color.WHITE);
        }

        // The repeat and shuffle icons start from the shared AppState flags, so they match what
        // toggleRepeat and toggleShuffle last set.
        if (!AppState.repeatEnabled) {
            if (helper.isDarkTheme()) {
                repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat));
            } else {
                repeatButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_repeat));
            }
        } else {
            repeatButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_repeat_hover));
        }
        if (!AppState.shuffleEnabled) {
            shuffleButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.grey_dark));
        } else {
            shuffleButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.primary));
        }

        ImageView imageView = findViewById(R.id.iv_music_white_blur);
        // The blur image is half the screen height, pinned to the bottom. For example, a 1920 px
        // screen gives 960 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (helper.getScreenHeight() * 50) / 100);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setLayoutParams(params);

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                // The offset runs from 0 (collapsed) to 1 (expanded). In between, the headers
                // cross-fade. For example, at 0.3 the mini header has alpha 0.7 and the full
                // header 0.3.
                if (v == 0) {
                    // Collapsed Panel
                    isExpanded = false;
                    minHeader.setVisibility(View.VISIBLE);
                    maxHeader.setVisibility(View.INVISIBLE);
                } else if (v > 0 && v < 1) {
                    // Show both headers and set alphas
                    minHeader.setVisibility(View.VISIBLE);
                    maxHeader.setVisibility(View.VISIBLE);


                    if (isExpanded) {
                        minHeader.setAlpha(1 - v);
                        maxHeader.setAlpha(0 + v);
                    } else {
                        minHeader.setAlpha(1 - v);
                        maxHeader.setAlpha(v);
                    }
                } else {
                    // expanded panel
                    isExpanded = true;
                    minHeader.setVisibility(View.INVISIBLE);
                    maxHeader.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // On expansion, the pager is re-synced to the playing index using the same adapter
                // conditions as updateSongInfo. needsRefresh is not cleared on this path.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    try {
                        if (songPager.getAdapter() == null || AppState.needsRefresh || !AppState.currentSource.equals(songAdapter.getSavedSource())) {
                            songPager.setAdapter(songAdapter);
                        }
                        songPager.setCurrentItem(AppState.currentIndex);
                    } catch (Exception ex) {
                        songAdapter.notifyDataSetChanged();
                        songPager.setCurrentItem(AppState.currentIndex);
                    }
                }
            }
        });

        // seek the player when the user releases the bar
        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeking happens only when the finger lifts, so dragging does not flood the service.
            // The bar's progress is converted to a position using the player's duration. If
            // PlayerService has no instance yet, the exception is caught and printed.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                try {
                    Intent i = new Intent(BaseActivity.this, PlayerService.class);
                    i.setAction("action.ACTION_SEEKTO");
                    i.putExtra("seekto", helper.calculateSeekPosition(progress, PlayerService.getInstance().getDuration()));
                    startService(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // Creates the first rotation animation, so spinImage has one to pause or resume before any
        // song has started.
        resetSpinAnimation();

        // Swiping shows the browsed song's details without changing the playing index. The play
        // overlay is hidden only on the page of the song now playing.
        songPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshSongInfo(AppState.songs.get(position));
                View v = songPager.findViewWithTag("myview" + position);
                if (v != null) {
                    ImageView playIcon = v.findViewById(R.id.iv_vp_play);
                    if (AppState.currentIndex == position) {
                        playIcon.setVisibility(View.GONE);
                    } else {
                        playIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        musicTime.setText("00:00");
        musicTotalTime.setText("00:00");

        // "0" means no song is waiting to be opened. In that case, an empty list is filled from
        // the local database (up to AppState.loadLimit), and the current song is posted sticky so
        // onSongChange fills the screen after onStart.
        if (AppState.pendingSongId.equals("0")) {
            if (AppState.songs.size() == 0) {
                AppState.songs.addAll(songDb.loadSongs(true,AppState.loadLimit));
                if (AppState.songs.size() > 0) {
                    EventBusHelper.getBus().postSticky(AppState.songs.get(AppState.currentIndex));
                }
            }
        } else {
            if (AppState.pendingType.equals("song")) {
                // A pending song of type "song" is fetched from the details endpoint. Pending ids
                // of other types are left untouched here.
                new FavouritesTask(new FavouritesListener() {
                    @Override
                    public void onStart() {
                        // The pending id is reset as soon as the request starts, so a recreated
                        // activity does not fetch it again.
                        AppState.pendingSongId = "0";
                    }

                    @Override
                    public void onEnd(String result, String type, String message, ArrayList<Song> list) {
                        // A successful non-empty reply replaces the whole list, marks it as
                        // online, and starts playback from index 0. Type "-1" shows an
                        // unauthorised error instead. An empty list or other failures do nothing.
                        if (result.equals("1") && !type.equals("-1") && list.size() > 0) {
                            AppState.isOnline=true;
                            AppState.songs.clear();
                            AppState.songs.addAll(list);
                            AppState.currentIndex=0;
                            Intent i = new Intent(BaseActivity.this, PlayerService.class);
                            i.setAction("action.ACTION_PLAY");
                            startService(i);
                        } else if (type.equals("-1")) {
                            helper.showError(getString(R.string.error_unauth_access), message);
                        }
                    }
                }, helper.buildRequest("https://music-api.example/api/v1/song_details", 0, "", AppState.pendingSongId, "", "", "", "", "", "", "", "", "", "", "", new SessionManager(BaseActivity.this).getUserId(), "", null)).execute("https://music-api.example/api/v1/song_details");
            }
        }

        // Ads are set up before the hide countdown starts, so the countdown runs with ad views and
        // animations already in place.
        setupAds();
        scheduleHideControls();
    }

    /**
     * Closes the local song database opened in onCreate. A failure is printed rather than stopping
     * the destroy.
     */
    @Override
    protected void onDestroy() {
        try {
            songDb.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The search item is consumed with no action, and the home button behaves like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_search_home) {
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the progress loop while the activity is not in the foreground. The next
     * updatePlayIcons or updateProgress call restarts it.
     */
    @Override
    protected void onPause() {
        progressHandler.removeCallbacks(progressUpdater);
        super.onPause();
    }

    /**
     * Only request code 1 (phone state) has handling: a toast warns if it was denied. Code 2
     * (storage) passes only to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:
                boolean phoneStateSuccess = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (!phoneStateSuccess)
                    Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_cannot_use_features), Toast.LENGTH_SHORT).show();
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sticky, so the last posted song is replayed on every onStart. That repaints the screen, and
     * the cover spins or pauses to match the player state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(Song song) {
        updateSongInfo(song, "home");
        AppState.currentActivity=BaseActivity.this;
        PlayerService.getInstance();
        spinImage(PlayerService.isPlaying());
    }

    /**
     * Registering in onStart and unregistering in onStop limits event delivery to the visible
     * period. This is also what triggers the sticky replays.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.getBus().register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.getBus().unregister(this);
        super.onStop();
    }

    // On touch, bring the mini header back and restart the hide timer
    @Override
    public void onUserInteraction() {
        // A touch while the banner has replaced the mini header brings the header back after 200
        // ms. The hide countdown is then restarted, so the banner returns only after another idle
        // period.
        if ((adView != null || startAppBanner != null || maxAdView != null || wortiseBannerAd != null) && adLoaded) {
            if (minHeader.getVisibility() == View.GONE) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleBars(false);
                    }
                }, 200);
                super.onUserInteraction();
            }
        }
        scheduleHideControls();
    }

    /**
     * Rebuilds the pager pages and the counter after the playlist changes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onViewPagerChanged(final PlaybackEvent event) {

        songAdapter.notifyDataSetChanged();
        songCount.setText((AppState.currentIndex + 1) + "/" + AppState.songs.size());

        // The event is removed once handled, so it is not replayed when the activity next
        // registers.
        EventBusHelper.getBus().removeStickyEvent(event);
    }

    /**
     * Cancels the old rotation and builds a new one. It turns a full 360 degrees around the view's
     * centre, repeats forever at constant speed, and takes AppState.spinDuration per turn.
     */
    public void resetSpinAnimation() {
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        rotateAnim = new SpinAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(AppState.spinDuration);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
    }

    // Play the next track
    public void playNext() {
        // Refuses to skip when the list is empty, or when it is online and there is no network.
        // Otherwise it asks PlayerService for the next track.
        if (AppState.songs.size() > 0) {
            if (AppState.isOnline && !helper.isNetworkAvailable()) {
                Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            } else {
                // Cleared so that the next spinImage(true) moves the rotation onto the new song's
                // cover.
                imageAnimating = false;

                Intent i = new Intent(this, PlayerService.class);
                i.setAction("action.ACTION_NEXT");
                startService(i);
            }
        } else {
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
        }

    }

    // Toggle the playing state of the player
    public void togglePlay() {
        // While playing, it sends a toggle, which needs no network. When not playing, it sends a
        // play request, and an online list then needs network first.
        if (AppState.songs.size() > 0) {
            Intent i = new Intent(BaseActivity.this, PlayerService.class);
            if (AppState.isPlayingNow) {
                i.setAction("action.ACTION_TOGGLE");
                startService(i);
            } else {
                if (AppState.isOnline && !helper.isNetworkAvailable()) {
                    Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                } else {
                    i.setAction("action.ACTION_PLAY");
                    startService(i);
                }
            }
        } else {
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
        }
    }

    // Play the previous track
    public void playPrevious() {
        // Mirrors playNext but sends the previous action. It applies the same empty-list and
        // network checks and resets the spin target the same way.
        if (AppState.songs.size() > 0) {
            if (AppState.isOnline && !helper.isNetworkAvailable()) {
                Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            } else {
                imageAnimating = false;
                Intent i = new Intent(this, PlayerService.class);
                i.setAction("action.ACTION_PREVIOUS");
                startService(i);
            }
        } else {
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
        }

    }

    // Update progress from according to the player position
    public void updateProgress() {
        // Reads the player's position, duration and buffered percentage. From these it sets both
        // seek bars, both time labels and the buffer shading. While the player is playing and
        // updates are enabled, it schedules itself again in one second. Any exception, for example
        // before the player exists, is caught and printed.
        try {

            minSeekBar.setProgress(helper.calculateProgress(PlayerService.player.getCurrentPosition(), PlayerService.getInstance().getDuration()));
            musicSeekBar.setProgress(helper.calculateProgress(PlayerService.player.getCurrentPosition(), PlayerService.getInstance().getDuration()));
            musicTime.setText(helper.formatTime(PlayerService.player.getCurrentPosition(), PlayerService.getInstance().getDuration()));
            musicTotalTime.setText(helper.formatTime(PlayerService.player.getDuration(), PlayerService.getInstance().getDuration()));
            musicSeekBar.setSecondaryProgress(PlayerService.player.getBufferedPercentage());

            if (PlayerService.player.isPlaying()) {
                if (AppState.updateEnabled) {
                    // Removing before posting keeps exactly one pending update, however often
                    // updateProgress is called.
                    progressHandler.removeCallbacks(progressUpdater);
                    progressHandler.postDelayed(progressUpdater, 1000);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-entry point for the once-a-second progress loop.
     */
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Flips the shared repeat flag and swaps the icon. When off, the icon follows the theme; when
     * on, it is the highlighted version.
     */
    public void toggleRepeat() {
        if (AppState.repeatEnabled) {
            AppState.repeatEnabled = false;
            if (helper.isDarkTheme()) {
                repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat));
            } else {
                repeatButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_repeat));
            }
        } else {
            AppState.repeatEnabled = true;
            repeatButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_repeat_hover));
        }
    }

    // Toggle Shuffle
    public void toggleShuffle() {
        // Flips the shared shuffle flag. The button is tinted with the primary colour when on and
        // grey when off.
        if (AppState.shuffleEnabled) {
            AppState.shuffleEnabled = false;
            shuffleButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.grey_dark));
        } else {
            AppState.shuffleEnabled = true;
            shuffleButton.setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.primary));
        }
    }

    /**
     * For each link, the icon is shown and made clickable only when the session has a non-empty
     * URL for it. Otherwise it is hidden. onClick opens each URL with ACTION_VIEW.
     */
    public void setupSocialLinks() {
        if (!session.getFacebookUrl().equals("")) {
            facebookButton.setOnClickListener(this);
            facebookButton.setVisibility(View.VISIBLE);
        } else {
            facebookButton.setVisibility(View.GONE);
        }
        if (!session.getInstaUrl().equals("")) {
            instaButton.setOnClickListener(this);
            instaButton.setVisibility(View.VISIBLE);
        } else {
            instaButton.setVisibility(View.GONE);
        }

        if (!session.getTwitterUrl().equals("")) {
            twitterButton.setOnClickListener(this);
            twitterButton.setVisibility(View.VISIBLE);
        } else {
            twitterButton.setVisibility(View.GONE);
        }
        if (!session.getYoutubeUrl().equals("")) {
            youtubeButton.setOnClickListener(this);
            youtubeButton.setVisibility(View.VISIBLE);
        } else {
            youtubeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the ad banner in place of the mini header after the idle delay. It does this only when
     * an ad view exists, an ad has loaded, and the panel is collapsed, so the expanded player is
     * never covered.
     */
    Runnable hideControlsTask = new Runnable() {

        @Override
        public void run() {
            if ((adView != null || startAppBanner != null || maxAdView != null || wortiseBannerAd != null) && adLoaded) {
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    toggleBars(true);
                }
            }
        }
    };

    /**
     * Favourites the playing song (AppState.currentIndex), not the browsed page.
     */
    public void likeCurrentSong() {
        sendFavourite(AppState.songs.get(AppState.currentIndex).getId(), AppState.currentIndex);
    }


    // Consume the headset hook key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the headset button here, so this activity's default key handling
        // does not act on it.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Builds one cover page per song in AppState.songs. Each page shows the cover image and a play
     * overlay, tagged so that other methods can find it by position.
     */
    private class SongPagerAdapter extends PagerAdapter {

        /**
         * Set to AppState.currentSource each time a page is built. updateSongInfo and the panel
         * listener compare against it to tell when the list's source has changed and the adapter
         * must be re-set.
         */
        private String savedSource = "";
        private LayoutInflater inflater;

        SongPagerAdapter() {

            inflater = getLayoutInflater();
        }

        String getSavedSource() {
            return savedSource;
        }

        @Override

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as this position's object.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            // Counts the shared list directly, so any change to AppState.songs must be followed by
            // notifyDataSetChanged or a new adapter.
            return AppState.songs.size();

        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // Inflated without attaching, because the page is added to the container explicitly
            // further down.
            final View imageLayout = inflater.inflate(R.layout.layout_viewpager, view, false);

            final RoundedImageView imageView = imageLayout.findViewById(R.id.image);
            final ImageView ivPlay = imageLayout.findViewById(R.id.iv_vp_play);
            ProgressBar loading = imageLayout.findViewById(R.id.loading);

            // Updated on every page build, so the value always reflects the source in use when the
            // pages were last built.
            savedSource = AppState.currentSource;

            // The playing song's page starts with no play overlay, since it is already playing.
            if (AppState.currentIndex == position) {
                ivPlay.setVisibility(View.GONE);
            }

            // Online covers hide the page's loading spinner once Picasso succeeds or fails.
            // Offline covers load from a parsed Uri, and the spinner is hidden at once.
            if (AppState.isOnline) {
                Picasso.get().load(AppState.songs.get(position).getImage()).resize(300, 300).placeholder(R.drawable.cd).into(imageView, new Callback() {

                    @Override
                    public void onError(Exception arg0) {
                        loading.setVisibility(View.GONE);
                    }


                    @Override
                    public void onSuccess() {
                        loading.setVisibility(View.GONE);
                    }
                });
            } else {
                Picasso.get().load(Uri.parse(AppState.songs.get(position).getImage())).resize(300, 300).placeholder(R.drawable.placeholder_song).into(imageView);
                loading.setVisibility(View.GONE);
            }

            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the overlay makes the browsed page the playing song, then requests
                    // playback. For an online list without network, the index is still set but
                    // nothing is sent.
                    AppState.currentIndex = songPager.getCurrentItem();
                    imageAnimating = false;
                    if (AppState.isOnline && !helper.isNetworkAvailable()) {
                        Toast.makeText(BaseActivity.this, getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(BaseActivity.this, PlayerService.class);
                        i.setAction("action.ACTION_PLAY");
                        startService(i);
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            });

            // Building page 0 points currentSongImage at its cover and clears imageAnimating, so
            // the next spinImage(true) looks up the playing page again.
            if (position == 0) {
                imageAnimating = false;
                currentSongImage = imageView;
            }

            // This tag is what spinImage and onPageSelected search for. For example, page 3 is
            // tagged "myview3".
            imageLayout.setTag("myview" + position);
            // Adding at index 0 puts the page first among the container's children.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so matching is simply equality.
            return view.equals(object);
        }
    }
}
