/*
 * Lists the artists of one section in a three-column grid, fetched one page at a time. loadArtists
 * sends the page number, section id and user id. The listener's onEnd adds the returned artists,
 * moves page on, and creates or refreshes the adapter. Scrolling to the end requests more through
 * EndlessScrollListener, held back by endReached and loadingMore. showEmptyState shows either the
 * grid or an error panel chosen by errorMessage. Selecting an artist starts SongByCatActivity with
 * the artist type, id and name.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ArtistAdapter;
import app.async.ArtistListTask;
import interfaces.ArtistListener;
import app.listener.ItemClickCallback;
import app.model.ArtistItem;
import app.util.ActionHandler;
import app.util.EndlessScrollListener;
import app.util.SessionManager;
import util.RecyclerItemClickListener;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.OfflineMusicActivity;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByCatActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

// all the artists of a home section ("id"), opened by its "view all"
public class ArtistFragment extends Fragment {

    private ActionHandler helper;
    private RecyclerView recyclerView;
    private ArtistAdapter adapter;
    private ArrayList<ArtistItem> artists;
    private CircularProgressBar progressBar;
    private FrameLayout emptyContainer;
    private GridLayoutManager layoutManager;
    /**
     * Must equal one of the three error texts tested in showEmptyState, since that test picks
     * which panel to inflate.
     */
    private String sectionId, errorMessage = "";
    /**
     * Page sent with the next request; only a page that returns artists moves it forward.
     */
    private int page = 1;
    /**
     * endReached blocks paging once a page comes back empty; loadingMore keeps scrolling from
     * starting a second request while one is pending.
     */
    private Boolean endReached = false, loadingMore = false;

    private void loadArtists() {
        if (helper.isNetworkAvailable()) {
            String url = "https://music.example/api/v1/home_collections";
            new ArtistListTask(new ArtistListener() {
                @Override
                public void onStart() {
                    // Only the first load hides the grid behind the spinner; later pages load
                    // while the grid stays visible.
                    if (artists.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String status, String code, String message, ArrayList<ArtistItem> items) {
                    // A detached fragment has no activity, and getString would throw, so a late
                    // reply is dropped.
                    if (getActivity() != null) {
                        if (status.equals("1")) {
                            // For code -1 the unauthorized-access error is shown, and neither
                            // artists nor page change.
                            if (!code.equals("-1")) {
                                if (items.size() != 0) {
                                    page++;
                                    artists.addAll(items);
                                    showArtists();
                                } else {
                                    // No more artists: paging stops and the footer goes. The
                                    // no-artist panel shows only if artists is still empty;
                                    // otherwise the grid remains.
                                    endReached = true;
                                    if (adapter != null) adapter.hideFooter();
                                    errorMessage = getString(R.string.err_no_artist_found);
                                    showEmptyState();
                                }
                            } else {
                                helper.showError(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            // Because page stays the same, a retry or the next scroll requests
                            // that page once more.
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                        // Cleared whatever the outcome, so a failed page does not stop later
                        // scroll loads.
                        loadingMore = false;
                    }
                }
            }, helper.buildRequest(url, page, "", "", "", "", sectionId, "", "", "", "", "", "", "", "", new SessionManager(getActivity()).getUserId(), "", null)).execute(url);
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
            // Reset so that scrolling can try again after the connection returns.
            loadingMore = false;
        }
    }

    /**
     * The first page with artists creates the adapter, and showEmptyState then shows the grid;
     * later pages just notify it.
     */
    private void showArtists() {
        if (adapter == null) {
            adapter = new ArtistAdapter(getActivity(), artists);
            recyclerView.setAdapter(adapter);
            showEmptyState();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        // The tapped position indexes artists directly, and the intent's type tells
        // SongByCatActivity to load an artist.
        helper = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String type) {
                Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                intent.putExtra("type", getString(R.string.artist));
                intent.putExtra("id", artists.get(position).getId());
                intent.putExtra("name", artists.get(position).getName());
                startActivity(intent);
            }
        });
        // Requires an arguments bundle with "id"; without one this line throws.
        sectionId = getArguments().getString("id");
        artists = new ArrayList<>();
        progressBar = view.findViewById(R.id.pb_cat);
        emptyContainer = view.findViewById(R.id.fl_empty);
        recyclerView = view.findViewById(R.id.rv_cat);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With three columns, the loading footer gets all 3 spans so it fills its row,
                // while each artist takes 1.
                return adapter.isLoadingFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                helper.onItemSelected(position, "");
            }
        }));
        // A scroll to the end starts one more page unless paging is over or a load is in flight.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int p, int total) {
                if (!endReached && !loadingMore) {
                    loadingMore = true;
                    loadArtists();
                }
            }
        });
        loadArtists();
        return view;
    }

    /**
     * When artists exist, the grid is shown and the panel hidden. Otherwise the panel is emptied
     * first, so calls never pile up views, then filled with the layout matching errorMessage and
     * wired to retry, downloads and the music library.
     */
    public void showEmptyState() {
        if (artists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (errorMessage.equals(getString(R.string.err_no_artist_found))) {
                view = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                view = inflater.inflate(R.layout.layout_err_server, null);
            }
            TextView textView = view.findViewById(R.id.tv_empty_msg);
            textView.setText(errorMessage);
            // Retry loads the current page directly, without the endReached or loadingMore checks.
            view.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadArtists();
                }
            });
            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), DownloadActivity.class));
                }
            });
            view.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
                }
            });
            emptyContainer.addView(view);
        }
    }
}
