/*
 * Song list callbacks, one for a tapped position and one named onEmpty.
 */
package app.listener;

public interface SongClickListener {
    void onItemClick(int position);

    void onEmpty();
}
