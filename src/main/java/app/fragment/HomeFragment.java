/*
 * Shows the home screen's sections, fetched from the server in one request, and offers a search
 * box that opens a separate results screen. loadHome sends the recent song ids from HomeController
 * together with the user id. On success it hands the returned sections to a HomeAdapter and, if
 * the shared AppState queue is empty, fills it with the first section that has songs. The empty
 * view is built once in onCreateView with retry and offline shortcuts, and updateListVisibility
 * switches between it and the list. A static Tabs instance lets outside code open the recently
 * played screen through this fragment.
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

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeAdapter;
import app.async.HomeTask;

import app.listener.HomeListener;
import app.listener.ItemClickCallback;

import com.cyteria.acapella.BaseActivity;
import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.MainActivity;
import com.cyteria.acapella.OfflineMusicActivity;
import com.cyteria.acapella.R;

import app.model.Artist;
import app.model.Song;

import app.util.ActionHandler;
import app.util.AppState;
import app.utils.HomeController;
import app.util.SessionManager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    // the home screen's tabs: 1 is the recently played list (HomeAdapter: "view all" of the Recent row)
    public static Tabs tabs;

    /**
     * Being an inner class, each instance is bound to the fragment that created it, and it
     * requires the host activity to be a MainActivity. Only position 1 opens LatestFragment; other
     * positions are ignored.
     */
    public class Tabs {
        public void selectTab(int position) {
            if (position == 1) {
                ((MainActivity) getActivity()).openFragment(new LatestFragment(), getString(R.string.nav_recently_played));
            }
        }
    }

    /**
     * Its click callback does nothing; here it is used only to check the network, build the
     * request and handle auth errors.
     */
    ActionHandler songController;
    /**
     * Supplies the recent song ids sent with the home request.
     */
    HomeController homeController;
    RecyclerView recyclerView;
    ArrayList<Artist> artists;
    CircularProgressBar progressBar;
    HomeAdapter homeAdapter;
    FrameLayout emptyView;
    private String emptyMessage;
    /**
     * Driven by artists, which holds every section received so far.
     */
    private void updateListVisibility() {
        if (artists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadHome() {
        if (songController.isNetworkAvailable()) {
            HomeTask homeTask = new HomeTask(new HomeListener() {

                @Override
                public void onEnd(String responseCode, String authKey, ArrayList<Artist> homeItems) {
                    if (getActivity() != null) {
                        if (responseCode.equals("1")) {
                            // Fills the shared queue only when it is empty. The first section with
                            // at least one song is copied in and its first song is shown in the
                            // host's player info with source "home"; break skips the rest. For
                            // sections holding 0, 4 and 6 songs, the 4 songs are queued.
                            if (AppState.songs.size() == 0 && homeItems.size() > 0) {
                                for (int i = 0; i < homeItems.size(); i++) {
                                    ArrayList<Song> sectionSongs = homeItems.get(i).getSongs();
                                    if (sectionSongs.size() > 0) {
                                        AppState.songs.addAll(homeItems.get(i).getSongs());
                                        ((BaseActivity) getActivity()).updateSongInfo(AppState.songs.get(0), "home");
                                        break;
                                    }
                                }
                            }
                            // artists only feeds updateListVisibility; the adapter receives just
                            // this response's sections.
                            artists.addAll(homeItems);
                            homeAdapter = new HomeAdapter(getActivity(), homeItems);
                            recyclerView.setAdapter(homeAdapter);
                            updateListVisibility();
                            emptyMessage = getString(R.string.err_no_artist_found);
                        }
                        else if (responseCode.equals("-2")) {
                            songController.handleAuthError(authKey);
                            updateListVisibility();
                        }
                        else {
                            emptyMessage = getString(R.string.err_server);
                            updateListVisibility();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStart() {
                    // Hides both the list and the empty view while the spinner runs.
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }, songController.buildRequest("https://api.music.example/api/v1/home", 0,"",homeController.getRecentSongIds("10"),"","","","","","","","","","",
                    "", new SessionManager(getActivity()).getUserId(),"",null));
            homeTask.execute("https://api.music.example/api/v1/home");
        }
        else {
            // Shows the offline layout built in onCreateView; emptyMessage is stored but not
            // placed into it.
            emptyMessage = getString(R.string.err_internet_not_conn);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);
        // Replaced on each view creation, so the static field points at the newest fragment.
        tabs = new Tabs();

        songController = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String filter) {
            }
        });

        artists = new ArrayList<>();
        homeController = new HomeController(getActivity());

        recyclerView = view.findViewById(R.id.rv_home);
        final LinearLayoutManager layoutManager  = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        final DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        // Tells the RecyclerView its size does not change with the adapter's contents.
        recyclerView.setHasFixedSize(true);

        progressBar = view.findViewById(R.id.pb_home);
        emptyView = view.findViewById(R.id.fl_empty);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);

        // The empty view holds only this internet error layout, inflated once and shown for every
        // failure or empty result.
        View emptyLayout = layoutInflater.inflate(R.layout.layout_err_internet, null);
        emptyView.addView(emptyLayout);

        View btnTryAgain = emptyLayout.findViewById(R.id.btn_empty_try);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void  onClick(View v) {
                // Retries the whole home request.
                loadHome();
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
        loadHome();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Typing does nothing. On submit, the query is stored in AppState with spaces replaced by %20,
     * so "live set" becomes "live%20set". A SearchFragment is then added over the hidden home
     * fragment in a transaction put on the back stack, so Back returns to home.
     */
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            AppState.searchQuery = query.replace(" ", "%20");

            SearchFragment searchFragment = new SearchFragment();
            FragmentManager fragmentManager = getParentFragmentManager();

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Requires the home fragment to have been added under the tag R.string.home; the
            // search fragment is added under R.string.search.
            transaction.hide(fragmentManager.findFragmentByTag(getString(R.string.home)));
            transaction.add(R.id.fragment, searchFragment, getString(R.string.search));
            transaction.addToBackStack(getString(R.string.search));
            transaction.commit();

            return true;
        }
    };
}
