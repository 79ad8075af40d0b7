/*
 * Shows the device's artists from MediaStore in a three-column grid, filled in the background the
 * first time the fragment becomes visible. setUserVisibleHint starts ArtistLoadTask, which fills
 * the static AppState.artists list through loadArtists and then, on the main thread, binds it
 * through setupAdapter and shows either the grid or an empty-state panel. Tapping an artist goes
 * through viewHelper, whose callback opens SongByOfflineActivity with the artist type, id and
 * name. Typing in the search menu filters the adapter.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByOfflineActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.adapter.ArtistAdapter;
import app.util.ActionHandler;
import app.util.AppState;
import util.RecyclerItemClickListener;
import app.listener.ItemClickCallback;
import app.model.ArtistItem;

public class ArtistsFragment extends Fragment {
    private ActionHandler viewHelper;
    private RecyclerView artistsView;
    private ArtistAdapter adapter;
    private CircularProgressBar progressBar;
    private FrameLayout emptyView;
    /**
     * Set in onCreateView from a string resource; updateEmptyState places this text in the empty
     * panel.
     */
    private String emptyMessage = "";
    private SearchView searchView;
    /**
     * Becomes true only in setupAdapter. setUserVisibleHint launches a load task only while it is
     * false, and onCreateView resets it for a new view.
     */
    private Boolean loaded = false;

    // Search
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            // searchView is assigned in onCreateOptionsMenu right before this listener is
            // attached, so it is non-null here. Text changes while the field is collapsed are
            // ignored.
            if (adapter != null && !searchView.isIconified()) {
                adapter.getFilter().filter(query);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        @Override
        public boolean onQueryTextSubmit(String newText) { return false; };
    };


    // Methods
    @SuppressLint("Range")
    private void loadArtists(){
        try {
            if (getActivity() != null) {
                Uri musicUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
                String[] projection = {
                        MediaStore.Audio.Artists._ID,
                        MediaStore.Audio.Artists.ARTIST,
                };
                Cursor musicCursor = getActivity().getContentResolver().query(musicUri, projection, null, null, null);
                // An empty result makes moveToFirst return false, so no artists are added and the
                // empty panel shows afterwards.
                if (musicCursor != null && musicCursor.moveToFirst()) {
                    do {
                        String id = String.valueOf(musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Artists._ID)));
                        String name = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                        // The last two fields receive the literal text "null", not a Java null.
                        AppState.artists.add(new ArtistItem(id, name, "null", "null"));
                    } while (musicCursor.moveToNext());
                }
                // Closes a non-null cursor even when it held no rows.
                if (musicCursor != null) {
                    musicCursor.close();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs on the main thread from onPostExecute. The adapter is created only while the field is
     * null, which onCreateView guarantees once per view; every call ends by updating visibility.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new ArtistAdapter(getActivity(), AppState.artists);
            artistsView.setAdapter(adapter);
            loaded = true;
            // Created on the main thread, so this Handler queues refresh on the UI thread one
            // second (1000 ms) later. Exceptions from refresh are printed only.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        adapter.refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
        updateEmptyState();
    }
    public void updateEmptyState() {
        // Uses the shared list's size, not the adapter's filtered count.
        if (AppState.artists.size() > 0) {
            artistsView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else  {
            artistsView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Removing old children first keeps repeated calls from adding duplicate panels.
            emptyView.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Local variable shadowing the field; the container is reached through this.emptyView
            // when the panel is attached.
            View emptyView = inflater.inflate(R.layout.layout_err_nodata, null, false);
            ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(emptyMessage);
            emptyView.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            // Downloads is the only active button on this panel; retry and music library are
            // hidden.
            emptyView.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            emptyView.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);
            this.emptyView.addView(emptyView);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first ensures the menu holds just this fragment's search item.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        // On tap, the callback looks up the artist at that position in the adapter and passes its
        // id and name, plus the artist label as the type.
        viewHelper = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String url) {
                Intent intent        = new Intent(getActivity(), SongByOfflineActivity.class);
                intent.putExtra("type",  getString(R.string.artist));
                intent.putExtra("id",   adapter.getArtist(position).getId());
                intent.putExtra("name", adapter.getArtist(position).getName());
                startActivity(intent);
            }
        });
        emptyMessage = getString(R.string.err_no_artist_found);
        progressBar = view.findViewById(R.id.pb_cat);
        emptyView = view.findViewById(R.id.fl_empty);
        artistsView =  view.findViewById(R.id.rv_cat);
        adapter = null;
        loaded = false;
        // Three columns; for example seven artists give three rows, with one cell in the last row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        artistsView.setLayoutManager(layoutManager);
        artistsView.setItemAnimator(new DefaultItemAnimator());
        artistsView.setHasFixedSize(true);
        // Taps go to viewHelper with the position and an empty URL; viewHelper was built with the
        // callback above.
        artistsView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                viewHelper.onItemSelected(position,"");
            }

        }));
        // Required so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // artistsView is null before onCreateView, so an early visibility hint does not start a
        // task.
        if (isVisibleToUser && artistsView != null) {
            if (!loaded) {
                ArtistLoadTask task = new ArtistLoadTask();
                task.execute();
            }

        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    class ArtistLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Queries MediaStore only when the shared list is empty, so later fragment instances
            // reuse the artists already loaded.
            if (AppState.artists.size() == 0) {
                loadArtists();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Views are touched only while the fragment is still attached.
            if (getActivity() != null) {
                setupAdapter();
                progressBar.setVisibility(View.GONE);
            }
        }
        @Override
        protected void onPreExecute() {
            // Only the spinner is visible while the task runs.
            emptyView.setVisibility(View.GONE);
            artistsView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

    }
    /**
     * Returns a new fragment with no arguments bundle set.
     */
    public static ArtistsFragment newInstance(int pos) {
        ArtistsFragment fragment = new ArtistsFragment();
        return fragment;
    }
}
