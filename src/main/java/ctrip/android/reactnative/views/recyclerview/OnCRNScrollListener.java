/*
 * Estimates vertical scroll speed in pixels per millisecond from successive onScrolled callbacks.
 * The first callback after idle only records a timestamp, and each later one divides dy by the
 * elapsed milliseconds. Both values reset when scrolling stops.
 */
package ctrip.android.reactnative.views.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public class OnCRNScrollListener extends RecyclerView.OnScrollListener {

    public long previousEventTime = 0;
    //滚动速度事件，pix/ms
    public double speed = 0;

    public double getSpeed() {
        return speed;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //求滚动事件
        long previousEventTime = this.previousEventTime;
        long currentEventTime = System.currentTimeMillis();
        //如果是第一次滚动，记录滚动开始事件，不进行计算
        if (previousEventTime == 0) {
            this.previousEventTime = currentEventTime;
            return;
        }
        //如果不是第一次滚动，记录上次滚动事件差，进行计算
        long timespan = currentEventTime - this.previousEventTime;
        this.previousEventTime = System.currentTimeMillis();

        //除数不能为0
        if (timespan == 0) {
            return;
        }
        //计算速度 = 路程 ／时间
        this.speed = (double) dy / timespan;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        //当滚动停止的时候，清空参数
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Clearing the timestamp makes the next gesture start fresh instead of measuring
            // across the idle gap.
            previousEventTime = 0;
            this.speed = 0;
        }
    }
}
