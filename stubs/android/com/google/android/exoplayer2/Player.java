// Stand-in for com.google.android.exoplayer2.Player (with Player.Listener, Player.Commands, Player.Events, Player.PositionInfo).
package h3;

import java.util.List;

public interface q2_2 {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** getPlayWhenReady() */
    boolean g();

    /** setPlayWhenReady(boolean) */
    void H(boolean playWhenReady);

    /** addListener(Player.Listener) */
    void t(d_2 listener);

    /** getMediaItemCount() */
    int B();

    /** seekToDefaultPosition(int) */
    void I(int index);

    int getCurrentMediaItemIndex();

    int getPlaybackState();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    /** Player.Listener; every method defaults to its no-op body in the companion {@link s2_2}. */
    interface d_2 {

        default void T(j3.e_2 audioAttributes) { s2_2.a(this, audioAttributes); }

        default void g0(b_2 availableCommands) { s2_2.b(this, availableCommands); }

        default void n(List cues) { s2_2.c(this, cues); }

        default void t(q4.e_2 cueGroup) { s2_2.d(this, cueGroup); }

        default void E(o_2 deviceInfo) { s2_2.e(this, deviceInfo); }

        default void X(int volume, boolean muted) { s2_2.f(this, volume, muted); }

        default void c0(q2_2 player, c_2 events) { s2_2.g(this, player, events); }

        default void H(boolean isLoading) { s2_2.h(this, isLoading); }

        /** onIsPlayingChanged(boolean) */
        default void o0(boolean isPlaying) { s2_2.i(this, isPlaying); }

        default void A(boolean isLoading) { s2_2.j(this, isLoading); }

        default void f0(v1_2 mediaItem, int reason) { s2_2.k(this, mediaItem, reason); }

        default void V(a2_2 mediaMetadata) { s2_2.l(this, mediaMetadata); }

        default void l(a4.a_2 metadata) { s2_2.m(this, metadata); }

        default void i0(boolean playWhenReady, int reason) { s2_2.n(this, playWhenReady, reason); }

        default void e(p2_2 playbackParameters) { s2_2.o(this, playbackParameters); }

        /** onPlaybackStateChanged(int) */
        default void M(int playbackState) { s2_2.p(this, playbackState); }

        default void z(int playbackSuppressionReason) { s2_2.q(this, playbackSuppressionReason); }

        /** onPlayerError(PlaybackException) */
        default void j0(m2_2 error) { s2_2.r(this, error); }

        default void J(m2_2 error) { s2_2.s(this, error); }

        default void Y(boolean playWhenReady, int playbackState) { s2_2.t(this, playWhenReady, playbackState); }

        default void B(int reason) { s2_2.u(this, reason); }

        default void D(e_2 oldPosition, e_2 newPosition, int reason) { s2_2.v(this, oldPosition, newPosition, reason); }

        default void e0() { s2_2.w(this); }

        default void m(int repeatMode) { s2_2.x(this, repeatMode); }

        default void I() { s2_2.y(this); }

        default void R(boolean shuffleModeEnabled) { s2_2.z(this, shuffleModeEnabled); }

        default void a(boolean skipSilenceEnabled) { s2_2.A(this, skipSilenceEnabled); }

        default void k0(int width, int height) { s2_2.B(this, width, height); }

        /** onTimelineChanged(Timeline, int) */
        default void L(n3_2 timeline, int reason) { s2_2.C(this, timeline, reason); }

        default void U(s3_2 tracks) { s2_2.D(this, tracks); }

        default void h(e5.b0_2 videoSize) { s2_2.E(this, videoSize); }

        default void K(float volume) { s2_2.F(this, volume); }
    }

    /** Player.Commands */
    final class b_2 {
    }

    /** Player.Events */
    final class c_2 {
    }

    /** Player.PositionInfo */
    final class e_2 {
    }
}
