/*
 * Builds the home screen as a vertical list of sections, one per Artist entry, whose type string
 * picks a view type and so a holder class. Most sections hold a horizontal RecyclerView with its
 * own child adapter, a title and a view-all link; a slider entry gets a banner pager and unknown
 * types a progress bar. Child taps store the section row in selectedPosition and go through
 * actionHandler, built with the listener field, which opens an activity or starts playback.
 * View-all links push fragments onto the back stack, and song taps rewrite the shared queue in
 * AppState.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.AlbumFragment;
import app.fragment.ArtistFragment;
import app.fragment.CategoriesFragment;
import app.fragment.CategorySongsFragment;
import app.fragment.HomeFragment;
import app.fragment.PlaylistFragment;
import app.fragment.TrendingSongsFragment;

import app.listener.ItemClickCallback;
import app.listener.SongClickListener;

import com.cyteria.acapella.MainActivity;
import com.cyteria.acapella.PlayerService;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByCatActivity;
import com.cyteria.acapella.SongByServerPlaylistActivity;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import app.model.Artist;

import app.util.ActionHandler;
import app.util.AppState;
import util.RecyclerItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; each code
     * maps to one holder class, and 0 is the fallback for any type string not listed in the
     * switch.
     */
    final int viewTypeDefault = 0;
    final int viewTypeBanner = 1;
    final int viewTypeSongs = 2;
    final int viewTypeArtists = 3;
    final int viewTypeAlbums = 4;
    final int viewTypeCategories = 5;
    final int viewTypePlaylists = 6;
    final int viewTypeRecent = 7;

    /**
     * Section list held by reference; each entry carries a type string plus the id, title and
     * child lists that its holder reads during binding and in click handlers.
     */
    ArrayList<Artist> items;
    Context context;

    ActionHandler actionHandler;

    /**
     * Adapter row of the section whose child was last tapped; each tap handler sets it just before
     * calling actionHandler, so listener can tell which section's child list the tapped index
     * belongs to.
     */
    int selectedPosition = 0;

    public HomeAdapter(Context context, ArrayList<Artist> items) {
        this.context = context;
        this.items = items;
        // listener is assigned by a field initializer, which runs before this constructor body, so
        // actionHandler is always handed a non-null callback here.
        actionHandler = new ActionHandler(context, listener);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a section's id shifts when rows are added or removed above it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the entry's type string to a view type, e.g. "album" gives 4 and "slider" gives 1;
        // any other string falls to 0 and is shown as a progress bar, and a null type throws from
        // the string switch.
        switch(items.get(position).getType()) {
            case "artist":
                return viewTypeArtists;
            case "song":
                return viewTypeSongs;
            case "album":
                return viewTypeAlbums;
            case "category":
                return viewTypeCategories;
            case "playlist":
                return viewTypePlaylists;
            case "recent":
                return viewTypeRecent;
            case "slider":
                return viewTypeBanner;
            default:
                return viewTypeDefault;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The six section types other than banner and fallback inflate the same section layout and
        // differ only in holder class, which onBindViewHolder tells apart with instanceof to
        // decide what to fill in.
        if (viewType == viewTypeBanner) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_banner, parent, false);
            return new HomeAdapter.BannerHolder(v);
        }
        else if (viewType == viewTypeCategories) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new HomeAdapter.CategoryHolder(v);
        }
        else if (viewType == viewTypeArtists) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new HomeAdapter.ArtistHolder(v);
        }
        else if (viewType == viewTypeAlbums) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new HomeAdapter.AlbumHolder(v);
        }
        else if (viewType == viewTypePlaylists) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new HomeAdapter.PlaylistHolder(v);
        }
        else if (viewType == viewTypeRecent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new HomeAdapter.RecentHolder(v);
        }
        else if (viewType == viewTypeSongs) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new HomeAdapter.SongHolder(v);
        }
        else {
            // Reached for view type 0, i.e. any entry whose type string matched no case.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new HomeAdapter.ProgressHolder(v);
        }
    }

    /**
     * Opens the full artist screen for this section: the fragment gets ishome true and the section
     * id, is added on top of the current fragment, which is hidden rather than removed, and is put
     * on the back stack under the localized artist label so popping it reverses the transaction.
     */
    private void openArtistFragment(final RecyclerView.ViewHolder holder, View view) {
        Fragment fragment = new ArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ishome", true);
        // The row is read from the holder when the link is clicked, not captured at bind time.
        bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
        fragment.setArguments(bundle);

        // The context must be an AppCompatActivity here, and a MainActivity for the title update
        // that follows, or these casts throw ClassCastException.
        FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        //replace current fragment
        transaction.hide(((AppCompatActivity) context).getSupportFragmentManager()
                .getFragments().get(((AppCompatActivity) context)
                        .getSupportFragmentManager().getBackStackEntryCount()));
        // The hide above picks the fragment whose index in getFragments equals the back-stack
        // count: with only the root fragment and an empty stack that is index 0, and after one
        // pushed screen the count is 1 and index 1 is that screen, provided each push added
        // exactly one fragment.
        transaction.add(R.id.fragment, fragment, context.getString(R.string.artist));
        transaction.addToBackStack(context.getString(R.string.artist));
        transaction.commit();
        ((MainActivity)context).getSupportActionBar().setTitle(context.getString(R.string.artist));
    }

    /**
     * Same steps as openArtistFragment with AlbumFragment, tagged, stacked and titled with the
     * albums label.
     */
    private void openAlbumFragment(final RecyclerView.ViewHolder holder, View view) {
        Fragment fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ishome", true);
        bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
        fragment.setArguments(bundle);

        FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        //replace current fragment
        transaction.hide(((AppCompatActivity) context).getSupportFragmentManager()
                .getFragments().get(((AppCompatActivity) context)
                        .getSupportFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, fragment, context.getString(R.string.albums));
        transaction.addToBackStack(context.getString(R.string.albums));
        transaction.commit();
        ((MainActivity)context).getSupportActionBar().setTitle(context.getString(R.string.albums));
    }

    /**
     * Same steps as openArtistFragment with PlaylistFragment, tagged, stacked and titled with the
     * playlist label.
     */
    private void openPlaylistFragment(final RecyclerView.ViewHolder holder, View view) {
        Fragment fragment = new PlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ishome", true);
        bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
        fragment.setArguments(bundle);

        FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        //replace current fragment
        transaction.hide(((AppCompatActivity) context).getSupportFragmentManager()
                .getFragments().get(((AppCompatActivity) context)
                        .getSupportFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, fragment, context.getString(R.string.playlist));
        transaction.addToBackStack(context.getString(R.string.playlist));
        transaction.commit();
        ((MainActivity)context).getSupportActionBar().setTitle(context.getString(R.string.playlist));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.setIsRecyclable(false); // a row is filled once, so the list may not reuse it for another section
         if (holder instanceof BannerHolder){
            // Setup runs only while bannerAdapter is null, so a later bind does not replace the
            // pager adapter or reset the page the user moved to.
            if(((BannerHolder) holder).bannerAdapter == null) {
                ((BannerHolder) holder).viewPager.setFocusable(false);
                ((BannerHolder) holder).bannerAdapter = new BannerAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getBanners());
                ((BannerHolder) holder).viewPager.setAdapter(((BannerHolder) holder).bannerAdapter);
                // With more than two pages the pager starts on index 1, so the first visible page
                // has a neighbour on each side; with one or two pages it stays at index 0.
                if(((BannerHolder) holder).bannerAdapter.getCount() > 2) {
                    ((BannerHolder) holder).viewPager.setCurrentItem(1);
                }
            }
        }
        else if (holder instanceof CategoryHolder) {
            ((HomeAdapter.CategoryHolder)holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
            ((HomeAdapter.CategoryHolder) holder).categoryAdapter = new CategoryAdapter2(items.get(holder.getAbsoluteAdapterPosition()).getCategories());
            ((HomeAdapter.CategoryHolder) holder).recyclerView.setAdapter(((HomeAdapter.CategoryHolder) holder).categoryAdapter);
            ((HomeAdapter.CategoryHolder) holder).recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The section row is stored first because position here is the index inside
                    // the horizontal child list, e.g. the third category in section row 5 gives
                    // selectedPosition 5 and position 2, and listener then reads
                    // items.get(5).getCategories().get(2).
                    selectedPosition = holder.getAbsoluteAdapterPosition();
                    // The categories label is the type key listener compares against to pick its
                    // categories branch.
                    actionHandler.onItemSelected(position, context.getString(R.string.categories));
                }
            }));

            ((HomeAdapter.CategoryHolder) holder).viewAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // View all for categories builds CategoriesFragment inline with the same
                    // arguments and transaction steps as the open fragment helpers above.
                    Fragment fragment = new CategoriesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ishome", true);
                    bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                    //replace current fragment
                    transaction.hide(((AppCompatActivity) context).getSupportFragmentManager()
                            .getFragments().get(((AppCompatActivity) context)
                                    .getSupportFragmentManager().getBackStackEntryCount()));
                    transaction.add(R.id.fragment, fragment, context.getString(R.string.categories));
                    transaction.addToBackStack(context.getString(R.string.categories));
                    transaction.commit();
                    ((MainActivity)context).getSupportActionBar().setTitle(context.getString(R.string.categories));
                }
            });
        }
        else if (holder instanceof ArtistHolder) {
            // The null adapter check limits setup to the first bind of this holder: title, child
            // adapter, item-touch listener and view-all handler are each set once.
            if(((ArtistHolder) holder).artistAdapter == null) {
                ((HomeAdapter.ArtistHolder)holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
                ((HomeAdapter.ArtistHolder) holder).artistAdapter = new ArtistAdapter2(items.get(holder.getAbsoluteAdapterPosition()).getArtists());
                ((HomeAdapter.ArtistHolder) holder).recyclerView.setAdapter(((HomeAdapter.ArtistHolder) holder).artistAdapter);
                ((HomeAdapter.ArtistHolder) holder).recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedPosition = holder.getAbsoluteAdapterPosition();
                        // The artist label selects listener's branch that opens SongByCatActivity
                        // with the tapped artist's id and name.
                        actionHandler.onItemSelected(position, context.getString(R.string.artist));
                    }
                }));
                ((ArtistHolder) holder).viewAllView.setOnClickListener(view -> openArtistFragment(holder, view));
            }

        }
        else if (holder instanceof AlbumHolder) {
            // Same one-time setup as the artist section, with AlbumAdapter2 and the albums label.
            if(((AlbumHolder) holder).albumAdapter == null) {
                ((HomeAdapter.AlbumHolder)holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
                ((HomeAdapter.AlbumHolder) holder).albumAdapter = new AlbumAdapter2(context, items.get(holder.getAbsoluteAdapterPosition()).getAlbums());
                ((HomeAdapter.AlbumHolder) holder).recyclerView.setAdapter(((HomeAdapter.AlbumHolder) holder).albumAdapter);
                ((HomeAdapter.AlbumHolder) holder).recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedPosition = holder.getAbsoluteAdapterPosition();
                        actionHandler.onItemSelected(position, context.getString(R.string.albums));
                    }
                }));
                ((AlbumHolder) holder).viewAllView.setOnClickListener(view -> openAlbumFragment(holder, view));
            }
        }
        else if (holder instanceof PlaylistHolder) {
            // Same one-time setup as the artist section, with PlaylistHomeAdapter and the playlist
            // label; listener sends playlists to a different activity.
            if(((PlaylistHolder) holder).playlistAdapter == null) {
                ((HomeAdapter.PlaylistHolder)holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
                ((HomeAdapter.PlaylistHolder) holder).playlistAdapter = new PlaylistHomeAdapter(items.get(holder.getAbsoluteAdapterPosition()).getPlaylists());
                ((HomeAdapter.PlaylistHolder) holder).recyclerView.setAdapter(((HomeAdapter.PlaylistHolder) holder).playlistAdapter);
                ((HomeAdapter.PlaylistHolder) holder).recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedPosition = holder.getAbsoluteAdapterPosition();
                        actionHandler.onItemSelected(position, context.getString(R.string.playlist));
                    }
                }));
                ((PlaylistHolder) holder).viewAllView.setOnClickListener(view -> openPlaylistFragment(holder, view));
            }
        } else if (holder instanceof RecentHolder) {
            // Recent songs use a SongClickListener passed into the child adapter instead of a
            // touch listener on the child RecyclerView.
            if(((RecentHolder) holder).songsAdapter == null) {
                ((HomeAdapter.RecentHolder)holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
                ((HomeAdapter.RecentHolder) holder).songsAdapter = new RecentSongAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getSongs(), new SongClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Playback needs the network; offline taps show a toast and leave AppState
                        // unchanged.
                        if (actionHandler.isNetworkAvailable()) {
                            AppState.isOnline = true;
                            // The queue key is "home" plus the section title, e.g. a section
                            // titled Recently Played gives "homeRecently Played"; the queue is
                            // rebuilt only when this key differs from the current source, so
                            // further taps in the same section only move currentIndex.
                            String queueSource = "home".concat(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
                            if(!AppState.currentSource.equals(queueSource)) {
                                // Clear then addAll replaces the shared queue's contents in place,
                                // and needsRefresh is set only when the queue was replaced.
                                AppState.songs.clear();
                                AppState.songs.addAll(items.get(holder.getAbsoluteAdapterPosition()).getSongs());
                                AppState.currentSource = queueSource;
                                AppState.needsRefresh = true;
                            }
                            // The tapped index lines up with AppState.songs because the queue was
                            // filled from this same section's getSongs list.
                            AppState.currentIndex = position;
                            // The songs label is the type under which listener starts
                            // PlayerService with the play action, so the queue and index must be
                            // in AppState before this call; the intent carries no song.
                            actionHandler.onItemSelected(position, context.getString(R.string.songs));
                        } else {
                            Toast.makeText(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Nothing is done when the child adapter reports an empty list.
                    @Override
                    public void onEmpty() {

                    }
                });
                ((HomeAdapter.RecentHolder) holder).recyclerView.setAdapter(((HomeAdapter.RecentHolder) holder).songsAdapter);

                ((RecentHolder) holder).viewAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // View all for recent songs switches HomeFragment's static tabs to index 1
                        // instead of opening a fragment; any exception, such as one from tabs not
                        // being set up, is printed and then ignored.
                        try {
                            HomeFragment.tabs.selectTab(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (holder instanceof SongHolder) {
            if(((SongHolder) holder).songAdapter == null) {
                // The literal title "Trending Songs" is shown as the localized trending_songs
                // string and every other title as received; the same literal test in the view-all
                // handler chooses which fragment opens.
                if(!items.get(holder.getAbsoluteAdapterPosition()).getTitle().equals("Trending Songs"))
                    ((HomeAdapter.SongHolder)holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
                else
                    ((HomeAdapter.SongHolder)holder).titleView.setText(context.getString(R.string.trending_songs));

                ((HomeAdapter.SongHolder) holder).songAdapter = new HomeSongAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getSongs(), new SongClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Same queue handling as the recent section, keyed by this section's own
                        // title, so moving between two song sections with different titles
                        // rebuilds the queue each time.
                        if (actionHandler.isNetworkAvailable()) {
                            AppState.isOnline = true;
                            String queueSource = "home".concat(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
                            if(!AppState.currentSource.equals(queueSource)) {
                                AppState.songs.clear();
                                AppState.songs.addAll(items.get(holder.getAbsoluteAdapterPosition()).getSongs());
                                AppState.currentSource = queueSource;
                                AppState.needsRefresh = true;
                            }
                            AppState.currentIndex = position;
                            actionHandler.onItemSelected(position, context.getString(R.string.songs));
                        } else {
                            Toast.makeText(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onEmpty() {

                    }
                });
                ((HomeAdapter.SongHolder) holder).recyclerView.setAdapter(((HomeAdapter.SongHolder) holder).songAdapter);

                ((SongHolder) holder).viewAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sections other than Trending Songs open CategorySongsFragment with the
                        // section id and no ishome flag; the trending section opens
                        // TrendingSongsFragment with no arguments, and both then set the action
                        // bar title from the text shown in titleView.
                        if(!items.get(holder.getAbsoluteAdapterPosition()).getTitle().equals("Trending Songs")) {
                            Fragment fragment = new CategorySongsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
                            fragment.setArguments(bundle);

                            FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                            //replace current fragment
                            transaction.hide(((AppCompatActivity) context).getSupportFragmentManager()
                                    .getFragments().get(((AppCompatActivity) context)
                                            .getSupportFragmentManager().getBackStackEntryCount()));
                            // Tag and back-stack name use the songs label; the hide above follows
                            // the same index rule as in openArtistFragment.
                            transaction.add(R.id.fragment, fragment, context.getString(R.string.songs));
                            transaction.addToBackStack(context.getString(R.string.songs));
                            transaction.commit();
                        } else {
                            Fragment fragment = new TrendingSongsFragment();
                            FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                            //replace current fragment
                            transaction.hide(((AppCompatActivity) context).getSupportFragmentManager()
                                    .getFragments().get(((AppCompatActivity) context)
                                            .getSupportFragmentManager().getBackStackEntryCount()));
                            transaction.add(R.id.fragment, fragment, context.getString(R.string.trending_songs));
                            transaction.addToBackStack(context.getString(R.string.trending_songs));
                            transaction.commit();
                        }
                        ((MainActivity)context).getSupportActionBar().setTitle(((SongHolder)holder).titleView.getText().toString());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per section entry, including slider and unrecognised entries.
        return items.size();
    }

    /**
     * Declared static because it uses nothing from the adapter, unlike the section holders.
     */
    private static class ProgressHolder extends RecyclerView.ViewHolder {

        private static ProgressBar progressBar;

        private ProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Pager settings are applied once at creation: the alpha effect removed, scaling enabled and a
     * negative page margin; the pager adapter is attached later in onBindViewHolder.
     */
    class BannerHolder extends RecyclerView.ViewHolder {
        EnchantedViewPager viewPager;
        BannerAdapter bannerAdapter;

        BannerHolder(View v) {
            super(v);
            viewPager = v.findViewById(R.id.viewPager_home);
            viewPager.removeAlpha();
            viewPager.useScale();
            viewPager.setPageMargin(-5);
        }
    }

    /**
     * The section holders are inner classes because their constructors read the adapter's context
     * to build the horizontal LinearLayoutManager; each finds the same three views in the shared
     * section layout.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView titleView, viewAllView;
        RecyclerView recyclerView;
        CategoryAdapter2 categoryAdapter;

        CategoryHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rv_home_cat);
            titleView = v.findViewById(R.id.tv_home_title);
            viewAllView = v.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(lm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Same view setup as CategoryHolder; artistAdapter stays null until the first bind fills it,
     * which the bind code uses as its one-time guard.
     */
    class ArtistHolder extends RecyclerView.ViewHolder {
        TextView titleView, viewAllView;
        RecyclerView recyclerView;
        ArtistAdapter2 artistAdapter;

        ArtistHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rv_home_cat);
            titleView = v.findViewById(R.id.tv_home_title);
            viewAllView = v.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(lm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Same view setup as CategoryHolder; albumAdapter doubles as the first-bind guard.
     */
    class AlbumHolder extends RecyclerView.ViewHolder {
        TextView titleView, viewAllView;
        RecyclerView recyclerView;
        AlbumAdapter2 albumAdapter;

        AlbumHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rv_home_cat);
            titleView = v.findViewById(R.id.tv_home_title);
            viewAllView = v.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(lm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Same view setup as CategoryHolder; playlistAdapter doubles as the first-bind guard.
     */
    class PlaylistHolder extends RecyclerView.ViewHolder {
        TextView titleView, viewAllView;
        RecyclerView recyclerView;
        PlaylistHomeAdapter playlistAdapter;

        PlaylistHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rv_home_cat);
            titleView = v.findViewById(R.id.tv_home_title);
            viewAllView = v.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(lm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Same view setup as CategoryHolder; songsAdapter doubles as the first-bind guard.
     */
    class RecentHolder extends RecyclerView.ViewHolder {
        TextView titleView, viewAllView;
        RecyclerView recyclerView;
        RecentSongAdapter songsAdapter;

        RecentHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rv_home_cat);
            titleView = v.findViewById(R.id.tv_home_title);
            viewAllView = v.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(lm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Same view setup as CategoryHolder; songAdapter doubles as the first-bind guard.
     */
    class SongHolder extends RecyclerView.ViewHolder {
        TextView titleView, viewAllView;
        RecyclerView recyclerView;
        HomeSongAdapter songAdapter;

        SongHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rv_home_cat);
            titleView = v.findViewById(R.id.tv_home_title);
            viewAllView = v.findViewById(R.id.tv_home_view_all);
            LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(lm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Receives a child index and a type label; every branch except songs reads the section at
     * selectedPosition, so the tap handler must set it first. E.g. type albums with
     * selectedPosition 4 and i 2 opens SongByCatActivity with the id and name of
     * items.get(4).getAlbums().get(2). A type matching no label does nothing.
     */
    ItemClickCallback listener = new ItemClickCallback() {
        @Override
        public void onItemClick(int i, String type) {
            // The song to play is not put in the intent; the tap handler already stored the queue
            // and currentIndex in AppState.
            if (type.equals(context.getString(R.string.songs))) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                context.startService(intent);
            } else if (type.equals(context.getString(R.string.artist))) {
                // Artists, albums and categories all open SongByCatActivity, told apart by the
                // type extra, with the child's id and name.
                Intent navigate = new Intent(context, SongByCatActivity.class);
                navigate.putExtra("type", context.getString(R.string.artist));
                navigate.putExtra("id", items.get(selectedPosition).getArtists().get(i).getId());
                navigate.putExtra("name", items.get(selectedPosition).getArtists().get(i).getName());
                context.startActivity(navigate);
            } else if (type.equals(context.getString(R.string.albums))) {
                Intent navigate = new Intent(context, SongByCatActivity.class);
                navigate.putExtra("type", context.getString(R.string.albums));
                navigate.putExtra("id", items.get(selectedPosition).getAlbums().get(i).getId());
                navigate.putExtra("name", items.get(selectedPosition).getAlbums().get(i).getName());
                context.startActivity(navigate);
            } else if (type.equals(context.getString(R.string.categories))) {
                Intent navigate = new Intent(context, SongByCatActivity.class);
                navigate.putExtra("type", context.getString(R.string.categories));
                navigate.putExtra("id", items.get(selectedPosition).getCategories().get(i).getId());
                navigate.putExtra("name", items.get(selectedPosition).getCategories().get(i).getName());
                context.startActivity(navigate);
            } else if (type.equals(context.getString(R.string.playlist))) {
                // Playlists open a different activity and pass the whole playlist object as a
                // Serializable extra under item instead of an id and name; the cast throws at
                // runtime if that object is not Serializable.
                Intent navigate = new Intent(context, SongByServerPlaylistActivity.class);
                navigate.putExtra("item", (Serializable) items.get(selectedPosition).getPlaylists().get(i));
                context.startActivity(navigate);
            }
        }
    };
}
