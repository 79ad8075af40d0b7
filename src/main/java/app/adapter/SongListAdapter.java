/*
 * Backs a RecyclerView of songs and can put an ad row after every AppState.nativeAdInterval songs
 * once native ads are added or an ad network is enabled. isAdRow, getSongIndex and getItemCount
 * share the same interval arithmetic and the hasAdRows switch, so adapter rows and song indices
 * stay in step. SongFilter replaces the shown list with a subset of the full one on each search.
 * Clicks are turned back into indices of the full list before they reach the SongClickListener.
 * Each ad add, enable or destroy call refreshes the whole list.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.startapp.sdk.ads.nativead.NativeAdDetails;

import java.util.ArrayList;

import app.listener.SongClickListener;
import app.model.Song;
import app.util.AppState;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SONG = 0;
    private static final int VIEW_TYPE_AD = -2;

    // songs shown (filtered)
    private ArrayList<Song> songs;
    // full, unfiltered list the filter searches in and click positions refer to
    private ArrayList<Song> allSongs;
    private SongClickListener listener;
    /**
     * Set to "offline" to make onBindViewHolder parse images as URIs; any other value loads them
     * as URL strings. It must not be null, because equals is called on it.
     */
    private String type;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private SongFilter filter;

    // loaded native ads (AdMob NativeAd / StartApp NativeAdDetails)
    private ArrayList<Object> nativeAds = new ArrayList<>();
    // ad network that fills its own ad rows (Wortise, AppLovin MAX)
    private boolean nativeAdsEnabled = false;

    /**
     * songs and allSongs start as the same list object, so until a filter publishes a new list, a
     * change made through one is seen through the other.
     */
    public SongListAdapter(Context context, ArrayList<Song> list, SongClickListener listener, String type) {
        songs = list;
        allSongs = list;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdRow(position) ? VIEW_TYPE_AD : VIEW_TYPE_SONG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An ad row gets an empty FrameLayout, and onBindViewHolder binds nothing into an
        // AdViewHolder.
        if (viewType == VIEW_TYPE_AD) {
            // the ad network's view goes in here
            return new AdViewHolder(new FrameLayout(parent.getContext()));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_song_list, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SongViewHolder) {
            // The adapter position is converted to a songs index first: with interval 4, position
            // 6 maps to song 5 because one ad row (position 4) sits above it.
            Song song = songs.get(getSongIndex(position));
            ((SongViewHolder) holder).title.setText(song.getTitle());
            ((SongViewHolder) holder).artist.setText(song.getArtist());
            // local songs hold content URIs, server songs image URLs
            if (type.equals("offline")) {
                Picasso.get().load(Uri.parse(song.getImage())).resize(300, 300)
                        .placeholder(R.drawable.placeholder_song).into(((SongViewHolder) holder).image);
            } else {
                Picasso.get().load(song.getImage()).resize(300, 300)
                        .placeholder(R.drawable.placeholder_song).into(((SongViewHolder) holder).image);
            }
            // The click reads the holder's position when it happens instead of capturing position,
            // so it stays correct after rows shift.
            holder.itemView.setOnClickListener(view -> onItemClick(holder));
        }
    }

    /**
     * indexOf matches by equals, so if the full list holds equal songs, the first one's index is
     * reported.
     */
    private void onItemClick(RecyclerView.ViewHolder holder) {
        // position of the song in the full list, whatever the filter and the ad rows
        listener.onItemClick(allSongs.indexOf(songs.get(getSongIndex(holder.getAbsoluteAdapterPosition()))));
    }

    /**
     * A positive interval is required even when ads exist, which also keeps the modulo and
     * divisions below from dividing by zero.
     */
    private boolean hasAdRows() {
        return (nativeAds.size() > 0 || nativeAdsEnabled) && AppState.nativeAdInterval > 0;
    }

    // an ad row follows every AppState.nativeAdInterval songs
    private boolean isAdRow(int position) {
        // With interval 4 each cycle is 5 rows long, and rows 4, 9, 14 and so on are ads.
        return hasAdRows() && position % (AppState.nativeAdInterval + 1) == AppState.nativeAdInterval;
    }

    private int getSongIndex(int position) {
        // Subtracts one for each full cycle before the position: position 11 with interval 4 gives
        // 11 - 11/5 = 9.
        return hasAdRows() ? position - position / (AppState.nativeAdInterval + 1) : position;
    }

    @Override
    public int getItemCount() {
        // Adds one row per full group of songs: 10 songs at interval 4 give 10 + 2 = 12 rows with
        // ads at 4 and 9, and 8 songs give 10 rows whose last row is an ad.
        return hasAdRows() ? songs.size() + songs.size() / AppState.nativeAdInterval : songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a row slot rather than a particular song.
        return position;
    }

    public void addAdmobNativeAd(NativeAd nativeAd) {
        nativeAds.add(nativeAd);
        notifyDataSetChanged();
    }

    public void addStartAppNativeAds(ArrayList<NativeAdDetails> ads) {
        nativeAds.addAll(ads);
        notifyDataSetChanged();
    }

    /**
     * Lets an ad network that fills its own rows turn ad rows on without any ad object being
     * stored here.
     */
    public void setNativeAdsEnabled(boolean enabled) {
        nativeAdsEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Only AdMob ads are destroyed; StartApp entries are just dropped. Clearing the list and the
     * flag turns hasAdRows off, so the rows go back to songs only.
     */
    public void destroyNativeAds() {
        for (Object ad : nativeAds) {
            if (ad instanceof NativeAd) {
                ((NativeAd) ad).destroy();
            }
        }
        nativeAds.clear();
        nativeAdsEnabled = false;
        notifyDataSetChanged();
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title, artist;

        SongViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_song_list);
            title = itemView.findViewById(R.id.tv_song_list_title);
            artist = itemView.findViewById(R.id.tv_song_list_artist);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Searches allSongs, never the current filtered list, so each query starts from the whole set.
     */
    private class SongFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            if (filterString.length() > 0) {
                ArrayList<Song> list = new ArrayList<>();
                for (Song song : allSongs) {
                    // A song matches if its title or artist contains the text anywhere, ignoring
                    // case: "love" matches the title "Lovely Day".
                    if (song.getTitle().toLowerCase().contains(filterString)
                            || song.getArtist().toLowerCase().contains(filterString)) {
                        list.add(song);
                    }
                }
                results.count = list.size();
                results.values = list;
            } else {
                // An empty query hands back allSongs itself, so songs and allSongs become the same
                // object again.
                results.values = allSongs;
                results.count = allSongs.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the filter result; the cast holds because both branches
            // of performFiltering store an ArrayList<Song>.
            songs = (ArrayList<Song>) results.values;
            notifyDataSetChanged();
        }
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new SongFilter();
        }
        return filter;
    }
}
