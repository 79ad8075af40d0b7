/*
 * Gives the process-wide default EventBus, so posters and subscribers share one bus.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
