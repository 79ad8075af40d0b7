/*
 * Freezes a rotation by shifting its start time forward on each frame while paused, so the elapsed
 * time and the angle stay the same. After resume, the shifted start time is kept, so the spin goes
 * on from the frozen angle.
 */
package utils;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

// a rotation that can stop where it is and go on from there
public class SpinAnimation extends RotateAnimation {

    private long pauseTime = 0;
    private boolean paused = false;

    public SpinAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (paused && pauseTime == 0) {
            // On the first frame after pause, records how far into the animation it had got.
            pauseTime = currentTime - getStartTime();
        }
        if (paused) {
            // Keeps elapsed time equal to pauseTime. E.g. paused 300 ms in, at frame time 5000 the
            // start time becomes 4700.
            setStartTime(currentTime - pauseTime);
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause() {
        // Reset so the next frame records a new elapsed time, even after an earlier pause.
        pauseTime = 0;
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
