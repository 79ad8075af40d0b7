/*
 * Supplies the pages of a ViewPager banner carousel, one page per playlist showing its name over
 * its image. instantiateItem inflates and attaches each page and returns the view itself as the
 * page key; isViewFromObject compares that key by identity, and destroyItem removes it from the
 * container.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyteria.acapella.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.Playlist;

public class BannerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Playlist> banners;

    public BannerAdapter(Context context, ArrayList<Playlist> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // The page count is read from the list at call time, so changes to the list need
        // notifyDataSetChanged before the pager sees them.
        return banners.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated unattached because it is added to the container explicitly before
        // being returned.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner, container, false);
        ImageView image = view.findViewById(R.id.iv_banner);
        TextView title = view.findViewById(R.id.tv_banner_title);
        title.setText(banners.get(position).getName());
        // Unlike the grid adapters, no resize is applied here; the song placeholder shows until
        // the image loads.
        Picasso.get().load(banners.get(position).getImage())
                .placeholder(R.drawable.placeholder_song).into(image);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the View returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because each page's key is its own view.
        return view == object;
    }
}
