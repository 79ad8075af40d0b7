/*
 * Feeds a RecyclerView grid of album cards, optionally followed by one progress-bar row at the
 * end. Two list references are held: albums drives counting and binding, while allAlbums is what
 * the name filter searches; both point at the caller's list until a filter publishes a new one.
 * The footer occupies index albums.size(), so getItemViewType, getItemCount and isLoadingFooter
 * must agree on that index, and hideFooter or refresh removes it with a full redraw. How the
 * subtitle and image are bound depends on the isOnline flag fixed at construction.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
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

import app.model.AlbumItem;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer type must differ from the item type, since onCreateViewHolder picks the
     * progress-bar layout only when it gets this value.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = -1;

    private Context context;
    // albums shown (filtered)
    private ArrayList<AlbumItem> albums;
    // full, unfiltered list the filter searches in
    private ArrayList<AlbumItem> allAlbums;
    private Boolean isOnline;
    private Boolean showFooter;
    private AlbumFilter filter;

    /**
     * Both fields take the same reference rather than a copy, so items the caller adds to its list
     * later appear after a notify call, and an empty query restores that same list.
     */
    public AlbumAdapter(Context context, ArrayList<AlbumItem> list, Boolean isOnline) {
        this.context = context;
        albums = list;
        allAlbums = list;
        this.isOnline = isOnline;
        // only server lists load more pages
        showFooter = isOnline;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 albums and the footer on, position 10 gets the footer type and
        // positions 0 to 9 get the item type.
        return isLoadingFooter(position) ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_FOOTER) {
            // The footer holder has nothing to bind, and onBindViewHolder skips it because it is
            // not an AlbumViewHolder.
            return new FooterViewHolder(inflater.inflate(R.layout.layout_progressbar, parent, false));
        }
        return new AlbumViewHolder(inflater.inflate(R.layout.layout_grid_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumViewHolder) {
            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
            // Item holders only occupy positions below albums.size(), because the footer is the
            // single row at that index, so this get stays in range.
            albumHolder.name.setText(albums.get(position).getName());
            // server albums: image URL and song count; local albums: album-art content URI and artist
            if (isOnline) {
                // The subtitle is the count string, a space and the localised songs label, so a
                // count of "12" becomes "12 " followed by that label.
                albumHolder.subtitle.setText(albums.get(position).getSongCount().concat(" ").concat(context.getString(R.string.songs)));
                Picasso.get().load(albums.get(position).getImageUrl()).resize(300, 300)
                        .placeholder(R.drawable.placeholder_song).into(albumHolder.image);
            } else {
                albumHolder.subtitle.setText(albums.get(position).getSongCount());
                // Here the stored image location is a string that is parsed into a Uri before
                // Picasso loads it; both branches scale to 300 by 300 and show the song
                // placeholder until the image arrives.
                Picasso.get().load(Uri.parse(albums.get(position).getImageUrl())).resize(300, 300)
                        .placeholder(R.drawable.placeholder_song).into(albumHolder.image);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 albums with the footer on gives 11 rows; after hideFooter the count is 10.
        return showFooter ? albums.size() + 1 : albums.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever filtering changes which album sits
        // at that index.
        return position;
    }

    public boolean isLoadingFooter(int position) {
        // True only while the footer is on and the position is one past the last album; with an
        // empty list that is position 0.
        return showFooter && position == albums.size();
    }

    public void hideFooter() {
        // Once cleared, nothing in this class turns the footer back on.
        showFooter = false;
        notifyDataSetChanged();
    }

    // the list is complete: redraw it without the loading row
    public void refresh() {
        // Same effect as hideFooter: the flag is cleared and every visible row is rebound.
        showFooter = false;
        notifyDataSetChanged();
    }

    public AlbumItem getItem(int position) {
        // Indexes the filtered list, so the position must come from the current view; the footer
        // position is out of range and throws.
        return albums.get(position);
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name, subtitle;

        AlbumViewHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per inflated row, so binding reuses them without
            // further searches.
            image = itemView.findViewById(R.id.iv_grid_album);
            name = itemView.findViewById(R.id.tv_grid_album_name);
            subtitle = itemView.findViewById(R.id.tv_grid_album_sub);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class AlbumFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both the query and each name are lower-cased, making the match a case-insensitive
            // substring test; "rock" matches "Classic Rock Hits".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            if (filterString.length() > 0) {
                ArrayList<AlbumItem> list = new ArrayList<>();
                for (AlbumItem album : allAlbums) {
                    if (album.getName().toLowerCase().contains(filterString)) {
                        list.add(album);
                    }
                }
                results.count = list.size();
                results.values = list;
            } else {
                // An empty query returns the base list itself rather than a copy, which is how
                // clearing the search restores every album.
                results.values = allAlbums;
                results.count = allAlbums.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android runs this on the main thread after performFiltering finishes; only the shown
            // list is swapped, so the footer state stays as it was.
            albums = (ArrayList<AlbumItem>) results.values;
            notifyDataSetChanged();
        }
    }

    public Filter getFilter() {
        // Created on first request and reused afterwards, so every caller shares one Filter
        // instance.
        if (filter == null) {
            filter = new AlbumFilter();
        }
        return filter;
    }
}
