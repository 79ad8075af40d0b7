/*
 * Shows album search results in a two-column grid and loads them page by page, asking the
 * search_single endpoint for type "album" with the query kept in AppState.searchQuery.
 * onCreateView sets up the grid, an endless-scroll listener and item taps, then starts the first
 * load. Submitting a query in the action bar SearchView resets paging and loads again. loadAlbums
 * passes a callback to AlbumListTask, whose onEnd either appends the items and advances page or
 * shows an empty-state panel. The fields page, endReached, refreshing and loadingMore are shared
 * by these paths and decide whether a result builds a new adapter or extends the current one.
 */
package app.fragment;

import app.adapter.AlbumAdapter;
import app.async.AlbumListTask;
import interfaces.AlbumsListener;
import app.listener.ItemClickCallback;
import app.model.AlbumItem;
import app.util.ActionHandler;
import app.util.AppState;
import app.util.EndlessScrollListener;
import util.RecyclerItemClickListener;
import app.util.SessionManager;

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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.MainActivity;
import com.cyteria.acapella.OfflineMusicActivity;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByCatActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class AlbumsFragment2 extends Fragment {

    private RecyclerView albumsView;

    private AlbumAdapter adapter;
    /**
     * Backing list for the adapter; every page's items are appended here, and it is cleared only
     * when a new query is submitted.
     */
    private ArrayList<AlbumItem> albums;
    private ActionHandler helper;
    private CircularProgressBar progressBar;
    private FrameLayout emptyContainer;
    /**
     * Set just before showEmptyState runs; that method chooses its panel layout by comparing this
     * text with the no-albums, no-connection and server-error strings.
     */
    private String emptyMessage;
    /**
     * Next page to request; starts at 1, goes up by one after each non-empty result and returns to
     * 1 on a new query.
     */
    private int page = 1;
    /**
     * Set once a page comes back empty; it stops further load-more requests until the next query
     * resets it.
     */
    private Boolean endReached = false;
    /**
     * False means the next successful result builds a fresh adapter; true, set by load-more, means
     * the existing adapter is only notified.
     */
    private Boolean refreshing = false;
    /**
     * Guards load-more so only one page request starts at a time; cleared when the callback
     * finishes or when there is no network.
     */
    private Boolean loadingMore = false;

    public AlbumsFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // get root view
        View rootView = inflater.inflate(R.layout.fragment_albums, container, false);

        // initialize helpers
        helper = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int itemPosition, String holder) {
                // Opens the song list for the tapped album, passing the albums type string plus
                // the item's id and name read from the adapter at that position.
                Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                // type
                intent.putExtra("type", getString(R.string.albums));
                // id
                intent.putExtra("id", adapter.getItem(itemPosition).getId());
                intent.putExtra("name", adapter.getItem(itemPosition).getName());
                startActivity(intent);
            }
        });

        // set action bar title
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.search_albums));


        // initialize data holders
        albums = new ArrayList<>();

        // initialize UI
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        progressBar = rootView.findViewById(R.id.pb_albums);
        albumsView = rootView.findViewById(R.id.rv_albums);
        // Two columns, so ordinary album cells sit two to a row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Example with span count 2: an album cell returns 1 and shares its row, while a view
            // type -2 row or the loading footer returns 2 and fills it.
            @Override
            public int getSpanSize(int position) {
                // rows of view type -2 and header rows take the whole width
                return (adapter.getItemViewType(position) != -2
                        && !adapter.isLoadingFooter(position)) ? 1 : layoutManager.getSpanCount();
            }
        });
        albumsView.setLayoutManager(layoutManager);
        albumsView.setItemAnimator(new DefaultItemAnimator());
        albumsView.setHasFixedSize(true);
        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Both flags must be clear: no empty page has been seen yet, and no earlier
                // load-more is still running.
                if (!endReached && !loadingMore) {
                    loadingMore = true;
                    android.os.Handler handler = new android.os.Handler();
                    // With zero delay the runnable runs on a later pass of the main thread's
                    // message queue, outside the scroll callback; setting refreshing there makes
                    // the result extend the existing adapter.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = true;
                            loadAlbums();
                        }
                    }, 0);
                }
            }
        };
        albumsView.addOnScrollListener(scrollListener);
        albumsView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Passes the tapped position to the helper with an empty holder string.
                        helper.onItemSelected(position, "");
                    }
                })
        );

        // load data
        loadAlbums();

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already placed by the host, so the menu holds only the search entry.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        androidx.core.view.MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search),
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    /**
     * Created with the fragment and attached to the SearchView each time the menu is built.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            if (helper.isNetworkAvailable()) {
                // A new query starts over: page 1, a fresh adapter on the next result, and
                // load-more allowed again.
                page = 1;
                refreshing = false;
                endReached = false;
                // Spaces are percent-encoded before the query is stored, so "red hot" becomes
                // "red%20hot"; other characters are left as typed.
                AppState.searchQuery = query.replace(" ", "%20");
                albums.clear();
                // The adapter exists only after a first non-empty result, hence the null check;
                // notifying clears the old rows right away.
                if (adapter != null) adapter.notifyDataSetChanged();
                loadAlbums();
            } else {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the submit as handled.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }

    };

    /**
     * Requests the current page for the stored query, or shows the no-connection panel when
     * offline. The page bookkeeping happens in the callback, so page and endReached change only
     * there.
     */
    private void loadAlbums() {
        if (helper.isNetworkAvailable()) {

            AlbumsListener callback = new AlbumsListener() {
                @Override
                public void onEnd(String result, String resultCode, String result_msg, ArrayList<AlbumItem> items) {
                    // Skips all view work once the fragment is no longer attached to an activity.
                    if (getActivity() != null) {
                        // A result of "1" with a result code other than "-1" carries items. Result
                        // code "-1" shows the unauthorized-access error, and any other result
                        // shows the server-error panel.
                        if (result.equals("1")) {
                            if (!resultCode.equals("-1")) {
                                // set empty message
                                if (items.size() == 0) {
                                    // An empty page ends paging; if albums already holds items,
                                    // showEmptyState just keeps the list visible.
                                    endReached = true;
                                    emptyMessage = getString(R.string.err_no_albums_found);
                                    // adapter is still null when the very first page is empty, so
                                    // the call throws; the exception is caught and logged.
                                    try {
                                        adapter.hideFooter();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    showEmptyState();
                                } else {
                                    // Example: page 1 returns 20 albums, page becomes 2, and the
                                    // next load-more asks for page 2.
                                    page += 1;

                                    albums.addAll(items);

                                    showAlbums();
                                }
                            } else {
                                helper.showError(getString(R.string.error_unauth_access), result_msg);
                            }
                        } else {
                            emptyMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // Reached after every outcome above, so the spinner hides and load-more is
                        // unlocked even after an error.
                        progressBar.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                }

                @Override
                public void onStart() {
                    // Only a first load hides the list and shows the spinner; during load-more the
                    // current items stay visible.
                    if (albums.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        albumsView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                }
            };

            String url = "https://music-api.example/api/v1/search_single";

            // The request carries the page, the stored query, the type "album" and the user id
            // from the session. The page also goes into the URL, e.g. "?page=3".
            AlbumListTask obj = new AlbumListTask(callback, helper.buildRequest(url, page,
                    "", "", AppState.searchQuery, "album", "", "", "",
                    "", "", "", "", "", "",
                    new SessionManager(getActivity())
                            .getUserId(), "", null));
            obj.execute(url + "?page=" + String.valueOf(page));
        } else {
            // set empty message
            emptyMessage = getString(R.string.err_internet_not_conn);
            // No network: the no-connection panel replaces the list only when albums is empty.
            showEmptyState();
            loadingMore = false;
        }
    }

    /**
     * Builds a new adapter for a first load or a new query; otherwise it refreshes the existing
     * one after items were appended.
     */
    private void showAlbums() {
        if (!refreshing) {
            adapter = new AlbumAdapter(getActivity(), albums, true);
            albumsView.setAdapter(adapter);

            // Here it only swaps visibility, since albums is non-empty at this point.
            showEmptyState();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the grid when there are albums. Otherwise it fills emptyContainer with a panel chosen
     * by emptyMessage, whose layout must hold a message text and retry, downloads and
     * music-library buttons.
     */
    public void showEmptyState() {
        if (albums.size() > 0) {
            albumsView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            albumsView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clears any previous panel so repeated calls do not stack them.
            emptyContainer.removeAllViews();

            LayoutInflater mInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = null;
            if (emptyMessage.equals(getString(R.string.err_no_albums_found))) {
                v = mInflater.inflate(R.layout.layout_err_nodata, null, false);
            } else if (emptyMessage.equals(getString(R.string.err_internet_not_conn))) {
                v = mInflater.inflate(R.layout.layout_err_internet, null, false);
            } else if (emptyMessage.equals(getString(R.string.err_server))) {
                v = mInflater.inflate(R.layout.layout_err_server, null, false);
            }

            TextView msg = v.findViewById(R.id.tv_empty_msg);
            msg.setText(emptyMessage);

            // Retry repeats the request for the current page and stored query.
            View btnTry = v.findViewById(R.id.btn_empty_try);
            btnTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAlbums();
                }
            });

            // Opens the downloads screen.
            View btnDownload = v.findViewById(R.id.btn_empty_downloads);
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent1);
                }
            });

            // Opens the offline music library.
            View btnLibrary = v.findViewById(R.id.btn_empty_music_lib);
            btnLibrary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent1);
                }
            });

            emptyContainer.addView(v);
        }
    }


}
