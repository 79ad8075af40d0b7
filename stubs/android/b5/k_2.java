// Stand-in for com.google.android.exoplayer2.ui.PlayerNotificationManager$MediaDescriptionAdapter$-CC: its default bodies.
package b5;

import h3.q2_2;

public final class k_2 {

    private k_2() {
    }

    /** MediaDescriptionAdapter.getCurrentSubText(Player) default */
    public static CharSequence a(j_2.e_2 adapter, q2_2 player) {
        return null;
    }
}
