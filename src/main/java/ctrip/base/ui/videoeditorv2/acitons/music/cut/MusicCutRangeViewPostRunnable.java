/*
 * Runs after the delayed post from MusicCutRangeViewSpectrumRunnable: it reports the initial
 * selection as a stopped scroll, jumps the scroll view to the saved offset and then sets ready so
 * progress highlighting can begin.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

public class MusicCutRangeViewPostRunnable implements Runnable {

    public final MusicCutRangeViewSpectrumRunnable spectrumRunnable;

    public MusicCutRangeViewPostRunnable(MusicCutRangeViewSpectrumRunnable spectrumRunnable) {
        this.spectrumRunnable = spectrumRunnable;
    }

    @Override
    public void run() {
        if (spectrumRunnable.callback.rangeView.listener != null) {
            spectrumRunnable.callback.rangeView.listener.onScrollStateChanged(true, spectrumRunnable.callback.rangeView.selectedStartTime, spectrumRunnable.callback.rangeView.selectedEndTime);
        }
        spectrumRunnable.callback.rangeView.scrollView.setScrollX((int) spectrumRunnable.callback.scrollOffset);
        spectrumRunnable.callback.rangeView.ready = true;
    }
}
