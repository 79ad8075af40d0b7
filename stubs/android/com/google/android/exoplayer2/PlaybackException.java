// Stand-in for com.google.android.exoplayer2.PlaybackException.
package h3;

public class m2_2 extends Exception {

    public m2_2(String message, Throwable cause) {
        super(message, cause);
    }
}
