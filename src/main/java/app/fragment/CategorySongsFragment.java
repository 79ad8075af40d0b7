/*
 * Shows the songs of one category, fetched from the backend, in a list and hands taps on them to
 * the player service. onCreateView builds an ActionHandler whose callback copies this fragment's
 * songs into AppState's shared queue and starts PlayerService, then calls loadSongs. loadSongs
 * runs a FavouritesTask whose onEnd either fills songs and calls showSongs, or sets errorMessage
 * and calls showEmptyState. showSongs attaches the adapter and then requests native ads, which are
 * added to the adapter as they arrive. Play-state events from the shared bus are handled only
 * between onStart and onStop, and a submitted search query opens a separate search fragment.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SongListAdapter;
import app.async.FavouritesTask;
import app.listener.FavouritesListener;
import app.listener.ItemClickCallback;
import app.listener.SongClickListener;
import app.model.AlbumItem;
import app.model.Song;
import app.util.ActionHandler;
import app.util.AppState;
import app.util.EventBusHelper;
import app.util.SessionManager;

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

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategorySongsFragment extends Fragment {
    /**
     * Starts as a base prefix and gets the category id appended in onCreateView, so
     * AppState.currentSource can tell whether the player queue already holds this category; for
     * example, id "7" gives "homesec7".
     */
    private String sourceTag = "homesec";

    private SongListAdapter adapter;

    /**
     * Backs both the adapter and the copy placed in AppState.songs on play; results are only ever
     * added here, never removed.
     */
    private ArrayList<Song> songs;
    private RecyclerView recyclerView;
    private ActionHandler playbackController;
    /**
     * Read from the "id" argument, then sent in the request and appended to sourceTag.
     */
    private String categoryId = "";
    /**
     * Set just before every showEmptyState call; showEmptyState picks its layout by comparing this
     * text with three string resources, so it has to hold one of them.
     */
    private String errorMessage;
    private CircularProgressBar progressBar;
    private FrameLayout emptyContainer;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items contributed by the host or other fragments, so only this
        // fragment's search item is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_song_by_cat, container, false);
        // Reached when ActionHandler.onItemSelected dispatches a row tap; the queue is replaced
        // only when the player is on a different source, so tapping inside the list already
        // playing just moves the index.
        playbackController = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String id) {
                AppState.isOnline = true;
                if (!AppState.currentSource.equals(sourceTag)) {
                    AppState.songs.clear();
                    AppState.songs.addAll(songs);
                    AppState.currentSource = sourceTag;
                    // Marks the shared queue as replaced, since its contents just changed.
                    AppState.needsRefresh = true;
                }
                AppState.currentIndex = position;
                Intent serviceIntent = new Intent(getActivity(), PlayerService.class);
                serviceIntent.setAction("action.ACTION_PLAY");
                getActivity().startService(serviceIntent);

            }
        });
        // The fragment must be created with an arguments Bundle that carries "id".
        categoryId = getArguments().getString("id");
        // the playlist tag is unique per category
        sourceTag = sourceTag.concat(categoryId);
        songs = new ArrayList<>();
        emptyContainer = view.findViewById(R.id.fl_empty);
        progressBar = view.findViewById(R.id.pb_song_by_cat);
        recyclerView = view.findViewById(R.id.rv_song_by_cat);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Runs only after the views are bound, because the task's onStart and onEnd set the
        // visibility of progressBar, emptyContainer and recyclerView.
        loadSongs();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Checks the network first; when offline it shows the internet error layout without sending
     * any request, otherwise onStart shows the spinner and onEnd decides between list and error.
     */
    private void loadSongs() {
        if (playbackController.isNetworkAvailable()) {
            String url = "https://api.music-backend.example/api/v1/home_collections";
            FavouritesTask favouritesTask = new FavouritesTask(new FavouritesListener() {
                @Override
                public void onEnd(String status, String code, String message, ArrayList<Song> results) {
                    // The task can finish after the fragment has left its activity, and getString
                    // and the views need an attached fragment, so late results are dropped.
                    if (getActivity() != null) {
                        // Status "1" means the call answered; within it, code "-1" shows an
                        // unauthorized-access dialog through ActionHandler and leaves the list
                        // untouched, while any other status shows the server error layout.
                        if (status.equals("1")) {
                            if (!code.equals("-1")) {
                                // An empty result shows the no-data layout instead of an empty
                                // list.
                                if (results.size() == 0) {
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    showEmptyState();
                                } else {
                                    songs.addAll(results);
                                    showSongs();

                                }
                            } else {
                                playbackController.showError(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // Hidden on every branch once the request has ended.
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
            }, playbackController.buildRequest(url, 0, "", "", "", "", categoryId, "", "", "", "", "", "", "", "", new SessionManager(getActivity()).getUserId(), "", null));
            // The URL has no page parameter, so one request loads the whole category.
            favouritesTask.execute(url);
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
        }

    }

    /**
     * Builds a fresh adapter over songs, then calls showEmptyState, which now finds songs
     * non-empty and swaps the list into view, and only then asks for ads.
     */
    private void showSongs() {
        adapter = new SongListAdapter(getActivity(), songs, new SongClickListener() {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onItemClick(int position) {

                // ActionHandler hands the position to the ItemClickCallback built in onCreateView,
                // which sets up the queue and starts playback.
                playbackController.onItemSelected(position, "");
            }
        }, "online");

        recyclerView.setAdapter(adapter);
        showEmptyState();
        loadNativeAds();
    }

    /**
     * With songs present it only toggles visibility; otherwise it rebuilds the error view, and
     * removeAllViews keeps repeated retries from stacking several error views.
     */
    public void showEmptyState() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyView = null;
            // No else branch follows, so a layout is inflated only when errorMessage matches one
            // of these three strings.
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                emptyView = layoutInflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyView = layoutInflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyView = layoutInflater.inflate(R.layout.layout_err_server, null);
            }
            TextView errorTxt = emptyView.findViewById(R.id.tv_empty_msg);
            errorTxt.setText(errorMessage);
            View retryBtn = emptyView.findViewById(R.id.btn_empty_try);
            // Retry calls loadSongs again; songs is still empty, so onStart shows the spinner in
            // place of the error view.
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSongs();
                }
            });
            View downloadBtn = emptyView.findViewById(R.id.btn_empty_downloads);
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            View musicLibBtn = emptyView.findViewById(R.id.btn_empty_music_lib);
            musicLibBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });
            emptyContainer.addView(emptyView);
        }
    }

    private void loadNativeAds() {
        // Ads are added only when enabled and the list has at least 10 songs, so a 9-song category
        // shows none. The Admob case asks for 5 ads and StartApp for 3. A network name that
        // matches no case does nothing.
        if (AppState.adsEnabled && songs.size() >= 10) {
            switch (AppState.adNetwork) {
                case "Admob":
                    AdLoader adLoader = new AdLoader.Builder(getActivity(), AppState.admobNativeId)
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    // Errors while inserting an ad are printed and ignored, so an
                                    // ad failure leaves the list as it is.
                                    try {
                                        adapter.addAdmobNativeAd(nativeAd);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }).build();
                    adLoader.loadAds(new AdRequest.Builder().build(), 5);
                    break;
                case "StartApp":
                    StartAppNativeAd nativeAd = new StartAppNativeAd(getActivity());
                    nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(3).setAutoBitmapDownload(true).setPrimaryImageSize(2), new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad arg0) {
                            if (adapter != null) adapter.addStartAppNativeAds(nativeAd.getNativeAds());
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad arg0) {
                        }
                    });

                    break;
                case "Wortise":
                case "AppLovins MAX":
                    // The last two labels share this line: the adapter is switched into native-ad
                    // mode, and no ads are requested from here.
                    adapter.setNativeAdsEnabled(true);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Releases the native ads the adapter holds before the fragment goes away.
        if (adapter != null) adapter.destroyNativeAds();
        super.onDestroy();
    }

    /**
     * A sticky event is also delivered at registration if it was posted while the fragment was
     * stopped; it is handled on the main thread, redraws the rows, and is then removed so the next
     * registration does not replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(AlbumItem act) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        EventBusHelper.getBus().removeStickyEvent(act);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistering in onStop; EventBus throws if the
        // same subscriber registers twice, so the pair must stay balanced.
        EventBusHelper.getBus().register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.getBus().unregister(this);
        super.onStop();
    }

    /**
     * Created with the fragment and attached to the SearchView in onCreateOptionsMenu.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Spaces are encoded before the query is stored for the search screen; for example,
            // "love song" becomes "love%20song".
            AppState.searchQuery = query.replace(" ", "%20");
            SongSearchFragment searchFragment = new SongSearchFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Hides the parent manager's fragment at the index equal to the back-stack count, for
            // example index 0 with an empty back stack. The search fragment is then added on the
            // back stack, so pressing back removes it and shows the hidden fragment again.
            transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
            transaction.add(R.id.fragment, searchFragment, getString(R.string.search));
            transaction.addToBackStack(getString(R.string.search));
            transaction.commit();
            // Returning false lets the SearchView also run its default submit handling.
            return false;
        }
    };
}
