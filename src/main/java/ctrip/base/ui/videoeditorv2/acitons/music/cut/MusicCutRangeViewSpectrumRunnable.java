/*
 * Puts the prepared bars into the SpectrumView on the UI thread and finishes start-up. With a
 * positive scroll offset it hands the last step to MusicCutRangeViewPostRunnable after 300 ms,
 * which leaves the layout requested here time to apply. Otherwise it reports the initial selection
 * and sets ready at once.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import java.util.List;

public class MusicCutRangeViewSpectrumRunnable implements Runnable {

    public final List bars;
    public final MusicCutRangeViewReadCallback callback;

    public MusicCutRangeViewSpectrumRunnable(MusicCutRangeViewReadCallback musicCutRangeViewReadCallback, List bars) {
        this.callback = musicCutRangeViewReadCallback;
        this.bars = bars;
    }

    @Override
    public void run() {
        callback.rangeView.spectrumView.setData(bars, callback.startPadding, callback.endPadding);
        callback.rangeView.spectrumView.invalidate();
        callback.rangeView.spectrumView.requestLayout();
        if (callback.scrollOffset > 0) {
            callback.rangeView.scrollView.postDelayed(new MusicCutRangeViewPostRunnable(this), 300);
        } else {
            if (callback.rangeView.listener != null) {
                callback.rangeView.listener.onScrollStateChanged(true, callback.rangeView.selectedStartTime, callback.rangeView.selectedEndTime);
            }
            callback.rangeView.ready = true;
        }
    }
}
