/*
 * Shows the signed-in user's favourite songs as a paged, searchable list fetched from the server.
 * loadFavourites runs a FavouritesTask for the current page. Its onEnd callback appends the
 * results to songs, advances page and calls setupAdapter, which builds the adapter on the first
 * load and only refreshes it on later loads. An EndlessScrollListener asks for further pages,
 * guarded by the isLoading and noMoreSongs flags, while showEmptyState switches between the list
 * and an error layout chosen by emptyMessage. Tapping a song copies this list into the shared
 * AppState queue under the tag in currentFilter and hands the position to actionHandler, whose
 * callback starts PlayerService with a play action.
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

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.FavouritesTask;
import app.adapter.SongListAdapter;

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

public class FavouritesFragment extends Fragment {

    /**
     * Tag compared with AppState.currentSource to tell whether the shared queue came from this
     * screen; it is not reassigned anywhere in this class.
     */
    private String currentFilter = "fav";
    private SongListAdapter songAdapter;
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    private FrameLayout emptyView;
    private String emptyMessage;
    private ActionHandler actionHandler;
    /**
     * Next server page to request, starting at 1. It is incremented only after a non-empty page
     * has been appended, so an empty or failed page is requested again with the same number.
     */
    private int page = 1;
    /**
     * Set once the server returns an empty page, which stops onLoadMore from asking for more; it
     * is reset only when the view is recreated.
     */
    private Boolean noMoreSongs = false;
    /**
     * False for the first load and true for pages requested by scrolling. setupAdapter uses it to
     * choose between creating the adapter and notifying it, and onEnd uses it to decide whether to
     * sync AppState.
     */
    private Boolean loadingMore = false;
    /**
     * Prevents overlapping scroll-triggered requests; it is set before such a load and cleared
     * when the request ends or no network is found.
     */
    private Boolean isLoading = false;
    /**
     * All pages fetched so far, in arrival order; the adapter is built over this list.
     */
    private ArrayList<Song> songs;
    private SearchView searchView;

    public FavouritesFragment() {
        // Required empty public constructor
    }
    
    /**
     * Receives sticky AlbumItem events on the main thread while registered (between onStart and
     * onStop) and redraws the rows. The event is then removed so it is not delivered again on the
     * next registration. Any exception, for example from songAdapter not yet being built, is
     * printed and ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(AlbumItem audioEvent) {
        try {
            songAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
        EventBusHelper.getBus().removeStickyEvent(audioEvent);
    }

    /**
     * Fetches the page numbered by page when the network is available; otherwise it shows the
     * offline layout and clears isLoading so scrolling can try again.
     */
    private void loadFavourites() {
        if (actionHandler.isNetworkAvailable()) {
            FavouritesTask favouritesTask = new FavouritesTask(new FavouritesListener() {

                @Override
                public void onEnd(String responseCode, String authKey, String authMessage, ArrayList<Song> mSongs) {
                    // The callback can arrive after the fragment has left its activity; without an
                    // activity, getString and the views cannot be used, so the result is dropped.
                    if (getActivity() != null) {
                        // A response code of "1" means success and any other code is treated as a
                        // server error. Within a success, an authKey of "-1" means the user is not
                        // authorised, and authMessage is shown.
                        if (responseCode.equals("1")) {
                            if (!authKey.equals("-1")) {
                                // An empty page ends paging. If earlier pages exist,
                                // showEmptyState keeps the list visible, so the no-songs layout
                                // appears only when nothing was ever loaded.
                                if (mSongs.size() == 0) {
                                    noMoreSongs = true;
                                    emptyMessage = getString(R.string.err_no_songs_found);
                                    showEmptyState();
                                }
                                else {
                                    songs.addAll(mSongs);
                                    // When a scroll-loaded page arrives and the player is playing
                                    // from this screen, the shared queue is replaced by the grown
                                    // list so it includes the new songs, and a PlaybackEvent with
                                    // empty fields is posted as a sticky event.
                                    if (loadingMore && AppState.currentSource.equals(currentFilter)) {
                                        AppState.songs.clear();
                                        AppState.songs.addAll(songs);
                                        try {
                                            EventBusHelper.getBus().postSticky(new PlaybackEvent("", "", null));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    page++;
                                    setupAdapter();
                                }
                            } else {
                                actionHandler.showError(getString(R.string.error_unauth_access), authMessage);
                            }
                        }
                        else {
                            emptyMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // Runs on every path once the activity is present, errors included, so the
                        // spinner never stays up and the next scroll can load.
                        progressBar.setVisibility(View.GONE);
                        isLoading = false;
                    }
                }

                @Override
                public void onStart() {
                    // The spinner replaces the list only while nothing is loaded; later pages load
                    // with the existing rows still on screen.
                    if (songs.size() == 0) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, actionHandler.buildRequest("https://api.music.example/api/v1/user_favourite_songs", 0,"","","","","","","","","","","","",
                    "",new SessionManager(getActivity()).getUserId(),"",null));
            // The current page goes in the query string, so page 3 appends "?page=3".
            favouritesTask.execute("https://api.music.example/api/v1/user_favourite_songs".concat("?page=").concat(String.valueOf(page)));
        }
        else {
            emptyMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
            isLoading = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        // The callback ignores position and filter and just sends a play action to PlayerService;
        // the song to play comes from the AppState index set before onItemSelected.
        actionHandler = new ActionHandler(getActivity(), new ItemClickCallback() {
                    @Override
                    public void onItemClick(int position, String filter) {
                        final Intent playerIntent = new Intent(getActivity(), PlayerService.class);
                        playerIntent.setAction("action.ACTION_PLAY");
                        getActivity().startService(playerIntent);
                    }
                });

        // Paging state is reset whenever the view is created, so a recreated view starts again
        // from page 1 with an empty list.
        songs = new ArrayList<>();
        page = 1;
        loadingMore = noMoreSongs = false;
        progressBar = view.findViewById(R.id.pb_latest);
        recyclerView = view.findViewById(R.id.rv_latest);

        final LinearLayoutManager layoutManager  = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        final DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        recyclerView.setNestedScrollingEnabled(false);

        emptyView = view.findViewById(R.id.fl_empty);

        // The page number passed by the listener is ignored; the fragment's own page field decides
        // what is fetched.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!noMoreSongs && !isLoading){
                    // Set at once, before the post, so repeated scroll callbacks in between do not
                    // queue duplicate loads.
                    isLoading = true;
                    final Handler handler = new Handler();
                    // A zero delay defers the load to a later pass of the main thread's loop
                    // instead of running it inside the scroll callback.
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            loadingMore = true;
                            loadFavourites();
                        }
                    }, 0);
                }
            }
        });

        // The first load runs with loadingMore false, so its result creates the adapter.
        loadFavourites();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by the host or other fragments before inflating the search menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Filters the adapter's rows as the user types. Input is ignored until the first page has
     * built the adapter and while the search view is collapsed. Change events return true to mark
     * them handled, while submit returns false so the SearchView's default handling runs.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            if (songAdapter != null  && !searchView.isIconified()) {
                songAdapter.getFilter().filter(newText);
                songAdapter.notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    private void setupAdapter() {
        // The first page creates the adapter, sets the list visible and requests ads; later pages
        // only notify the existing adapter.
        if (!loadingMore){
            songAdapter = new SongListAdapter(getActivity(), songs, new SongClickListener() {
                @Override
                public void onItemClick(int position) {
                    AppState.isOnline = true;
                    // The shared queue is replaced only when it came from another source. When it
                    // already came from this screen it is kept, and only the index changes.
                    if (!AppState.currentSource.equals(currentFilter)) {
                        AppState.songs.clear();
                        AppState.songs.addAll(songs);
                        AppState.currentSource = currentFilter;
                        AppState.needsRefresh = true;
                    }

                    AppState.currentIndex = position;

                    actionHandler.onItemSelected(position, "");
                }

                @Override
                public void onEmpty() {

                }
            }, "online");

            recyclerView.setAdapter(songAdapter);
            showEmptyState();
            loadNativeAds();
        }
        else {
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests native ads only when ads are enabled and at least 10 songs are listed, so shorter
     * lists get none. The network name in AppState selects the SDK; a name matching no case loads
     * nothing.
     */
    private void loadNativeAds() {
        if (AppState.adsEnabled) {
            if (songs.size() >= 10) {
                switch (AppState.adNetwork) {
                    case "Admob":
                        AdLoader.Builder builderAdLoader = new AdLoader.Builder(getActivity(), AppState.admobNativeId);
                        builderAdLoader.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                try {
                                    songAdapter.addAdmobNativeAd(unifiedNativeAd);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        AdLoader adLoader = builderAdLoader.build();

                        // Asks the Google Mobile Ads loader for up to 5 native ads, and each one
                        // is handed to the adapter as it arrives.
                        adLoader.loadAds(new AdRequest.Builder().build(), 5);
                        break;
                    case "StartApp":
                        final StartAppNativeAd nativeAd = new StartAppNativeAd(getActivity());
                        // The StartApp SDK is asked for 3 ads with bitmaps downloaded
                        // automatically; all of them are passed to the adapter at once when
                        // received, and a failure is ignored.
                        nativeAd.loadAd(new NativeAdPreferences()
                                .setAdsNumber(3)
                                .setAutoBitmapDownload(true)
                                .setPrimaryImageSize(2),
                                new AdEventListener() {
                                    @Override
                                    public void onReceiveAd(Ad ad) {
                                        if (songAdapter != null) {
                                            songAdapter.addStartAppNativeAds(nativeAd.getNativeAds());
                                        }
                                    }
                                    @Override
                                    public void onFailedToReceiveAd(Ad ad) {
                                    }
                                });
                        break;
                    case "Wortise":
                    // These two names load nothing here and only switch on the adapter's own
                    // native ad mode.
                    case "AppLovins MAX":
                        songAdapter.setNativeAdsEnabled(true);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the adapter's native ads; the adapter is null if no page ever loaded.
        if (songAdapter != null) {
            songAdapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Paired with the registration in onStart so events reach this fragment only while it is
        // started.
        EventBusHelper.getBus().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering also delivers any pending sticky AlbumItem straight away.
        EventBusHelper.getBus().register(this);
    }

    /**
     * Shows the list when any songs are held. Otherwise it rebuilds the empty view from scratch
     * with the layout matching emptyMessage, for example the no-data layout after an empty first
     * page. removeAllViews keeps repeated calls from stacking layouts.
     */
    public void showEmptyState() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.removeAllViews();

            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            View emptyLayout = null;
            // The layout is chosen by comparing emptyMessage with the text of each error string
            // resource.
            if (emptyMessage.equals(getString(R.string.err_no_songs_found))) {
                emptyLayout = layoutInflater.inflate(R.layout.layout_err_nodata, null);
            }
            else if (emptyMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyLayout = layoutInflater.inflate(R.layout.layout_err_internet, null);
            }
            else if (emptyMessage.equals(getString(R.string.err_server))) {
                emptyLayout = layoutInflater.inflate(R.layout.layout_err_server, null);
            }

            TextView errMessage = emptyLayout.findViewById(R.id.tv_empty_msg);
            errMessage.setText(emptyMessage);

            View btnTryAgain = emptyLayout.findViewById(R.id.btn_empty_try);
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void  onClick(View v) {
                    // Retries with the current page number and flags unchanged.
                    loadFavourites();
                }
            });

            View btnDownloads = emptyLayout.findViewById(R.id.btn_empty_downloads);
            btnDownloads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void  onClick(View v) {
                    Intent i = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(i);
                }
            });

            View btnMusicLib = emptyLayout.findViewById(R.id.btn_empty_music_lib);
            btnMusicLib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void  onClick(View v) {
                    Intent i = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(i);
                }
            });
            emptyView.addView(emptyLayout);
        }
    }
}
