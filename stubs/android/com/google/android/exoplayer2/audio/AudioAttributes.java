// Stand-in for com.google.android.exoplayer2.audio.AudioAttributes (with AudioAttributes.Builder).
package j3;

public final class e_2 {

    public final int usage;
    public final int contentType;

    e_2(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }

    /** AudioAttributes.Builder */
    public static final class e_3 {

        private int usage = 1;
        private int contentType;

        /** setUsage(int) */
        public e_3 f(int usage) {
            this.usage = usage;
            return this;
        }

        /** setContentType(int) */
        public e_3 c(int contentType) {
            this.contentType = contentType;
            return this;
        }

        /** build() */
        public e_2 a() {
            return new e_2(usage, contentType);
        }
    }
}
