/*
 * Shows Category entries in a RecyclerView as layout_home_cat tiles, each with the category name
 * and a Picasso-loaded image. The caller's list is stored directly, with no copy made, so any
 * change to it must be followed by a notify call on this adapter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.Category;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    /**
     * This list is held by reference, and bound positions map one-to-one onto its indexes.
     */
    private ArrayList<Category> categories;

    public CategoryAdapter2(ArrayList<Category> list){
        categories = list;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_home_cat, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        holder.title.setText(categories.get(position).getName());
        // Picasso shrinks the picture to 300 by 300 pixels and shows the song placeholder until
        // the image is ready.
        Picasso.get().load(categories.get(position).getImageUrl()).resize(300, 300)
                .placeholder(R.drawable.placeholder_song).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it is not stable across insertions or removals.
        return position;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView image;
        TextView title;

        CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_cat);
            title = itemView.findViewById(R.id.tv_cat);
        }
    }
}
