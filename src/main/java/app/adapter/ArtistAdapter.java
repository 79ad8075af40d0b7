/*
 * Feeds a RecyclerView grid of artist cards with a trailing progress-bar row that is visible from
 * the start. artists is the list shown and counted; allArtists is the base list the name filter
 * searches, and both begin as the caller's list. The footer sits at index artists.size() until
 * hideFooter or refresh clears the flag. Searches go through getFilter, whose results replace
 * artists and trigger a full redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.model.ArtistItem;

public class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = -1;

    // artists shown (filtered)
    private ArrayList<ArtistItem> artists;
    // full, unfiltered list the filter searches in
    private ArrayList<ArtistItem> allArtists;
    /**
     * Starts true, so the first layout shows the list plus the loading row; an empty list shows
     * only the footer.
     */
    private Boolean showFooter = true;
    private ArtistFilter filter;

    public ArtistAdapter(Context context, ArrayList<ArtistItem> list) {
        // Both fields share the caller's list, so clearing a search brings back whatever that list
        // holds at that moment.
        artists = list;
        allArtists = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 artists and the footer on, position 5 is the footer and positions 0 to 4
        // are artist cards.
        return isLoadingFooter(position) ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.layout_progressbar, parent, false));
        }
        return new ArtistViewHolder(inflater.inflate(R.layout.layout_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArtistViewHolder) {
            ((ArtistViewHolder) holder).name.setText(artists.get(position).getName());
            // Each card loads the artist image scaled to 300 by 300, showing the artist
            // placeholder until it arrives.
            Picasso.get().load(artists.get(position).getImageUrl()).resize(300, 300)
                    .placeholder(R.drawable.placeholder_artist).into(((ArtistViewHolder) holder).image);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 artists give 6 rows while the footer shows, and 5 after it is hidden.
        return showFooter ? artists.size() + 1 : artists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isLoadingFooter(int position) {
        // With an empty list and the footer on, position 0 is the footer.
        return showFooter && position == artists.size();
    }

    public void hideFooter() {
        // After this, getItemCount and isLoadingFooter ignore the extra row until the adapter is
        // recreated.
        showFooter = false;
        notifyDataSetChanged();
    }

    // the list is complete: redraw it without the loading row
    public void refresh() {
        showFooter = false;
        // Same effect as hideFooter: the flag is cleared and all rows are rebound.
        notifyDataSetChanged();
    }

    public ArtistItem getArtist(int position) {
        // Reads from the filtered list, so a position taken from the visible grid maps to the
        // artist shown there.
        return artists.get(position);
    }

    class ArtistViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;

        ArtistViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_grid);
            name = itemView.findViewById(R.id.tv_grid_name);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ArtistFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing both sides makes the search a case-insensitive substring match, so
            // "bea" finds "The Beatles".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            if (filterString.length() > 0) {
                ArrayList<ArtistItem> list = new ArrayList<>();
                for (ArtistItem artist : allArtists) {
                    if (artist.getName().toLowerCase().contains(filterString)) {
                        list.add(artist);
                    }
                }
                results.count = list.size();
                results.values = list;
            } else {
                // An empty query hands back the base list itself, restoring the full grid.
                results.values = allArtists;
                results.count = allArtists.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread once filtering is done; the footer flag is left unchanged.
            artists = (ArrayList<ArtistItem>) results.values;
            notifyDataSetChanged();
        }
    }

    public Filter getFilter() {
        // Built lazily and kept, so later calls return the same Filter.
        if (filter == null) {
            filter = new ArtistFilter();
        }
        return filter;
    }
}
