/*
 * TimerTask that runs a fling on a LoopView, one step per run. Each step moves totalScrollY, cuts
 * the speed by 20 and posts message 1000. Once the speed is 20 or less, it cancels the future and
 * posts message 2000.
 */
package unnamed;

import ctrip.android.reactnative.views.picker.view.LoopView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
    public float velocity;
    public final float initialVelocity;

    public final LoopView loopView;

    public FlingTask(LoopView loopView, float initialVelocity) {
        this.loopView = loopView;
        this.initialVelocity = initialVelocity;
        // Marker value that tells the first run to seed velocity from initialVelocity.
        velocity = 2.14748365E9F;
    }

    @Override
    public final void run() {
        if (this.velocity == 2.14748365E9f) {
            // The starting speed is capped at 2000 either way: 3000 becomes 2000, and -2500
            // becomes -2000.
            if (Math.abs(this.initialVelocity) > 2000.0f) {
                if (this.initialVelocity > 0.0f) {
                    this.velocity = 2000.0f;
                } else {
                    this.velocity = -2000.0f;
                }
            } else {
                this.velocity = this.initialVelocity;
            }
        }
        if (Math.abs(this.velocity) >= 0.0f && Math.abs(this.velocity) <= 20.0f) {
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The offset is velocity/100, truncated: 2000 moves 20 units, while 50 gives 0, so the
        // last steps only slow the fling.
        int i = (int) ((this.velocity * 10.0f) / 1000.0f);
        int scrollY = this.loopView.totalScrollY - i;
        this.loopView.totalScrollY = scrollY;
        // Without looping, scrolling is clamped to the first and last item; the 40 or -40 drops to
        // 20 or -20 in this run, so the next run ends the fling.
        if (!this.loopView.isLoop) {
            float itemHeight = this.loopView.lineSpacingMultiplier * this.loopView.maxTextHeight;
            if (scrollY <= (int) (-this.loopView.initPosition * itemHeight)) {
                this.velocity = 40.0f;
                this.loopView.totalScrollY = (int) (-this.loopView.initPosition * itemHeight);
            } else {
                if (scrollY >= (int) (((this.loopView.items.size() - 1) - this.loopView.initPosition) * itemHeight)) {
                    this.loopView.totalScrollY = (int) (((this.loopView.items.size() - 1) - this.loopView.initPosition) * itemHeight);
                    this.velocity = -40.0f;
                }
            }
        }
        float speed = this.velocity;
        if (speed < 0.0f) {
            this.velocity = speed + 20.0f;
        } else {
            this.velocity = speed - 20.0f;
        }
        this.loopView.handler.sendEmptyMessage(1000);
    }
}
