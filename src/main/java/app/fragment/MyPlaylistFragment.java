/*
 * Lists the user's own playlists in a two-column grid and lets the user create new ones from a
 * bottom sheet. Unlike the album and artist screens, it reads playlists synchronously in
 * onCreateView through HomeController. The playlists list is handed to PlaylistAdapter, and after
 * each add it is refilled in place from the controller's result. Both addPlaylist and the
 * adapter's onEmpty callback call updateEmptyState, and onDestroy closes the controller and the
 * adapter's database.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.OfflineMusicActivity;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByMyPlaylistActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.adapter.PlaylistAdapter;
import app.util.ActionHandler;
import app.utils.HomeController;
import app.listener.ItemClickCallback;
import app.listener.SongClickListener;
import app.model.PlaybackEvent;

public class MyPlaylistFragment extends Fragment {
    HomeController playlistDb;
    ActionHandler viewHelper;
    RecyclerView playlistView;
    MaterialCardView cardView;
    PlaylistAdapter adapter;
    /**
     * The list object given to PlaylistAdapter. addPlaylist clears and refills this same object
     * rather than assigning a new list.
     */
    ArrayList<PlaybackEvent> playlists;
    FrameLayout emptyView;
    androidx.appcompat.widget.SearchView searchView;

    // Search listener
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            // searchView is assigned in onCreateOptionsMenu before this listener is set on it.
            // Changes made while the field is collapsed are skipped.
            if (adapter != null && !searchView.isIconified()) {
                adapter.getFilter().filter(query);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        @Override
        public boolean onQueryTextSubmit(String newText) { return false; };
    };

    // Add new playlist
    private void addPlaylist(EditText et_add_playlist, BottomSheetDialog dialog, View view) {
        if(!et_add_playlist.getText().toString().trim().isEmpty()) {
            playlists.clear();
            // The controller's returned list replaces the contents, so the grid reflects whatever
            // the controller reports after the insert.
            playlists.addAll(playlistDb.addPlaylist(et_add_playlist.getText().toString(), true));
            Toast.makeText(getActivity(), getString(R.string.playlist_added), Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            updateEmptyState();
            dialog.dismiss();
        }
    }

    // Update empty state
    private void updateEmptyState() {
        // Uses the fragment's own list; the adapter's onEmpty callback also leads here.
        if (playlists.size() > 0) {
            emptyView.setVisibility(View.GONE);
            playlistView.setVisibility(View.VISIBLE);
        } else  {
            emptyView.setVisibility(View.VISIBLE);
            playlistView.setVisibility(View.GONE);
            // Clearing first stops repeated calls from stacking several panels in the container.
            emptyView.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Local variable shadowing the field; it is attached via this.emptyView at the end.
            View emptyView = inflater.inflate(R.layout.layout_err_nodata, null, false);
            ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_playlist_found));
            emptyView.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            emptyView.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            // Unlike the album and artist screens, this panel keeps the music-library button and
            // opens OfflineMusicActivity from it.
            emptyView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });
            this.emptyView.addView(emptyView);
        }
    }

    // Dismiss add playlist dialog
    private static void dismissDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    // Show add playlist dialog
    public void showAddPlaylistDialog( ) {

        // getActivity() must be non-null here, since the input manager, the dialog and the colour
        // lookup all use it.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getLayoutInflater().inflate(R.layout.layout_bottomsheet_add_playlist, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(view);
        // Makes the sheet's own container transparent, so the rounded background set on
        // cl_add_playlist below is what the user sees.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();

        ConstraintLayout cl_add_playlist = dialog.findViewById(R.id.cl_add_playlist);
        MaterialButton button_add_playlist = dialog.findViewById(R.id.button_add_playlist);
        MaterialButton button_add_playlist_cancel = dialog.findViewById(R.id.button_add_playlist_cancel);
        EditText et_add_playlist       = dialog.findViewById(R.id.et_add_playlist);

        cl_add_playlist.setBackground( viewHelper.createRoundedDrawable(ContextCompat.getColor(getActivity(), R.color.bg_bottom_sheet), 30, 30, 0, 0));
        // Add calls addPlaylist, which dismisses the dialog only after a non-blank name is saved;
        // Cancel always dismisses.
        button_add_playlist.setOnClickListener(v -> addPlaylist(et_add_playlist, dialog, v));
        button_add_playlist_cancel.setOnClickListener(v -> dismissDialog(dialog, v));

        // Posted to run on a later turn of the main loop, after the dialog has been shown, before
        // asking for the keyboard and focusing the name field.
        new Handler().post( new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_add_playlist, 0);
                et_add_playlist.requestFocus();
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this fragment's search item in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (androidx.appcompat.widget.SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_playlist, container, false);
        // Opened here and closed in onDestroy, so the controller is valid for the fragment's whole
        // lifetime.
        playlistDb = new HomeController(getActivity());
        viewHelper = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String url) {
                // Passes the whole playlist object at the tapped position to
                // SongByMyPlaylistActivity under the "item" key.
                Intent intent = new Intent(getActivity(), SongByMyPlaylistActivity.class);
                intent.putExtra("item",  adapter.getPlaylist(position));
                startActivity(intent);
            }
        });
        playlists = new ArrayList<>();
        // Loaded on the main thread before the adapter is built, so the first updateEmptyState
        // call sees the stored playlists.
        playlists.addAll(playlistDb.loadPlaylists(true));
        cardView = view.findViewById(R.id.cv_my_playlist);
        emptyView = view.findViewById(R.id.fl_empty);
        playlistView = view.findViewById(R.id.rv_myplaylist);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        playlistView.setLayoutManager(layoutManager);
        playlistView.setItemAnimator(new DefaultItemAnimator());
        playlistView.setNestedScrollingEnabled(false);
        // The card opens the add-playlist bottom sheet.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPlaylistDialog();
            }
        });

        // Taps are forwarded to viewHelper with an empty URL, and onEmpty re-runs the empty-state
        // check.
        adapter = new PlaylistAdapter(getActivity(), playlists, new SongClickListener() {
            @Override
            public void onItemClick(int position) {
                viewHelper.onItemSelected(position, "");
            }
            @Override
            public void onEmpty() {
                updateEmptyState();
            }
        }, true);
        playlistView.setAdapter(adapter);
        updateEmptyState();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroy() {
        // The controller is always closed; the adapter's database is closed only if an adapter was
        // created.
        playlistDb.close();
        if (adapter  != null) {
            adapter.closeDatabase();
        }
        super.onDestroy();
    }

}
