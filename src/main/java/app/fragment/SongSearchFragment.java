/*
 * Searches songs on the server for the query in AppState.searchQuery and lists the results in
 * pages, with native ads from the configured network. Submitting a query resets paging and clears
 * the list. loadSongs drops any answer whose query is no longer current, appends results and calls
 * setupAdapter, which builds a new adapter per search and only notifies it on later pages. A
 * tapped song copies the result list into AppState and starts PlayerService. While started, the
 * fragment is registered on the event bus, and playback events refresh the rows.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SongListAdapter;
import app.async.FavouritesTask;

import app.listener.FavouritesListener;
import app.listener.SongClickListener;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.MainActivity;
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
import app.model.PlaybackEvent;
import app.model.Song;

import app.util.ActionHandler;
import app.util.AppState;
import app.util.EndlessScrollListener;
import app.util.EventBusHelper;
import app.util.SessionManager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongSearchFragment extends Fragment {

    private ActionHandler networkHelper;
    private ArrayList<Song> songs;
    private RecyclerView recyclerView;
    private CircularProgressBar progressBar;
    private FrameLayout emptyContainer;
    /**
     * Must be one of the three error strings matched in showEmptyState before that method runs on
     * an empty list.
     */
    private String errorMessage;
    /**
     * Tag stored in AppState.currentSource when playback starts from these results, so later pages
     * can tell whether the player is using this list.
     */
    private String searchType = "searchsong";
    private int page = 1;
    /**
     * noSongsFound stops scroll loading after an empty page; isLoadingMore makes setupAdapter keep
     * its adapter; isLoading blocks a second scroll load while one is in flight.
     */
    private Boolean noSongsFound = false, isLoadingMore = false, isLoading = false;
    private SongListAdapter adapter;

    /**
     * Runs only with ads on and at least ten songs; a network name not listed in the switch loads
     * nothing.
     */
    private void loadNativeAds() {
        if (AppState.adsEnabled && songs.size() >= 10) {
            switch (AppState.adNetwork) {
                case "Admob":
                    AdLoader adLoader = new AdLoader.Builder(getActivity(), AppState.admobNativeId)
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    try {
                                        // Admob ads are handed to the adapter one at a time as
                                        // each arrives, up to the five requested below.
                                        adapter.addAdmobNativeAd(nativeAd);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).build();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adLoader.loadAds(adRequest, 5);
                    break;
                case "StartApp":
                    StartAppNativeAd nativeAd = new StartAppNativeAd(getActivity());
                    // StartApp loads three ads with their images downloaded and gives the whole
                    // set to the adapter once received.
                    nativeAd.loadAd(new NativeAdPreferences()
                                    .setAdsNumber(3)
                                    .setAutoBitmapDownload(true)
                                    .setPrimaryImageSize(2),
                            new AdEventListener() {

                                @Override
                                public void onReceiveAd(Ad ad) {
                                    if (adapter != null) {
                                        adapter.addStartAppNativeAds(nativeAd.getNativeAds());
                                    }
                                }

                                @Override
                                public void onFailedToReceiveAd(Ad ad) {
                                }

                            });
                    break;
                case "Wortise":
                case "AppLovins MAX":
                    // These networks supply their ads through the adapter itself, so it is only
                    // told that ads are on.
                    adapter.setNativeAdsEnabled(true);
                    break;
            }
        }
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // A new search resets paging and the end flag, so the next response builds a fresh
            // adapter from page 1.
            if (networkHelper.isNetworkAvailable()) {
                page = 1;
                isLoadingMore = false;
                noSongsFound = false;
                // Only spaces are encoded; e.g. "rock ballad" is stored as "rock%20ballad".
                AppState.searchQuery = query.replace(" ", "%20");
                songs.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadSongs();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the submit as handled here.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Typing alone does not search; only submit does.
            return false;
        }
    };

    public SongSearchFragment() {
    }

    private void loadSongs() {
        if (networkHelper.isNetworkAvailable()) {
            // Captures the query this request was made for, so onEnd can compare it with the
            // current one.
            final String query = AppState.searchQuery;
            new FavouritesTask(new FavouritesListener() {
                @Override
                public void onStart() {
                    // The spinner appears only when the list is empty; later pages load under the
                    // visible list.
                    if (songs.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String status, String errorCode, String message, ArrayList<Song> items) {
                    // the answer to an earlier query is dropped: a new search has started its own list
                    if (getActivity() != null && query.equals(AppState.searchQuery)) {
                        if (status.equals("1")) {
                            switch (errorCode) {
                                // "-2" goes to the auth error handler, "-1" shows an
                                // unauthorized-access error; either way the list is left
                                // untouched.
                                case "-1":
                                case "-2":
                                    if (errorCode.equals("-2")) {
                                        networkHelper.handleAuthError(message);
                                    } else {
                                        networkHelper.showError(getString(R.string.error_unauth_access), message);
                                    }
                                    break;
                                default:
                                    // An empty page stops further scroll loads; showEmptyState
                                    // only shows the error panel if nothing was loaded before.
                                    if (items.size() == 0) {
                                        noSongsFound = true;
                                        errorMessage = getString(R.string.err_no_songs_found);
                                        showEmptyState();
                                    } else {
                                        songs.addAll(items);
                                        // When more results arrive while the player is using this
                                        // search's list, its queue is replaced with the longer
                                        // list and a sticky PlaybackEvent is posted.
                                        if (isLoadingMore && AppState.currentSource.equals(searchType)) {
                                            AppState.songs.clear();
                                            AppState.songs.addAll(songs);
                                            try {
                                                EventBusHelper.getBus().postSticky(new PlaybackEvent("", "", null));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // page advances only after a non-empty page, so the next
                                        // scroll asks for the following page.
                                        page++;
                                        setupAdapter();
                                    }
                                    break;
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                        // Clearing isLoading here lets the scroll listener start the next page.
                        isLoading = false;
                    }
                }
            }, networkHelper.buildRequest("https://music.example/api/v1/search_single", page, "", "", AppState.searchQuery, "songs",
                    "", "", "", "", "",
                    "", "", "", "",
                    new SessionManager(getActivity()).getUserId(), "", null))
                    .execute("https://music.example/api/v1/search_single".concat("?page=").concat(String.valueOf(page)));
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
            // Reset so that a later scroll can try again once a connection is back.
            isLoading = false;
        }
    }

    private void setupAdapter() {
        // A new search releases the old adapter's native ads before replacing it.
        if (!isLoadingMore) {
            if (adapter != null) {
                adapter.destroyNativeAds();
            }
            adapter = new SongListAdapter(getActivity(), songs, new SongClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Before the player service starts, AppState is filled with this result list,
                    // the tapped index and the source tag, and flagged for refresh.
                    AppState.isOnline = true;
                    AppState.songs.clear();
                    AppState.songs.addAll(songs);
                    AppState.currentSource = searchType;
                    AppState.currentIndex = position;
                    AppState.needsRefresh = true;
                    Intent intentPlay = new Intent(getActivity(), PlayerService.class);
                    intentPlay.setAction("action.ACTION_PLAY");
                    // getActivity() must be non-null here; the intent's action tells PlayerService
                    // to start playback.
                    getActivity().startService(intentPlay);
                }

                @Override
                public void onEmpty() {
                }

            }, "online");
            recyclerView.setAdapter(adapter);
            showEmptyState();
            loadNativeAds();
        } else {
            // For later pages the same songs list has grown, so a notify is enough.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_song_by_cat, container, false);

        networkHelper = new ActionHandler(getActivity());

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search_songs));
        // Starts empty; the first loadSongs uses whatever query AppState already holds.
        songs = new ArrayList<>();

        emptyContainer = view.findViewById(R.id.fl_empty);
        progressBar = view.findViewById(R.id.pb_song_by_cat);
        recyclerView = view.findViewById(R.id.rv_song_by_cat);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // isLoading is set before the posted runnable runs, so further scroll callbacks in
                // the meantime do not queue a second load.
                if (!noSongsFound && !isLoading) {
                    isLoading = true;
                    // Zero delay defers the load to a later pass of the main loop, after the
                    // scroll callback returns.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoadingMore = true;
                            loadSongs();
                        }
                    }, 0);
                }
            }
        });

        loadSongs();

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the adapter's native ads with the fragment.
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    /**
     * Sticky delivery on the main thread means an event posted while the fragment was stopped
     * still arrives on the next register in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(AlbumItem item) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Removing the sticky event keeps it from being delivered again on the next registration.
        EventBusHelper.getBus().removeStickyEvent(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so updates arrive only while the fragment is
        // started.
        EventBusHelper.getBus().register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.getBus().unregister(this);
        super.onStop();
    }

    /**
     * With songs, shows the list; when empty, rebuilds the error panel from errorMessage.
     */
    public void showEmptyState() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            View emptyView = null;
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Removes the previous error view so repeated calls do not stack panels.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The layout is picked by comparing the message with the same resource strings that
            // loadSongs assigns.
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                emptyView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyView = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView msg_empty = emptyView.findViewById(R.id.tv_empty_msg);
            msg_empty.setText(errorMessage);
            emptyView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry reruns loadSongs with the current query and page.
                    loadSongs();
                }
            });

            emptyView.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent downloads = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(downloads);
                }
            });

            emptyView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent offlineMusic = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(offlineMusic);
                }
            });

            // The inflated view has no parent until it is added here, as it was inflated with a
            // null root.
            emptyContainer.addView(emptyView);
        }
    }
}
