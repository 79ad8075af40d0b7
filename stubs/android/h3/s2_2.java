// Stand-in for com.google.android.exoplayer2.Player$Listener$-CC: the (empty) default bodies of Player.Listener.
package h3;

import java.util.List;

public final class s2_2 {

    private s2_2() {
    }

    public static void a(q2_2.d_2 listener, j3.e_2 audioAttributes) {
    }

    public static void b(q2_2.d_2 listener, q2_2.b_2 availableCommands) {
    }

    public static void c(q2_2.d_2 listener, List cues) {
    }

    public static void d(q2_2.d_2 listener, q4.e_2 cueGroup) {
    }

    public static void e(q2_2.d_2 listener, o_2 deviceInfo) {
    }

    public static void f(q2_2.d_2 listener, int volume, boolean muted) {
    }

    public static void g(q2_2.d_2 listener, q2_2 player, q2_2.c_2 events) {
    }

    public static void h(q2_2.d_2 listener, boolean isLoading) {
    }

    public static void i(q2_2.d_2 listener, boolean isPlaying) {
    }

    public static void j(q2_2.d_2 listener, boolean isLoading) {
    }

    public static void k(q2_2.d_2 listener, v1_2 mediaItem, int reason) {
    }

    public static void l(q2_2.d_2 listener, a2_2 mediaMetadata) {
    }

    public static void m(q2_2.d_2 listener, a4.a_2 metadata) {
    }

    public static void n(q2_2.d_2 listener, boolean playWhenReady, int reason) {
    }

    public static void o(q2_2.d_2 listener, p2_2 playbackParameters) {
    }

    public static void p(q2_2.d_2 listener, int playbackState) {
    }

    public static void q(q2_2.d_2 listener, int playbackSuppressionReason) {
    }

    public static void r(q2_2.d_2 listener, m2_2 error) {
    }

    public static void s(q2_2.d_2 listener, m2_2 error) {
    }

    public static void t(q2_2.d_2 listener, boolean playWhenReady, int playbackState) {
    }

    public static void u(q2_2.d_2 listener, int reason) {
    }

    public static void v(q2_2.d_2 listener, q2_2.e_2 oldPosition, q2_2.e_2 newPosition, int reason) {
    }

    public static void w(q2_2.d_2 listener) {
    }

    public static void x(q2_2.d_2 listener, int repeatMode) {
    }

    public static void y(q2_2.d_2 listener) {
    }

    public static void z(q2_2.d_2 listener, boolean shuffleModeEnabled) {
    }

    public static void A(q2_2.d_2 listener, boolean skipSilenceEnabled) {
    }

    public static void B(q2_2.d_2 listener, int width, int height) {
    }

    public static void C(q2_2.d_2 listener, n3_2 timeline, int reason) {
    }

    public static void D(q2_2.d_2 listener, s3_2 tracks) {
    }

    public static void E(q2_2.d_2 listener, e5.b0_2 videoSize) {
    }

    public static void F(q2_2.d_2 listener, float volume) {
    }
}
