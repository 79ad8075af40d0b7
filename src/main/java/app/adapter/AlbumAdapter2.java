/*
 * Binds a list of AlbumItem values to album tiles in a RecyclerView: onCreateViewHolder inflates
 * the tile layout, AlbumViewHolder finds its name, subtitle and cover views once, and
 * onBindViewHolder fills them for the album at each position. The constructor keeps the caller's
 * list by reference, so later changes to it show after a notify call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import app.model.AlbumItem;

import java.util.ArrayList;

public class AlbumAdapter2 extends RecyclerView.Adapter<AlbumAdapter2.AlbumViewHolder>{

    Context context;
    ArrayList<AlbumItem> albums;

    public AlbumAdapter2(Context context, ArrayList<AlbumItem> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        holder.nameView.setText(albums.get(position).getName());
        // The subtitle is the song count text, a space, then the localized songs label, e.g. a
        // count of "12" gives "12 " plus that label; this line reads the row through
        // getAbsoluteAdapterPosition, not the position argument.
        holder.subtitleView.setText(albums.get(holder.getAbsoluteAdapterPosition()).getSongCount().concat(" ").concat(context.getString(R.string.songs)));
        // Picasso resizes the cover to 300 by 300 pixels and shows the placeholder drawable until
        // the image is loaded.
        Picasso.get().load(albums.get(position).getImageUrl()).resize(300, 300).placeholder(R.drawable.placeholder_song).into(holder.coverView);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_albums_home, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an album's id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, subtitleView;
        RoundedImageView coverView;

        AlbumViewHolder(View v) {
            super(v);
            coverView = v.findViewById(R.id.iv_albums);
            nameView = v.findViewById(R.id.tv_album_name);
            subtitleView = v.findViewById(R.id.tv_home_album_sub);
        }
    }
}
