/*
 * A TimerTask that settles a LoopView by moving totalScrollY a tenth of the remaining offset per
 * run. Each step is at least 1 px in the offset's direction. Each move posts 1000. When nothing
 * remains, it cancels itself and posts 3000.
 */
package ctrip.android.reactnative.views.picker.view;

import java.util.TimerTask;

/**
 * 平滑滚动的实现
 */
public final class SmoothScrollTimerTask extends TimerTask {

    public final LoopView loopView;
    public int offset;
    public int realTotalOffset;
    public int realOffset;

    public SmoothScrollTimerTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.offset = offset;
        // Integer.MAX_VALUE marks the remaining offset as unset until the first run copies offset
        // in.
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        // For example, 25 remaining gives a step of 2, and 7 remaining gives 0, which is then
        // raised to 1 so the scroll still finishes.
        realOffset = (int) ((float) realTotalOffset * 0.1F);
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        if (Math.abs(realTotalOffset) <= 0) {
            loopView.cancelFuture();
            // 滚动结束，通知选中项
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            // 请求重绘
            loopView.handler.sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
