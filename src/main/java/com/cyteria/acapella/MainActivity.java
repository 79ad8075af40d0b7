/*
 * hosts the fragment screens in one container and drives them from the navigation drawer. Drawer
 * items either stack a fragment over the current one through openFragment, pop back to the home
 * fragment, or start a separate activity. The back stack decides the title: openFragment sets it
 * on each push, and a listener restores the home title when the stack becomes empty.
 */
package com.cyteria.acapella;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import app.fragment.FavouritesFragment;
import app.fragment.HomeFragment;
import app.fragment.LatestFragment;
import app.fragment.LatestSongsFragment;
import app.fragment.MyPlaylistFragment;
import app.fragment.PlaylistFragment;

// the home screen; its drawer opens the other screens of the app
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSocialLinks();

        // on recreation the FragmentManager restores its fragments itself, so the home fragment is
        // added only on first creation to avoid a second copy
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, new HomeFragment(), getString(R.string.home))
                    .commit();
            getSupportActionBar().setTitle(getString(R.string.home));
        }
        // openFragment sets the title on the way in; this resets it when popping leaves only the
        // home fragment
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSupportActionBar().setTitle(getString(R.string.home));
                }
            }
        });

        // navView and drawerLayout are inherited from BaseActivity
        navView.inflateMenu(R.menu.menu_drawer);
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.nav_home) {
                    // a null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the home
                    // fragment, and the back-stack listener then restores its title
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else if (id == R.id.nav_latest_songs) {
                    openFragment(new LatestSongsFragment(), getString(R.string.nav_latest_songs));
                } else if (id == R.id.nav_recently_played) {
                    openFragment(new LatestFragment(), getString(R.string.nav_recently_played));
                } else if (id == R.id.nav_favourites) {
                    openFragment(new FavouritesFragment(), getString(R.string.nav_favourites));
                } else if (id == R.id.nav_playlists) {
                    openFragment(new PlaylistFragment(), getString(R.string.nav_playlists));
                } else if (id == R.id.nav_my_playlists) {
                    openFragment(new MyPlaylistFragment(), getString(R.string.nav_my_playlists));
                } else if (id == R.id.nav_offline_music) {
                    startActivity(new Intent(MainActivity.this, OfflineMusicActivity.class));
                } else if (id == R.id.nav_downloads) {
                    startActivity(new Intent(MainActivity.this, DownloadActivity.class));
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });
    }

    // puts a screen over the one on top, as HomeAdapter does
    public void openFragment(Fragment fragment, String title) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // the fragment on top is found by index: the list holds the home fragment first and one
        // more fragment per back stack entry, so with no entries index 0 (home) is hidden, and
        // after one push index 1 is hidden
        transaction.hide(getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, fragment, title);
        // the entry records both the hide and the add, so Back removes the new fragment and shows
        // the hidden one again
        transaction.addToBackStack(title);
        transaction.commit();
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only otherwise pops a fragment or leaves the
        // activity
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
