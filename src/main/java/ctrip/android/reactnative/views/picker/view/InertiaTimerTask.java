/*
 * A TimerTask that gives a LoopView a decaying inertial scroll. Each run moves totalScrollY by a
 * step drawn from the current velocity and lowers that velocity's magnitude by 20. It then posts
 * message 1000. Once the velocity's magnitude is 20 or less, it cancels itself through
 * cancelFuture and posts 2000. For example, a fling of 3000 is clamped to 2000, so the first step
 * is 20 px.
 */
package ctrip.android.reactnative.views.picker.view;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 惯性滚动效果
 */
public final class InertiaTimerTask extends TimerTask {

    public final float velocityY;
    public final LoopView loopView;
    public float currentVelocity;

    public InertiaTimerTask(LoopView loopView, float velocityY) {
        this.loopView = loopView;
        this.velocityY = velocityY;
        // Integer.MAX_VALUE marks the velocity as not yet set, so the first run picks it up from
        // velocityY.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }

        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            // 速度已足够小，转入平滑滚动
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step truncates toward zero, e.g. a velocity of 2000 gives 20 and -350 gives -3.
        int dy = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - dy;
        if (!loopView.isLoop) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            // In a non-looping list the scroll is clamped to the first or last item. Setting the
            // velocity to 40 leaves 20 after this run's decay, so the next run stops.
            if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) {
                currentVelocity = 40F;
                loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        // 请求重绘
        loopView.handler.sendEmptyMessage(1000);

    }
}
