/*
 * Shows a two-column grid of playlists from the server: pages from the playlist endpoint, or, when
 * the fragment gets an "id" argument, one request to the home collections endpoint. onCreateView
 * wires the grid and calls loadPlaylists. Each PlaylistLoader response is appended to items, with
 * a null inserted after every adInterval entries as an ad slot, and setupAdapter then builds the
 * adapter or, after the first scroll-triggered load, only refreshes it. Native ads are requested
 * when the adapter is built and passed to it. When the list is empty, showEmptyState swaps the
 * grid for an error layout chosen by errorMessage.
 */
package app.fragment;

import app.async.PlaylistLoader;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlaylistAdapter2;

import app.listener.ItemClickCallback;
import callback.PlaylistCallback;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.OfflineMusicActivity;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByServerPlaylistActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import model.Playlist;

import app.util.ActionHandler;
import app.util.AppState;
import app.util.EndlessScrollListener;
import util.RecyclerItemClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment {

    private ActionHandler networkHelper;
    /**
     * Holds playlists plus null entries that mark ad slots, so its size counts those slots too.
     */
    private ArrayList<Playlist> items;
    private RecyclerView recyclerView;
    private CircularProgressBar progressBar;
    private GridLayoutManager layoutManager;
    private FrameLayout emptyContainer;
    /**
     * errorMessage must hold one of the three error strings that showEmptyState compares against
     * before that method runs on an empty list.
     */
    private String errorMessage, sectionId = "";
    private SearchView searchView;
    /**
     * page is the next page to request; adInterval is 0 unless ads are enabled and is only used
     * while they are.
     */
    private int page = 1, adInterval = 0;
    /**
     * isReloading is set by the scroll listener and is not cleared anywhere here, so after the
     * first load-more every later response only notifies the existing adapter.
     */
    private Boolean isEndReached = false, isReloading = false, hasSectionId = false;
    private PlaylistAdapter2 adapter;
    private AdLoader adLoader;
    /**
     * Collects ads as they arrive so they can be handed to the adapter together.
     */
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Runs only when ads are on, the network is neither Wortise nor StartApp, and the list (ad
     * slots included) has at least ten entries.
     */
    private void loadNativeAds() {
        if (AppState.adsEnabled && !AppState.adNetwork.equals("Wortise") && !AppState.adNetwork.equals("StartApp") && items.size() >= 10) {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppState.admobNativeId);
            Bundle extras = new Bundle();
            // Without personalized consent, "npa" = "1" asks for non-personalized ads.
            if (ConsentInformation.getInstance(getActivity()).getConsentStatus() != ConsentStatus.PERSONALIZED) {
                extras.putString("npa", "1");
            }
            AdRequest request = null;
            // For Admob the consent extras go to the AdMob adapter; otherwise AdMob gets an empty
            // bundle and the Facebook mediation adapter gets the consent extras.
            if (AppState.adNetwork.equals("Admob")) {
                request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, new Bundle())
                        .addNetworkExtrasBundle(FacebookMediationAdapter.class, extras)
                        .build();
            }
            adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    try {
                        // While the loader is still fetching, ads are only buffered; the ad that
                        // arrives after loading ends passes the whole buffer to the adapter in one
                        // call.
                        if (adLoader.isLoading()) {
                            nativeAds.add(nativeAd);
                        } else {
                            nativeAds.add(nativeAd);
                            adapter.addNativeAds(nativeAds);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).build();
            // Requests up to five native ads in one batch.
            adLoader.loadAds(request, 5);
        }
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // happens as the text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            // Filters only while the search view is expanded, so collapsing it does not refilter
            // the list.
            if (adapter != null && !searchView.isIconified()) {
                adapter.getFilter().filter(query);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    public PlaylistFragment() {
    }

    private void loadPlaylists() {
        if (networkHelper.isNetworkAvailable()) {
            // Without a section id the paged playlist endpoint is used; with one, the home
            // collections endpoint, which gets no page parameter.
            String callUrl = (!hasSectionId) ? "https://music.example/api/v1/playlist" : "https://music.example/api/v1/home_collections";
            // key is the URL passed to execute; e.g. page 3 without a section gives
            // ".../playlist?page=3", while with a section it is the bare URL.
            String key = callUrl.concat(!hasSectionId ? "?page=".concat(String.valueOf(page)) : "");
            new PlaylistLoader(new PlaylistCallback() {
                @Override
                public void onStart() {
                    // The spinner replaces the grid only for the first load; later pages load
                    // while the current list stays visible.
                    if (items.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String status, String errorCode, String message, ArrayList<Playlist> items) {
                    // Skips the response once the fragment has no activity, since getString and
                    // the views need one.
                    if (getActivity() != null) {
                        // Any status other than "1" is handled as a server error below.
                        if (status.equals("1")) {
                            switch (errorCode) {
                                case "-1":
                                    networkHelper.showError(getString(R.string.error_unauth_access), message);
                                    break;
                                default:
                                    // An empty page marks the end, so the scroll listener stops
                                    // loading and the adapter shows its end-of-list row.
                                    if (items.size() == 0) {
                                        isEndReached = true;
                                        errorMessage = getString(R.string.err_no_playlist_found);
                                        try {
                                            adapter.showEndOfList();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        showEmptyState();
                                    } else {
                                        // Copies each item into the field list; the callback
                                        // parameter of the same name shadows it, hence the
                                        // qualified access.
                                        for (int i = 0; i < items.size(); i++) {
                                            PlaylistFragment.this.items.add(items.get(i));
                                            if (AppState.adsEnabled) {
                                                // a null entry marks a native ad slot
                                                int lastAdIndex = PlaylistFragment.this.items.lastIndexOf(null);
                                                // Counts entries since the last ad slot (lastIndexOf
                                                // gives -1 if none). With adInterval 4 and no slot
                                                // yet, the fourth item gives (4 - 0) % 4 = 0 and a
                                                // null is added at index 4; the next slot comes
                                                // after four more items, (9 - 5) % 4 = 0.
                                                int showAdAt = (PlaylistFragment.this.items.size() - (lastAdIndex + 1)) % adInterval;
                                                if (showAdAt == 0) {
                                                    PlaylistFragment.this.items.add(null);
                                                }
                                            }
                                        }
                                        // The page advances only after a non-empty page, so an
                                        // empty or failed response is not skipped over.
                                        page++;
                                        setupAdapter();
                                    }
                                    break;
                            }
                        } else {
                            isEndReached = true;
                            try {
                                adapter.showEndOfList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // The spinner is hidden after every response the activity guard lets
                        // through, whatever the outcome.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, networkHelper.buildRequest(callUrl, page, "", "", "", "",
                    sectionId, "", "", "", "", "",
                    "", "", "", "", "",
                    null)).execute(key);
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
        }
    }

    private void setupAdapter() {
        // The first load, and any retry before a scroll-triggered load, creates a new adapter over
        // the same items list and requests ads; later loads only notify.
        if (!isReloading) {
            adapter = new PlaylistAdapter2(getActivity(), items);
            recyclerView.setAdapter(adapter);
            // Switches the grid back to visible now that items holds entries.
            showEmptyState();
            loadNativeAds();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears what other fragments put in the menu before inflating the search item.
        menu.clear();
        menuInflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        // Taps on a null entry (an ad slot) are ignored; other entries open the playlist's song
        // screen with the Playlist passed as the "item" extra.
        networkHelper = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String url) {
                if (adapter.getItem(position) != null) {
                    Intent playlist = new Intent(getActivity(), SongByServerPlaylistActivity.class);
                    playlist.putExtra("item", adapter.getItem(position));
                    startActivity(playlist);
                }
            }
        });

        // Without an arguments bundle getArguments() is null, the call throws, and the fragment
        // falls back to the paged playlist mode; any bundle sets hasSectionId even if it lacks
        // "id".
        try {
            sectionId = getArguments().getString("id");
            hasSectionId = true;
        } catch (Exception e) {
            sectionId = "";
            hasSectionId = false;
            e.printStackTrace();
        }
        items = new ArrayList<>();

        emptyContainer = view.findViewById(R.id.fl_empty);
        progressBar = view.findViewById(R.id.pb_albums);
        recyclerView = view.findViewById(R.id.rv_albums);
        // Two columns per row; the span lookup below needs the adapter to exist before the grid
        // lays out any rows.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // ad rows (view type -2) and footer rows take the full width
                return adapter.getItemViewType(position) != PlaylistAdapter2.VIEW_TYPE_AD && !adapter.isLoadingFooter(position) ? 1 : layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                networkHelper.onItemSelected(position, "");
            }
        }));
        // Only the paged playlist mode loads more on scroll; a section is fetched in one request.
        if (!hasSectionId) {
            recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (!isEndReached) {
                        // Posting with zero delay runs the load on a later pass of the main loop,
                        // after the scroll callback returns.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isReloading = true;
                                loadPlaylists();
                            }
                        }, 0);

                    } else {
                        // Past the end, each further scroll just reasserts the end-of-list row.
                        adapter.showEndOfList();
                    }
                }
            });
        }
        // adInterval must be set before loadPlaylists, because the response uses it in the ad slot
        // modulo; e.g. an interval of 5 becomes 6, 4 stays 4.
        if (AppState.adsEnabled) {
            // ad interval rounded up to an even number so ads fill whole grid rows
            adInterval = (AppState.nativeAdInterval % 2 != 0) ? AppState.nativeAdInterval + 1 : AppState.nativeAdInterval;
        }
        loadPlaylists();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * With entries, shows the grid; when empty, rebuilds the error panel from errorMessage.
     */
    public void showEmptyState() {
        if (items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            View emptyView = null;
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Removes the previous error view so repeated calls do not stack panels.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The layout is picked by comparing the message with the same resource strings that
            // the loaders assign.
            if (errorMessage.equals(getString(R.string.err_no_playlist_found))) {
                emptyView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyView = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView msg_empty = emptyView.findViewById(R.id.tv_empty_msg);
            msg_empty.setText(errorMessage);
            // Retry reruns loadPlaylists with the current page and section settings.
            emptyView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPlaylists();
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
