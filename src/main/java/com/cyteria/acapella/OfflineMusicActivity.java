/*
 * shows the music library as three tabs, playlists, albums and artists, in a ViewPager linked to a
 * TabLayout. LibraryPagerAdapter makes each page's fragment from its position, and the pager keeps
 * all three alive.
 */
package com.cyteria.acapella;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.fragment.AlbumsFragment;
import app.fragment.ArtistsFragment;
import app.fragment.MyPlaylistFragment2;

public class OfflineMusicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_offline_music, findViewById(R.id.fragment));
        getSupportActionBar().setTitle(getString(R.string.title_music_library));

        ViewPager viewPager = view.findViewById(R.id.vp_offline_music);
        TabLayout tabLayout = view.findViewById(R.id.tab_offline_music);
        // AlbumsFragment and ArtistsFragment load in setUserVisibleHint only once their view exists: the pager shows
        // a page before it creates its view, so they are not the first page, and every page is created up front
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new LibraryPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    class LibraryPagerAdapter extends FragmentPagerAdapter {

        LibraryPagerAdapter(FragmentManager fragmentManager) {
            // BEHAVIOR_SET_USER_VISIBLE_HINT is the mode in which the pager calls
            // setUserVisibleHint, which the loading in the album and artist pages depends on
            super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            // any position past 1 falls to ArtistsFragment; the position is also passed to each
            // fragment
            switch (position) {
                case 0:
                    return MyPlaylistFragment2.newInstance(position);
                case 1:
                    return AlbumsFragment.newInstance(position);
                default:
                    return ArtistsFragment.newInstance(position);
            }
        }

        @Override
        public int getCount() {
            // must match the three arms of getItem and getPageTitle; with 3 pages, the offscreen
            // limit of 2 keeps every page created
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.playlist);
                case 1:
                    return getString(R.string.albums);
                default:
                    return getString(R.string.artist);
            }
        }
    }
}
