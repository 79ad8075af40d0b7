package app.fragment;

// the trending songs (most played first), paged as LatestSongsFragment pages the latest
public class TrendingSongsFragment extends LatestSongsFragment {

    /**
     * Only the tag and endpoint differ from LatestSongsFragment's.
     */
    public TrendingSongsFragment() {
        sourceTag = "trending";
        endpoint = "trending_songs";
    }
}
