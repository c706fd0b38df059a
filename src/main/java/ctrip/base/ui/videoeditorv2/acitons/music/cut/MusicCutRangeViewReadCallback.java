/*
 * Receives the bar values from the audio read and turns them into the list the SpectrumView draws,
 * then posts that list to the UI thread. An empty or missing result becomes flat placeholder bars.
 * In fixed mode the list is tiled to fill the window, and the last bar of each copy is marked as a
 * split line.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import ctrip.base.ui.videoeditorv2.acitons.music.readfile.ReadFileAudioCallback;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicCutRangeViewReadCallback implements ReadFileAudioCallback {

    public final int startPadding;
    public final int endPadding;
    public final double scrollOffset;
    public final MusicCutRangeView rangeView;
    public final int barCount;

    public MusicCutRangeViewReadCallback(MusicCutRangeView view, int barCount, int startPadding, int endPadding, double scrollOffset) {
        rangeView = view;
        this.barCount = barCount;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.scrollOffset = scrollOffset;
    }


    @Override
    public void onResult(List<Float> result) {
        List bars = new ArrayList<Float>();
        if (result == null || result.size() == 0) {
            bars.addAll(rangeView.createPlaceholderBars(barCount));
        } else {
            bars.addAll(result);
        }
        if (rangeView.fixedRange) {
            // Bars still missing to fill the window, e.g. 50 visible minus 20 read gives 30.
            int count = rangeView.visibleBarCount - barCount;
            if (count > 0) {
                // With 20 bars and 30 missing there is one whole copy (40 bars), then 10 bars
                // copied from the front bring the total to 50.
                int num = count / bars.size();
                int left = count % bars.size();
                if (num > 0) {
                    bars.set(bars.size() - 1, SpectrumView.SPLIT_LINE_NUM);//最后一个条形设置成间隔线
                    List copy = new ArrayList<Float>(bars);
                    for (int i = 0; i < num; i++) {
                        bars.addAll(copy);
                    }
                }
                if (left > 0) {
                    bars.set(bars.size() - 1, SpectrumView.SPLIT_LINE_NUM);//最后一个条形设置成间隔线
                    for (int i = 0; i < left; i++) {
                        bars.add(bars.get(i));
                    }
                }
            }

        }
        // The SpectrumView is updated only through the UI thread.
        ThreadUtils.runOnUiThread(new MusicCutRangeViewSpectrumRunnable(MusicCutRangeViewReadCallback.this, bars));
    }
}
