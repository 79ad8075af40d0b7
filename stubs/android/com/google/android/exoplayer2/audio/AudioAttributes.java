// Stand-in for com.google.android.exoplayer2.audio.AudioAttributes (with AudioAttributes.Builder).
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.C;

/**
 * Holds only usage and content type; ExoPlayer's also has flags and a capture policy.
 */
public final class AudioAttributes {

    public final int usage;
    public final int contentType;

    AudioAttributes(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }

    public static final class Builder {

        private int usage = C.USAGE_MEDIA;
        private int contentType;

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(usage, contentType);
        }
    }
}
