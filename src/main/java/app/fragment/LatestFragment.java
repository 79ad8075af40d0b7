/*
 * Shows the user's recently played songs. When the view is created it reads recent song ids from
 * the local HomeController store and sends them as the query of a FavouritesTask network request.
 * The returned songs fill a RecyclerView; if there are none, an error layout is chosen by matching
 * errorMessage. Tapping a song copies the list into AppState when the playback source changes,
 * then asks ActionHandler to start PlayerService. A search action filters the adapter, native ads
 * are added once at least ten songs are listed, and while started the fragment listens on the
 * event bus for AlbumItem events to redraw the list.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SongListAdapter;

import app.async.FavouritesTask;

import app.listener.FavouritesListener;
import app.listener.ItemClickCallback;
import app.listener.SongClickListener;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.OfflineMusicActivity;
import com.cyteria.acapella.PlayerService;
import com.cyteria.acapella.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import app.model.AlbumItem;
import app.model.Song;

import app.util.ActionHandler;
import app.util.AppState;
import app.util.EventBusHelper;
import app.utils.HomeController;
import app.util.SessionManager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All fields are assigned in onCreateView, and loadSongs, updateEmptyState and the query listener
 * read them without null checks, so they assume the view has been created.
 */
public class LatestFragment extends Fragment {

    private RecyclerView recyclerView;
    private SongListAdapter adapter;
    /**
     * Holds the id string returned by getRecentSongIds; an empty string means there is no history,
     * and no network request is made.
     */
    private String query = "";
    /**
     * Backing list shared with SongListAdapter; loadSongs only ever appends to it and never clears
     * it.
     */
    private ArrayList<Song> songs;
    private CircularProgressBar progressBar;
    private HomeController dbHelper;
    private FrameLayout emptyContainer;
    /**
     * Set just before updateEmptyState runs; its text is compared against three string resources
     * to decide which error layout to inflate.
     */
    private String errorMessage;
    /**
     * Source tag written to AppState.currentSource; comparing against it tells whether the global
     * play queue already holds this list.
     */
    private String category = "recent";
    private ActionHandler controller;
    private SearchView searchView;
    /**
     * Returning false on submit leaves submit handling to SearchView; returning true on change
     * marks the change as handled here.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {

            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            if (adapter != null) {
                // Text changes are ignored while the search view is collapsed.
                if(!searchView.isIconified()) {
                    adapter.getFilter().filter(s);
                    adapter.notifyDataSetChanged();
                }
            }

            return true;
        }
    };

    /**
     * Called from showSongs after the adapter exists. It is skipped when ads are off or fewer than
     * ten songs are listed, so nine songs get no ads. The network name in AppState picks how ads
     * reach the adapter, and an unknown name does nothing.
     */
    private void loadNativeAds(){
        if(AppState.adsEnabled && songs.size() >= 10) {

            switch (AppState.adNetwork) {
                case "Admob":

                    AdLoader adLoader = new AdLoader.Builder(getActivity(), AppState.admobNativeId)
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                // OnLoadedListener implementation.
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    try {
                                        adapter.addAdmobNativeAd(nativeAd);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .build();
                    // Requests five native ads; each one arrives separately through
                    // onNativeAdLoaded and is added to the adapter, with any exception logged.
                    adLoader.loadAds(new AdRequest.Builder().build(), 5);
                    break;
                case "AppLovins MAX":
                case "Wortise":
                    // For these two network names the fragment makes no request here; it only
                    // switches the adapter's native-ad flag on.
                    adapter.setNativeAdsEnabled(true);
                    break;
                // Asks for three ads with bitmaps downloaded automatically; the whole batch is
                // passed to the adapter when it arrives, and a failed load is ignored.
                case "StartApp":
                    // Create a Native Ad Object
                    StartAppNativeAd startAppAd = new StartAppNativeAd(getActivity());
                    // Preferences for Native Ad
                    NativeAdPreferences prefs = new NativeAdPreferences()
                            .setAdsNumber(3)
                            .setAutoBitmapDownload(true)
                            .setPrimaryImageSize(2);

                    // Request Native Ad
                    startAppAd.loadAd(prefs, new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            if(adapter != null){
                                adapter.addStartAppNativeAds(startAppAd.getNativeAds());
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {

                        }
                    });
                    break;
                default:
            }
        }
    }
    /**
     * Without a network connection it records the offline error and shows the empty state.
     * Otherwise it runs FavouritesTask with a request that carries the recent ids in query and the
     * session's user id. onStart shows the spinner only while no songs are listed yet, and onEnd
     * either appends the results and builds the adapter or records an error.
     */
    private void loadSongs() {
        if (controller.isNetworkAvailable()) {
            FavouritesTask objFavouritesTask = new FavouritesTask(new FavouritesListener() {
                @Override
                public void onEnd(String status, String statusCode, String msg, ArrayList<Song> songArrayList) {
                    // Results that arrive after the fragment is detached are dropped, because
                    // getString and the views need an attached activity.
                    if (getActivity() != null) {
                        // Status "1" with statusCode "-1" means unauthorized access and is
                        // reported through the controller; any status other than "1" is treated as
                        // a server error.
                        if(status.equals("1")){
                            if(statusCode.equals("-1")){
                                // un auth access
                                controller.showError(
                                        getString(R.string.error_unauth_access),
                                        msg
                                );
                            }else{
                                // A successful response with no songs shows the no-songs layout,
                                // not the server error.
                                if(songArrayList.size() == 0 ){
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    updateEmptyState();
                                }
                                else{
                                    songs.addAll(songArrayList);
                                    showSongs();
                                }
                            }
                        }else{
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // The spinner is hidden in every attached outcome; the unauthorized branch
                        // leaves the list and the empty container as they were.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStart() {
                    if (songs.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            },
                    controller.buildRequest(
                            "https://music-api.example/api/v1/home_recently_songs", 0, "", query, "", "song", "", "", "", "","", "", "", "",
                            "", new SessionManager(getActivity()).getUserId(), "",
                            null)
            );
            objFavouritesTask.execute("https://music-api.example/api/v1/home_recently_songs");
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
        }
    }

    /**
     * Builds a new adapter over the shared songs list, tagged "online", then refreshes visibility
     * and requests ads.
     */
    private void showSongs() {
        adapter = new SongListAdapter(getActivity(), songs, new SongClickListener() {

                    @Override
                    public void onEmpty() {
                    }

                    @Override
                    public void onItemClick(int position) {
                        // When the global queue came from another source, it is replaced by a copy
                        // of this list and needsRefresh is set; if the source already matches,
                        // only the index changes. onItemSelected then fires the onCreateView
                        // callback, which sends ACTION_PLAY to PlayerService.
                        AppState.isOnline = true;
                        if(!AppState.currentSource.equals(category)){
                            AppState.songs.clear();
                            AppState.songs.addAll(songs);
                            AppState.currentSource = category;
                            AppState.needsRefresh = true;

                        }
                        AppState.currentIndex = position;
                        controller.onItemSelected(position, "");
                    }
                },
                "online");

        recyclerView.setAdapter(adapter);
        updateEmptyState();

        loadNativeAds();
    }

    /**
     * Shows the list when any songs exist. Otherwise it rebuilds the empty container, choosing the
     * no-data, no-internet or server layout by matching errorMessage against the same resource
     * strings that loadSongs sets.
     */
    public void updateEmptyState(){
        if(songs.size() > 0 ){
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing old children first keeps repeated calls from stacking error layouts.
            emptyContainer.removeAllViews();
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if(errorMessage.equals(getString(R.string.err_no_songs_found))){
                view = mInflater.inflate(R.layout.layout_err_nodata, null);
            }
            else if(errorMessage.equals(getString(R.string.err_internet_not_conn))){
                view = mInflater.inflate(R.layout.layout_err_internet, null);
            }
            else if(errorMessage.equals(getString(R.string.err_server))){
                view = mInflater.inflate(R.layout.layout_err_server, null);
            }
            ((TextView)view.findViewById(R.id.tv_empty_msg)).setText(errorMessage);

            // Retry reruns loadSongs, which checks the network again before sending a request.
            view.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    loadSongs();
                }
            });
            // The remaining two buttons open the downloads screen and the offline music screen.
            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });
            emptyContainer.addView(view);
        }
    }

    /**
     * Clears the whole menu before inflating the search menu, and keeps the SearchView reference
     * that queryListener reads.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The controller, songs, progress bar, recycler and empty container are all assigned before
     * loadSongs or updateEmptyState can use them. The ActionHandler callback ignores position and
     * tag and only sends a play action to PlayerService, relying on AppState already holding the
     * queue and the index.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        setHasOptionsMenu(true);
        dbHelper = new HomeController(getActivity());
        controller = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String tag) {
                Intent intent = new Intent(getActivity(), PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                getActivity().startService(intent);
            }
        });
        songs = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_latest);
        recyclerView = rootView.findViewById(R.id.rv_latest);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        // An empty id string means nothing has been played yet, so the no-songs state is shown
        // without any request.
        query = dbHelper.getRecentSongIds("200");
        if (!query.equals(""))
            loadSongs();
        else {
            errorMessage = getString(R.string.err_no_songs_found);
            updateEmptyState();
        }
        return rootView;
    }

    /**
     * Closes the local store and releases any native ads held by the adapter; the adapter is null
     * if songs were never shown.
     */
    @Override
    public void onDestroy() {
        dbHelper.close();
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }
    /**
     * Event bus registration is paired with unregister in onStop, so events are received only
     * between onStart and onStop.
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

    /**
     * Because the subscription is sticky, an AlbumItem posted while the fragment was stopped is
     * delivered on the next registration; removing it afterwards keeps it from being delivered
     * again. If the adapter is still null, the exception is caught and logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlayStateChanged(AlbumItem event) {

        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBusHelper.getBus().removeStickyEvent(event);
    }
}
