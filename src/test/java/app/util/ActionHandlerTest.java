/*
 * Checks the arithmetic ActionHandler does for the player's seek bar, progress and time labels,
 * with positions in milliseconds and the bar in percent.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionHandlerTest {

    private final ActionHandler helper = new ActionHandler(RuntimeEnvironment.getApplication());

    // the seek bar (0..100) and the progress updater, for a 3:20 track and a track not prepared yet
    @Test
    public void seekBarAndProgressFollowThePlayer() {
        // 75% of a 200000 ms track is 150000 ms and back again; a zero duration gives 0 both ways
        // instead of dividing by zero.
        assertEquals(150000, helper.calculateSeekPosition(75, 200000));
        assertEquals(75, helper.calculateProgress(150000, 200000));
        assertEquals(100, helper.calculateProgress(200000, 200000));
        assertEquals(0, helper.calculateSeekPosition(40, 0));
        assertEquals(0, helper.calculateProgress(1500, 0));
    }

    @Test
    public void timeShowsHoursOnlyForLongTracks() {
        // Partial seconds are cut off, so 150999 shows as 02:30; the hour field appears once the
        // duration is an hour, even when the position is under it.
        assertEquals("02:30", helper.formatTime(150999, 200000));
        assertEquals("03:20", helper.formatTime(200000, 200000));
        assertEquals("0:02:30", helper.formatTime(150000, 3600000));
        assertEquals("1:01:05", helper.formatTime(3665000, 4000000));
    }
}
