/*
 * Runs a single, unpaged search against the search endpoint with the query in AppState.searchQuery
 * and lists the returned Artist entries in a vertical list. onCreateView sets up the list and
 * searches at once with the stored query. Submitting a new query in the action bar SearchView
 * stores it and searches again. search hands a callback to SearchTask: onStart clears results and
 * shows the spinner, and onResult fills results and shows them or an empty-state panel chosen by
 * emptyMessage.
 */
package app.fragment;

import app.async.SearchTask;
import app.adapter.SearchResultsAdapter;
import app.listener.ItemClickCallback;
import app.callback.SearchCallback;
import app.model.Artist;
import app.util.ActionHandler;
import app.util.AppState;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.MainActivity;
import com.cyteria.acapella.OfflineMusicActivity;
import com.cyteria.acapella.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class SearchFragment extends Fragment {

    RecyclerView resultsView;
    SearchResultsAdapter adapter;
    ArrayList<Artist> results;
    ActionHandler helper;
    /**
     * Wraps the results list; visibility is switched on this container, not on the RecyclerView.
     */
    private RelativeLayout resultsContainer;
    private CircularProgressBar progressBar;
    private FrameLayout emptyContainer;
    private String emptyMessage;
    private SearchView searchView;

    public SearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_search, container, false);

        // The click callback does nothing; the helper is used here for network checks and to build
        // the request.
        helper = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int itemPosition, String holder) {

            }
        });

        // The cast requires MainActivity as the host.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.search));

        results = new ArrayList<>();

        emptyContainer = rootView.findViewById(R.id.fl_empty);
        progressBar = rootView.findViewById(R.id.pb_search);
        resultsView = rootView.findViewById(R.id.rv_search);
        LinearLayoutManager searchViewLayoutManager = new LinearLayoutManager(getActivity());
        resultsView.setLayoutManager(searchViewLayoutManager);
        resultsView.setItemAnimator(new DefaultItemAnimator());
        resultsView.setHasFixedSize(true);

        resultsContainer = rootView.findViewById(R.id.rl_search);

        // Searches immediately with whatever query is already stored in AppState.searchQuery.
        search();

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops the host's menu items so only the search entry remains.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        androidx.core.view.MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Kept in a field so the fragment holds the SearchView it attached its listener to.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setOnQueryTextListener(queryListener);

    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            if (helper.isNetworkAvailable()) {
                // Spaces become %20 before storing, e.g. "jazz piano" becomes "jazz%20piano".
                // results is cleared so the new result does not add to the previous list.
                AppState.searchQuery = query.replace(" ", "%20");
                results.clear();
                search();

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
     * Starts one request for the stored query, or shows the no-connection panel when offline.
     */
    private void search() {
        if (helper.isNetworkAvailable()) {

            SearchCallback callback = new SearchCallback() {
                @Override
                public void onResult(String result, ArrayList<Artist> artists) {
                    if (getActivity() != null) {
                        // "1" counts as success even with no items. emptyMessage is set to the
                        // no-data text first, so that if results stays empty, showEmptyState picks
                        // the no-data panel.
                        if (result.equals("1")) {
                            // set empty message
                            emptyMessage = getString(R.string.err_no_data_found);

                            results.addAll(artists);

                            showResults();
                        } else {
                            emptyMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                    }
                    // Placed outside the activity check, so the spinner is hidden even after the
                    // fragment has been detached.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {
                    // Each search replaces earlier results; both the results container and the
                    // empty panel are hidden while the spinner shows.
                    results.clear();
                    emptyContainer.setVisibility(View.GONE);
                    resultsContainer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            };

            String url = "https://music-api.example/api/v1/search";

            // No paging here: the page is fixed at 1, the type is empty, and the URL carries no
            // page parameter.
            SearchTask obj = new SearchTask(callback, helper.buildRequest(url, 1,
                    "", "", AppState.searchQuery, "", "", "",
                    "", "", "", "", "", "", "",
                    new SessionManager(getActivity())
                            .getUserId(), "", null));
            obj.execute(url);
        } else {
            // set empty message
            emptyMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
        }
    }

    /**
     * A new adapter is built on every result, since results was cleared and refilled.
     */
    private void showResults() {
        adapter = new SearchResultsAdapter(getActivity(), results);
        resultsView.setAdapter(adapter);

        showEmptyState();
    }

    public void showEmptyState() {
        // emptyContainer is not hidden in this branch; on the result path onStart has already
        // hidden it.
        if (results.size() > 0) {
            resultsContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            // Removes the previous panel so only one is shown.
            emptyContainer.removeAllViews();

            LayoutInflater mInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = null;
            // The panel layout follows emptyMessage: no-data, no-connection or server error.
            if (emptyMessage.equals(getString(R.string.err_no_data_found))) {
                v = mInflater.inflate(R.layout.layout_err_nodata, null, false);
            } else if (emptyMessage.equals(getString(R.string.err_internet_not_conn))) {
                v = mInflater.inflate(R.layout.layout_err_internet, null, false);
            } else if (emptyMessage.equals(getString(R.string.err_server))) {
                v = mInflater.inflate(R.layout.layout_err_server, null, false);
            }

            TextView msg = v.findViewById(R.id.tv_empty_msg);
            msg.setText(emptyMessage);

            View btnTry = v.findViewById(R.id.btn_empty_try);
            btnTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry runs the search again with the stored query.
                    search();
                }
            });

            View btnDownload = v.findViewById(R.id.btn_empty_downloads);
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent1);
                }
            });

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
