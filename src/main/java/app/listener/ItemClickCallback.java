/*
 * Receives a clicked position and its type, as ActionHandler.onItemSelected passes them on.
 */
package app.listener;

public interface ItemClickCallback {
    void onItemClick(int position, String type);
}
