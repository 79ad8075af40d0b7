/*
 * Builds the search results screen as a vertical list of sections, each with a title, a "view all"
 * link and a nested horizontal RecyclerView. The view type comes from the section's type string;
 * onBindViewHolder gives each nested list an adapter of the matching kind, and onCreateViewHolder
 * wires taps and the link. Taps on album, artist, category and playlist cards record the tapped
 * section in selectedPosition, then pass the item index and a localised type label to
 * ActionHandler. The listener passed to ActionHandler turns that label and index back into an item
 * of the recorded section, and song taps first load AppState's shared queue. openViewAll stacks
 * the full search screen for one section kind.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.MainActivity;
import com.cyteria.acapella.PlayerService;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByCatActivity;
import com.cyteria.acapella.SongByServerPlaylistActivity;

import java.util.ArrayList;

import app.fragment.AlbumsFragment2;
import app.fragment.ArtistsFragment2;
import app.fragment.CategoriesFragment2;
import app.fragment.PlaylistsFragment;
import app.fragment.SongSearchFragment;
import app.listener.ItemClickCallback;
import app.listener.SongClickListener;
import app.model.Artist;
import app.util.ActionHandler;
import app.util.AppState;
import util.RecyclerItemClickListener;

public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.SectionHolder> {

    static final int viewTypeSongs = 0;
    static final int viewTypeAlbums = 1;
    static final int viewTypeArtists = 2;
    static final int viewTypeCategories = 3;
    static final int viewTypePlaylists = 4;

    /**
     * Each entry is one result section; its type string chooses the row kind and its getters
     * supply the matching item list.
     */
    ArrayList<Artist> sections;
    Context context;

    ActionHandler actionHandler;

    /**
     * Set when a nested card is tapped and read later by the listener to pick the section the
     * index belongs to.
     */
    int selectedPosition = 0;

    public SearchResultsAdapter(Context context, ArrayList<Artist> sections) {
        this.context = context;
        this.sections = sections;
        // Instance field initialisers run before the constructor body, so listener is already set
        // here even though it is declared further down.
        actionHandler = new ActionHandler(context, listener);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a section of type "artist" maps to 2; any string not listed, including a songs
        // section, falls through to the songs type.
        switch (sections.get(position).getType()) {
            case "album":
                return viewTypeAlbums;
            case "artist":
                return viewTypeArtists;
            case "category":
                return viewTypeCategories;
            case "playlist":
                return viewTypePlaylists;
            default:
                return viewTypeSongs;
        }
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every section kind shares this layout and differs only by the nested adapter set during
        // binding.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
        final SectionHolder holder = new SectionHolder(v);
        // song rows handle their own taps (HomeSongAdapter)
        if (viewType != viewTypeSongs) {
            // This touch listener is added when the holder is created, so each holder gets exactly
            // one, and it keeps working after the holder is rebound to another section of the same
            // view type.
            holder.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The section row is read at tap time, because a recycled holder can be bound
                    // to a different section than the one it was created for.
                    selectedPosition = holder.getAbsoluteAdapterPosition();
                    // position is the index inside the nested list, while selectedPosition says
                    // which section it belongs to; the two are combined in the listener.
                    actionHandler.onItemSelected(position, getItemType(viewType));
                }
            }));
        }
        // viewType is captured when the holder is created, which stays correct because
        // RecyclerView reuses a holder only for the same view type.
        holder.viewAllView.setOnClickListener(view -> openViewAll(viewType));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final SectionHolder holder, int position) {
        // final so the song click listener can read this section's songs when a tap comes later.
        final Artist section = sections.get(position);
        holder.titleView.setText(section.getTitle());
        switch (getItemViewType(position)) {
            case viewTypeSongs:
                // A new nested adapter is built on every bind, so a recycled row always shows the
                // section it is now bound to.
                holder.recyclerView.setAdapter(new HomeSongAdapter(context, section.getSongs(), new SongClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Without a network connection the tap only shows a toast and neither the
                        // queue nor the current index changes.
                        if (actionHandler.isNetworkAvailable()) {
                            AppState.isOnline = true;
                            // the queue belongs to this query's results
                            String queueSource = "search".concat(AppState.searchQuery);
                            if (!AppState.currentSource.equals(queueSource)) {
                                AppState.songs.clear();
                                AppState.songs.addAll(section.getSongs());
                                AppState.currentSource = queueSource;
                                // Set only when the queue was replaced, as a signal for whatever
                                // reads the shared queue.
                                AppState.needsRefresh = true;
                            }
                            AppState.currentIndex = position;
                            // The songs label routes this to the listener branch that starts
                            // PlayerService with ACTION_PLAY.
                            actionHandler.onItemSelected(position, context.getString(R.string.songs));
                        } else {
                            Toast.makeText(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onEmpty() {

                    }
                }));
                break;
            case viewTypeAlbums:
                holder.recyclerView.setAdapter(new AlbumAdapter2(context, section.getAlbums()));
                break;
            case viewTypeArtists:
                holder.recyclerView.setAdapter(new ArtistAdapter2(section.getArtists()));
                break;
            case viewTypeCategories:
                holder.recyclerView.setAdapter(new CategoryAdapter2(section.getCategories()));
                break;
            case viewTypePlaylists:
                holder.recyclerView.setAdapter(new PlaylistHomeAdapter(section.getPlaylists()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per section; the items inside a section are counted by its nested adapter.
        return sections.size();
    }

    /**
     * The labels returned here are the same string resources the listener compares against, so
     * both sides must keep using the same resources. Songs rows never get here because their touch
     * listener is not added, and the default covers playlists.
     */
    private String getItemType(int viewType) {
        switch (viewType) {
            case viewTypeAlbums:
                return context.getString(R.string.albums);
            case viewTypeArtists:
                return context.getString(R.string.artist);
            case viewTypeCategories:
                return context.getString(R.string.categories);
            default:
                return context.getString(R.string.playlist);
        }
    }

    // the search screens of one kind read AppState.searchQuery
    private void openViewAll(int viewType) {
        Fragment fragment;
        String title;
        // Whatever title is chosen here also serves as the fragment tag, the back stack entry name
        // and the action bar title.
        switch (viewType) {
            case viewTypeAlbums:
                fragment = new AlbumsFragment2();
                title = context.getString(R.string.search_albums);
                break;
            case viewTypeArtists:
                fragment = new ArtistsFragment2();
                title = context.getString(R.string.search_artist);
                break;
            case viewTypeCategories:
                fragment = new CategoriesFragment2();
                title = context.getString(R.string.search_categories);
                break;
            case viewTypePlaylists:
                fragment = new PlaylistsFragment();
                title = context.getString(R.string.search_playlist);
                break;
            default:
                fragment = new SongSearchFragment();
                title = context.getString(R.string.search_songs);
                break;
        }

        // context must be an AppCompatActivity here, and a MainActivity for the action bar call
        // below; otherwise the casts throw ClassCastException.
        FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        //replace current fragment
        transaction.hide(((AppCompatActivity) context).getSupportFragmentManager()
                .getFragments().get(((AppCompatActivity) context)
                        .getSupportFragmentManager().getBackStackEntryCount()));
        // The new screen is added on top rather than swapped in, and the hidden one keeps its
        // state underneath.
        transaction.add(R.id.fragment, fragment, title);
        // Pressing back reverses the hide and add, showing the previous fragment again.
        transaction.addToBackStack(title);
        // commit is asynchronous, so the fragment is attached on a later main-thread pass, while
        // the title below changes at once.
        transaction.commit();
        ((MainActivity) context).getSupportActionBar().setTitle(title);
    }

    class SectionHolder extends RecyclerView.ViewHolder {
        TextView titleView, viewAllView;
        RecyclerView recyclerView;

        SectionHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rv_home_cat);
            titleView = v.findViewById(R.id.tv_home_title);
            viewAllView = v.findViewById(R.id.tv_home_view_all);
            // The horizontal layout manager is set once per holder; only the nested adapter
            // changes from one bind to the next.
            LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(lm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * type is a localised label, and i indexes the item list of the section stored in
     * selectedPosition, so that field must be set before this runs.
     */
    ItemClickCallback listener = new ItemClickCallback() {
        @Override
        public void onItemClick(int i, String type) {
            // The songs branch needs no index because the song click handler has already set
            // AppState's queue and currentIndex.
            if (type.equals(context.getString(R.string.songs))) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                context.startService(intent);
            } else if (type.equals(context.getString(R.string.artist))) {
                Intent navigate = new Intent(context, SongByCatActivity.class);
                navigate.putExtra("type", context.getString(R.string.artist));
                // Example: with selectedPosition 1 and i 3, the id and name come from the fourth
                // artist of the second section.
                navigate.putExtra("id", sections.get(selectedPosition).getArtists().get(i).getId());
                navigate.putExtra("name", sections.get(selectedPosition).getArtists().get(i).getName());
                context.startActivity(navigate);
            } else if (type.equals(context.getString(R.string.albums))) {
                Intent navigate = new Intent(context, SongByCatActivity.class);
                navigate.putExtra("type", context.getString(R.string.albums));
                navigate.putExtra("id", sections.get(selectedPosition).getAlbums().get(i).getId());
                navigate.putExtra("name", sections.get(selectedPosition).getAlbums().get(i).getName());
                context.startActivity(navigate);
            } else if (type.equals(context.getString(R.string.categories))) {
                Intent navigate = new Intent(context, SongByCatActivity.class);
                navigate.putExtra("type", context.getString(R.string.categories));
                navigate.putExtra("id", sections.get(selectedPosition).getCategories().get(i).getId());
                navigate.putExtra("name", sections.get(selectedPosition).getCategories().get(i).getName());
                context.startActivity(navigate);
            } else if (type.equals(context.getString(R.string.playlist))) {
                Intent navigate = new Intent(context, SongByServerPlaylistActivity.class);
                // Playlists go to a different screen, which receives the whole Playlist object as
                // the "item" extra instead of an id and name.
                navigate.putExtra("item", sections.get(selectedPosition).getPlaylists().get(i));
                context.startActivity(navigate);
            }
        }
    };
}
