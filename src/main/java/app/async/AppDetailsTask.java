/*
 * Loads the app's configuration from a fixed endpoint in the background and publishes it into the
 * static fields of AppState, which other code reads afterwards. For each entry of the response
 * array it stores about and update details, social links and the download flag. It then sets ad
 * settings from the first ad entry, or turns ads off, and rebuilds AppState.pageList from the page
 * list. The listener gets onStart before the request and onEnd with "1" or "0" afterwards.
 */
package app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.AboutListener;
import items.ItemAbout;
import items.ItemPage;
import app.util.ActionHandler;
import app.util.AppState;
import utils.NetworkHelper;

public class AppDetailsTask extends AsyncTask<String, String, String> {

    AboutListener listener;
    ActionHandler apiClient;
    String status = "0";
    String message = "";

    /**
     * The context is used only to build the ActionHandler that creates the request body.
     */
    public AppDetailsTask(Context context, AboutListener listener) {
        this.listener = listener;
        apiClient = new ActionHandler(context);
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String appDetailsUrl = "https://music.example/api/v1/app_details";
            String strAppDetails = NetworkHelper.post(appDetailsUrl, apiClient.buildRequest(appDetailsUrl, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
            JSONObject jSONObjectAppJson = new JSONObject(strAppDetails);
            // Without this key nothing in AppState changes, yet the task still returns "1".
            if (jSONObjectAppJson.has("ONLINE_MP3_APP")) {
                JSONArray jSONArrayAppArray = jSONObjectAppJson.getJSONArray("ONLINE_MP3_APP");
                for (int i = 0; i < jSONArrayAppArray.length(); i++) {
                    JSONObject jSONObjectAppObj = jSONArrayAppArray.getJSONObject(i);
                    String strAppNam = jSONObjectAppObj.getString("app_name");
                    String strLogo = jSONObjectAppObj.getString("app_logo");
                    String strCurrentVersion = jSONObjectAppObj.getString("app_version");
                    String strCompany = jSONObjectAppObj.getString("app_company");
                    String strCont = jSONObjectAppObj.getString("app_contact");
                    String strMail = jSONObjectAppObj.getString("app_email");
                    String strWeb = jSONObjectAppObj.getString("app_website");
                    String strPlayStatus = jSONObjectAppObj.getString("song_download");
                    // parseBoolean is true only for the text true in any case, so a value such as
                    // "1" turns downloads off.
                    AppState.canDownload = Boolean.parseBoolean(strPlayStatus);
                    AppState.packageName = jSONObjectAppObj.getString("app_package_name");
                    // getBoolean accepts a JSON boolean or the text true/false; any other value
                    // throws, and the task returns "0".
                    AppState.isAppUpdate = jSONObjectAppObj.getBoolean("app_update_hide_show");
                    AppState.appUpdateVersionCode = jSONObjectAppObj.getString("app_update_version_code");
                    AppState.appUpdateDesc = jSONObjectAppObj.getString("app_update_desc");
                    AppState.appUpdateLink = jSONObjectAppObj.getString("app_update_link");
                    AppState.isAppUpdateCancel = jSONObjectAppObj.getBoolean("app_update_cancel_option");
                    AppState.youtubeLink = jSONObjectAppObj.getString("youtube_link");
                    AppState.instagramLink = jSONObjectAppObj.getString("instagram_link");
                    AppState.twitterLink = jSONObjectAppObj.getString("twitter_link");
                    AppState.facebookLink = jSONObjectAppObj.getString("facebook_link");
                    // A missing ads_list throws. AppState fields assigned above then keep their
                    // new values while the task reports "0".
                    JSONArray jsonArrayAllAds = jSONObjectAppObj.getJSONArray("ads_list");
                    int length = jsonArrayAllAds.length();
                    // An empty list switches all three ad kinds off. It leaves the ids and network
                    // name from any earlier run unchanged.
                    if (length > 0) {
                        int adNetwork = -1;
                        // Only the first ad entry is read; any further entries are ignored.
                        JSONObject jSONAdsArray = jsonArrayAllAds.getJSONObject(0);
                        JSONObject adsInfo = jSONAdsArray.getJSONObject("ads_info");
                        String adsName = jSONAdsArray.getString("ads_name");
                        // A name matching no case leaves adNetwork at -1, so no publisher id is
                        // stored, but the shared ad ids and switches below are still read.
                        switch (adsName) {
                            case "Wortise":
                                adNetwork = 3;
                                break;
                            case "Admob":
                                adNetwork = 0;
                                break;
                            case "Facebook":
                                adNetwork = 1;
                                break;
                            case "StartApp":
                                adNetwork = 2;
                                break;
                        }
                        // Admob and Facebook share the same publisher id field
                        if (adNetwork == 0 || adNetwork == 1)
                            AppState.publisherId = adsInfo.getString("publisher_id");
                        else if (adNetwork == 2)
                            AppState.startAppPublisherId = adsInfo.getString("publisher_id");
                        else if (adNetwork == 3)
                            AppState.wortisePublisherId = adsInfo.getString("publisher_id");

                        // These fields are read for every network, so the ad info must carry all
                        // of them or the whole task fails.
                        AppState.bannerId = adsInfo.getString("banner_id");
                        AppState.interstitialId = adsInfo.getString("interstitial_id");
                        AppState.admobNativeId = adsInfo.getString("native_id");
                        // A switch is on only when its value is exactly the text "1".
                        AppState.isBannerAd = adsInfo.getString("banner_on_off").equals("1");
                        AppState.isInterAd = adsInfo.getString("interstitial_on_off").equals("1");
                        AppState.adsEnabled = adsInfo.getString("native_on_off").equals("1");
                        // A non-numeric value throws NumberFormatException and the task returns
                        // "0".
                        AppState.interstitialClicks = Integer.parseInt(adsInfo.getString("interstitial_clicks"));
                        AppState.nativeAdInterval = Integer.parseInt(adsInfo.getString("native_position"));
                        // The same ad name is copied into the network, interstitial type and
                        // native type fields.
                        AppState.adNetwork = jSONAdsArray.getString("ads_name");
                        AppState.interstitialAdType = jSONAdsArray.getString("ads_name");
                        AppState.nativeAdType = jSONAdsArray.getString("ads_name");
                    } else {
                        AppState.isBannerAd = false;
                        AppState.isInterAd = false;
                        AppState.adsEnabled = false;
                    }
                    // "desc" is the initial description; it is replaced only if the page list
                    // contains page id "1".
                    AppState.appAbout = new ItemAbout(strAppNam, strLogo, "desc", strCurrentVersion, strCompany, strCont, strMail, strWeb);
                    JSONArray jSONPageArray = jSONObjectAppObj.getJSONArray("page_list");
                    // Cleared before refilling so pages from an earlier run are not duplicated.
                    // With several top-level entries, only the last entry's pages remain.
                    AppState.pageList.clear();

                    for (int j = 0; j < jSONPageArray.length(); j++) {
                        JSONObject jSONObjectPage = jSONPageArray.getJSONObject(j);
                        String strPageId = jSONObjectPage.getString("page_id");
                        String strPageContent = jSONObjectPage.getString("page_content");
                        // Page "1" supplies the about text and is left out of pageList. Its
                        // page_title is not read, so that page may lack one.
                        if (!strPageId.equals("1")) {
                            String strPageTitle = jSONObjectPage.getString("page_title");
                            AppState.pageList.add(new ItemPage(strPageId, strPageTitle, strPageContent));
                        } else {
                            AppState.appAbout.setAppDesc(strPageContent);
                        }
                    }
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

    }

    @Override
    protected void onPostExecute(String s) {
        // status and message keep their initial values here; only s tells the listener whether
        // loading succeeded.
        listener.onEnd(s, status, message);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();

        super.onPreExecute();
    }
}
