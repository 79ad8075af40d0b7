// Stand-in for com.google.android.exoplayer2.ExoPlayer (with ExoPlayer.Builder): renders no audio; keeps the playlist, item, play-when-ready, position and state.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loading an item (prepare, or a seek to another item once prepared) goes BUFFERING, then reads the whole
 * item through its media source on the main looper: READY, or onPlayerError and IDLE. While READY and
 * playWhenReady the position advances with SystemClock; at the duration the item ends (ENDED) - no
 * automatic move to the next item. Listener callbacks are posted to the main looper.
 */
public class ExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.Listener> listeners = new ArrayList<>();
    private final List<MediaSource> mediaSources = new ArrayList<>();
    private int currentIndex;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean playing;
    private long positionMs;
    private long positionTime;
    private long durationMs = C.TIME_UNSET;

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

    ExoPlayer() {
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // ExoPlayer would also send onPlayWhenReadyChanged; here listeners hear only
        // onIsPlayingChanged, and only when isPlaying flips.
        this.playWhenReady = playWhenReady;
        updatePlaying();
    }

    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public int getMediaItemCount() {
        return mediaSources.size();
    }

    public void setMediaSources(List<MediaSource> sources) {
        mediaSources.clear();
        mediaSources.addAll(sources);
        currentIndex = 0;
        setPosition(0);
        // Listeners get an empty Timeline here, where ExoPlayer passes one describing the
        // playlist; read the item count through getMediaItemCount instead.
        post(new Event() {
            @Override
            public void send(Player.Listener listener) {
                listener.onTimelineChanged(new Timeline(), 0);
            }
        });
        if (playbackState != STATE_IDLE) {
            startLoading();
        }
    }

    public void setMediaSource(MediaSource source) {
        setMediaSources(Collections.singletonList(source));
    }

    @Override
    public void seekToDefaultPosition(int index) {
        if (index < 0 || !mediaSources.isEmpty() && index >= mediaSources.size()) {
            throw new IndexOutOfBoundsException("Illegal seek position: " + index);
        }
        currentIndex = index;
        setPosition(0);
        if (playbackState != STATE_IDLE) {
            startLoading();
        }
    }

    /**
     * No onPositionDiscontinuity is sent, unlike ExoPlayer, and only a seek from ENDED reloads the
     * item; otherwise the end timer is rearmed from the new position.
     */
    public void seekTo(long position) {
        setPosition(position);
        if (playbackState == STATE_ENDED) {
            startLoading();
        }
        scheduleEnd();
    }

    public void prepare() {
        // With no items the player stays IDLE here, whereas ExoPlayer moves to ENDED.
        if (playbackState == STATE_IDLE && !mediaSources.isEmpty()) {
            startLoading();
        }
    }

    /** Nothing is rendered, so nothing to set. */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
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

    /**
     * Always 0 here; ExoPlayer generates an audio session ID when it is built.
     */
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
        if (!playing || durationMs == C.TIME_UNSET) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.elapsedRealtime() - positionTime);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    public int getBufferedPercentage() {
        // Only 0 or 100 here, by state, where ExoPlayer derives it from the buffered position.
        return playbackState == STATE_READY || playbackState == STATE_ENDED ? 100 : 0;
    }

    /** Stand-in API: the current item plays to its end now (as when the position reaches the duration). */
    public void finishCurrentItem() {
        handler.removeCallbacks(endRunnable);
        if (durationMs != C.TIME_UNSET) {
            setPosition(durationMs);
        }
        setState(STATE_ENDED);
        updatePlaying();
    }

    private void startLoading() {
        durationMs = C.TIME_UNSET;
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
            final PlaybackException error = new PlaybackException("Source error: " + e.getMessage(), e);
            post(new Event() {
                @Override
                public void send(Player.Listener listener) {
                    listener.onPlayerError(error);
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
            public void send(Player.Listener listener) {
                listener.onPlaybackStateChanged(state);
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
                public void send(Player.Listener listener) {
                    listener.onIsPlayingChanged(isPlaying);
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
        final List<Player.Listener> targets = new ArrayList<>(listeners);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.Listener listener : targets) {
                    event.send(listener);
                }
            }
        });
    }

    private interface Event {
        void send(Player.Listener listener);
    }

    public static final class Builder {

        /**
         * The context is ignored; ExoPlayer's builder uses it to create the player's components.
         */
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }
}
