/*
 * Holds process-wide state as public static fields that any screen or service reads and writes
 * directly. These cover the play queue and where it came from, playback flags, offline caches,
 * player-screen settings, app details and ad settings. Nothing here is synchronised or saved, so
 * values last only as long as the process and start from the defaults below.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;

import app.model.AlbumItem;
import app.model.ArtistItem;
import app.model.Song;
import items.ItemAbout;
import items.ItemPage;

public class AppState {

    // the play queue and where it came from
    public static ArrayList<Song> songs = new ArrayList<>();
    public static int currentIndex = 0;
    public static String currentSource = "";
    public static boolean needsRefresh = false;
    public static boolean isOnline = true;
    public static boolean isLocal = false;
    public static boolean isEncrypted = false;
    public static boolean shuffleEnabled = false;
    public static boolean repeatEnabled = false;
    public static Boolean isPlayingNow = false;
    public static String pendingSongId = "0";
    public static String pendingType = "";
    public static String loadLimit = "50";
    public static String searchQuery = "";
    public static Activity currentActivity;

    // offline library caches
    public static ArrayList<AlbumItem> albums = new ArrayList<>();
    public static ArrayList<ArtistItem> artists = new ArrayList<>();

    // player screen
    public static long controlsHideDelay = 5000;
    public static long spinDuration = 10000;
    public static boolean updateEnabled = true;

    // app details
    public static boolean canDownload = false;
    public static String packageName = "";
    public static boolean isAppUpdate = false;
    public static String appUpdateVersionCode = "";
    public static String appUpdateDesc = "";
    public static String appUpdateLink = "";
    public static boolean isAppUpdateCancel = false;
    public static String youtubeLink = "";
    public static String instagramLink = "";
    public static String twitterLink = "";
    public static String facebookLink = "";
    public static ItemAbout appAbout;
    public static ArrayList<ItemPage> pageList = new ArrayList<>();

    // ads
    public static String adNetwork = "";
    public static String interstitialAdType = "";
    public static String nativeAdType = "";
    public static String publisherId = "";
    public static String startAppPublisherId = "";
    public static String wortisePublisherId = "";
    /**
     * Used as the unit id by the Admob, AppLovins MAX and Wortise banners.
     */
    public static String bannerId = "";
    /**
     * The unit id of the interstitial that onItemSelected loads.
     */
    public static String interstitialId = "";
    public static String admobNativeId = "";
    /**
     * Gates createAdView: while false, no banner is made.
     */
    public static boolean isBannerAd = false;
    public static boolean isInterAd = false;
    public static boolean adsEnabled = false;
    /**
     * Zero or less turns interstitials off in onItemSelected, even when isInterAd is true.
     */
    public static int interstitialClicks = 0;
    public static int nativeAdInterval = 0;
}
