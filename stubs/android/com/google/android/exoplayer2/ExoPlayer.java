// Stand-in for com.google.android.exoplayer2.ExoPlayer (with ExoPlayer.Builder): renders no audio; keeps the playlist, item, play-when-ready, position and state.
package h3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import j4.s_2;

/**
 * Loading an item (prepare, or a seek to another item once prepared) goes BUFFERING, then reads the whole
 * item through its media source on the main looper: READY, or onPlayerError and IDLE. While READY and
 * playWhenReady the position advances with SystemClock; at the duration the item ends (ENDED) - no
 * automatic move to the next item. Listener callbacks are posted to the main looper.
 */
public class r_2 implements q2_2 {

    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<q2_2.d_2> listeners = new ArrayList<>();
    private final List<s_2> mediaSources = new ArrayList<>();
    private int currentIndex;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean playing;
    private long positionMs;
    private long positionTime;
    private long durationMs = TIME_UNSET;

    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            finishCurrentItem();
        }
    };

    r_2() {
    }

    /** getPlayWhenReady() */
    @Override
    public boolean g() {
        return playWhenReady;
    }

    /** setPlayWhenReady(boolean) */
    @Override
    public void H(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        updatePlaying();
    }

    /** play() */
    public void j() {
        H(true);
    }

    /** addListener(Player.Listener) */
    @Override
    public void t(q2_2.d_2 listener) {
        listeners.add(listener);
    }

    /** getMediaItemCount() */
    @Override
    public int B() {
        return mediaSources.size();
    }

    /** setMediaSources(List) */
    public void C(List<s_2> sources) {
        mediaSources.clear();
        mediaSources.addAll(sources);
        currentIndex = 0;
        setPosition(0);
        post(new Event() {
            @Override
            public void send(q2_2.d_2 listener) {
                listener.L(new n3_2(), 0);
            }
        });
        if (playbackState != STATE_IDLE) {
            startLoading();
        }
    }

    /** setMediaSource(MediaSource) */
    public void A(s_2 source) {
        C(Collections.singletonList(source));
    }

    /** seekToDefaultPosition(int) */
    @Override
    public void I(int index) {
        if (index < 0 || !mediaSources.isEmpty() && index >= mediaSources.size()) {
            throw new IndexOutOfBoundsException("Illegal seek position: " + index);
        }
        currentIndex = index;
        setPosition(0);
        if (playbackState != STATE_IDLE) {
            startLoading();
        }
    }

    /** seekTo(long) */
    public void l(long position) {
        setPosition(position);
        if (playbackState == STATE_ENDED) {
            startLoading();
        }
        scheduleEnd();
    }

    /** prepare() */
    public void i() {
        if (playbackState == STATE_IDLE && !mediaSources.isEmpty()) {
            startLoading();
        }
    }

    /** setAudioAttributes(AudioAttributes, boolean handleAudioFocus): nothing is rendered, so nothing to set. */
    public void E(j3.e_2 audioAttributes, boolean handleAudioFocus) {
    }

    public void stop() {
        handler.removeCallbacks(loadRunnable);
        setState(STATE_IDLE);
        updatePlaying();
    }

    public void release() {
        handler.removeCallbacks(loadRunnable);
        handler.removeCallbacks(endRunnable);
        listeners.clear();
        playbackState = STATE_IDLE;
        playing = false;
    }

    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return currentIndex;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing || durationMs == TIME_UNSET) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.elapsedRealtime() - positionTime);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    public int getBufferedPercentage() {
        return playbackState == STATE_READY || playbackState == STATE_ENDED ? 100 : 0;
    }

    /** Stand-in API: the current item plays to its end now (as when the position reaches the duration). */
    public void finishCurrentItem() {
        handler.removeCallbacks(endRunnable);
        if (durationMs != TIME_UNSET) {
            setPosition(durationMs);
        }
        setState(STATE_ENDED);
        updatePlaying();
    }

    private void startLoading() {
        durationMs = TIME_UNSET;
        setState(STATE_BUFFERING);
        updatePlaying();
        handler.removeCallbacks(loadRunnable);
        handler.post(loadRunnable);
    }

    private void load() {
        try {
            durationMs = mediaSources.get(currentIndex).load();
            setPosition(Math.min(positionMs, durationMs));
            setState(STATE_READY);
        } catch (IOException e) {
            final m2_2 error = new m2_2("Source error: " + e.getMessage(), e);
            post(new Event() {
                @Override
                public void send(q2_2.d_2 listener) {
                    listener.j0(error);
                }
            });
            setState(STATE_IDLE);
        }
        updatePlaying();
    }

    private void setPosition(long position) {
        positionMs = position;
        positionTime = SystemClock.elapsedRealtime();
    }

    private void setState(final int state) {
        if (state == playbackState) {
            return;
        }
        playbackState = state;
        post(new Event() {
            @Override
            public void send(q2_2.d_2 listener) {
                listener.M(state);
            }
        });
    }

    private void updatePlaying() {
        final boolean isPlaying = playWhenReady && playbackState == STATE_READY;
        if (isPlaying != playing) {
            setPosition(getCurrentPosition());
            playing = isPlaying;
            post(new Event() {
                @Override
                public void send(q2_2.d_2 listener) {
                    listener.o0(isPlaying);
                }
            });
        }
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endRunnable);
        if (playing) {
            handler.postDelayed(endRunnable, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void post(final Event event) {
        final List<q2_2.d_2> targets = new ArrayList<>(listeners);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (q2_2.d_2 listener : targets) {
                    event.send(listener);
                }
            }
        });
    }

    private interface Event {
        void send(q2_2.d_2 listener);
    }

    /** ExoPlayer.Builder */
    public static final class b_2 {

        public b_2(Context context) {
        }

        /** build() */
        public r_2 e() {
            return new r_2();
        }
    }
}
