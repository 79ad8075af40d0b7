/*
 * Turns media button broadcasts into PlayerService commands. Only key-down events count, and the
 * key code picks a toggle, next, previous or stop action. The chosen action is started on the
 * service.
 */
package com.cyteria.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.cyteria.acapella.PlayerService;

public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Key-up events are dropped so one press sends one command; a broadcast without a key
        // event is ignored.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }

        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // PLAY only resumes and PAUSE only pauses: each toggles only a player in the other state
                if (PlayerService.isPlaying() == (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY)) {
                    return;
                }
            // A PLAY or PAUSE key that passed the check above falls through to here and sends a
            // toggle.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                action = "action.ACTION_TOGGLE";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = "action.ACTION_NEXT";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = "action.ACTION_PREVIOUS";
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                action = "action.ACTION_STOP";
                break;
            // Any other key code sends nothing.
            default:
                return;
        }

        Intent serviceIntent = new Intent(context, PlayerService.class);
        serviceIntent.setAction(action);
        context.startService(serviceIntent);
    }
}
