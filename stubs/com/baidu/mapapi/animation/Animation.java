// Stand-in for the Baidu Map SDK's com.baidu.mapapi.animation.Animation (no registry serves the SDK).
package com.baidu.mapapi.animation;

import com.baidu.mapapi.map.Marker;

/**
 * An animation of a marker. Without the map engine nothing is drawn between frames: starting an
 * animation applies its end state to the marker at once and reports start and end.
 */
public abstract class Animation {

    public enum RepeatMode {
        RESTART,
        REVERSE
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    protected long duration;
    protected RepeatMode repeatMode = RepeatMode.RESTART;
    protected int repeatCount;
    protected AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Puts the marker in the animation's final state. */
    protected abstract void applyEnd(Marker marker);

    /** Runs the animation on the marker: its end state at once, with start and end reported. */
    public void run(Marker marker) {
        if (listener != null) {
            listener.onAnimationStart();
        }
        applyEnd(marker);
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    public void cancel() {
        if (listener != null) {
            listener.onAnimationCancel();
        }
    }
}
