/*
 * Feeds a RecyclerView grid of playlist cards in which a null entry marks an ad slot, followed by
 * a progress-bar row while the footer flag is on. getItemViewType first checks the footer index,
 * then maps null entries to VIEW_TYPE_AD and others to card rows; onBindViewHolder fills only card
 * rows. playlists is the displayed list and allPlaylists the base the name filter searches, and
 * both start as the caller's list. showEndOfList removes the footer, and addNativeAds replaces the
 * stored ad list, each followed by a full redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.Playlist;

public class PlaylistAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = -1;
    /**
     * Public so other code can tell ad rows from cards, for example when sizing grid spans.
     */
    public static final int VIEW_TYPE_AD = -2;

    // playlists shown (filtered); a null entry is a native ad slot
    private ArrayList<Playlist> playlists;
    // full, unfiltered list the filter searches in
    private ArrayList<Playlist> allPlaylists;
    /**
     * Starts as an empty list, so it is never null before addNativeAds runs.
     */
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private Boolean showFooter = true;
    private PlaylistFilter filter;

    public PlaylistAdapter2(Context context, ArrayList<Playlist> list) {
        playlists = list;
        allPlaylists = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check must come first: the footer index equals playlists.size(), so calling
        // get with it would throw.
        if (isLoadingFooter(position)) {
            return VIEW_TYPE_FOOTER;
        }
        // Example: for the list [A, null, B] with the footer on, positions 0 and 2 are cards, 1 is
        // an ad slot and 3 is the footer.
        return playlists.get(position) == null ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.layout_progressbar, parent, false));
        } else if (viewType == VIEW_TYPE_AD) {
            // the ad network's view goes in here
            return new FooterViewHolder(new FrameLayout(parent.getContext()));
        }
        return new PlaylistViewHolder(inflater.inflate(R.layout.layout_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only card holders are bound, so getName and getImage are never called on a null ad
        // entry.
        if (holder instanceof PlaylistViewHolder) {
            ((PlaylistViewHolder) holder).name.setText(playlists.get(position).getName());
            Picasso.get().load(playlists.get(position).getImage()).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(((PlaylistViewHolder) holder).image);
        }
    }

    @Override
    public int getItemCount() {
        // Ad slots count as rows: [A, null, B] with the footer on gives 4 rows.
        return showFooter ? playlists.size() + 1 : playlists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isLoadingFooter(int position) {
        // True only for the index one past the last entry while the footer is on.
        return showFooter && position == playlists.size();
    }

    public void showEndOfList() {
        // Clears the footer for good; nothing here turns it back on.
        showFooter = false;
        notifyDataSetChanged();
    }

    public void addNativeAds(ArrayList<NativeAd> ads) {
        // The given list is stored by reference, not copied, and every row is rebound.
        nativeAds = ads;
        notifyDataSetChanged();
    }

    public Playlist getItem(int position) {
        // May return null when the position is an ad slot, and throws for the footer position.
        return playlists.get(position);
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_grid);
            name = itemView.findViewById(R.id.tv_grid_name);
        }
    }

    // loading row and ad slot: nothing to bind
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class PlaylistFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            if (filterString.length() > 0) {
                ArrayList<Playlist> list = new ArrayList<>();
                for (Playlist playlist : allPlaylists) {
                    // The null check skips ad slots, so a non-empty query yields only real
                    // playlists, matched case-insensitively by substring.
                    if (playlist != null && playlist.getName().toLowerCase().contains(filterString)) {
                        list.add(playlist);
                    }
                }
                results.count = list.size();
                results.values = list;
            } else {
                // An empty query returns the base list itself, bringing the ad slots back with the
                // full list.
                results.values = allPlaylists;
                results.count = allPlaylists.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after filtering; the footer flag is left alone.
            playlists = (ArrayList<Playlist>) results.values;
            notifyDataSetChanged();
        }
    }

    public Filter getFilter() {
        // Built lazily and reused for every later call.
        if (filter == null) {
            filter = new PlaylistFilter();
        }
        return filter;
    }
}
