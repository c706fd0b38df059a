/*
 * Draws a scrollable spectrum of a track and maps the horizontal scroll position to a selected
 * time window. setSpectrumData waits for durationView's first layout so its width is known, then
 * setupSpectrum works out the time per bar and queues an audio read. The read callback fills the
 * SpectrumView and finally sets ready. If the track is longer than the selection, a spectrum wider
 * than the window scrolls under it and each scroll recomputes the start. Otherwise fixedRange is
 * set, scrolling is ignored and the bars are repeated to fill the window. Player progress is drawn
 * as a highlighted bar range only once ready is set.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoeditorv2.acitons.music.readfile.ReadFileAudioManager;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public class MusicCutRangeView extends FrameLayout implements View.OnScrollChangeListener, ScrollStateHorizontalScrollView.OnScrollStateChangeListener {

    public ScrollStateHorizontalScrollView scrollView;
    public SpectrumView spectrumView;
    public View durationView;
    /**
     * Length of the selectable window; the dialog passes its maxDuration here.
     */
    public long selectionLength;
    public long selectedStartTime;
    public long selectedEndTime;
    public boolean fixedRange;
    /**
     * Number of bars that fit across durationView's width.
     */
    public int visibleBarCount;
    /**
     * Time per bar, not per pixel: the selected span divided by the visible bar count.
     */
    public double msPerPixel;
    /**
     * Width of one bar plus its spacing, in pixels.
     */
    public double pixelsPerBar;
    public long maxDuration;
    public int startPadding = DeviceUtil.getPixelFromDip(14f);
    public int endPadding = DeviceUtil.getPixelFromDip(12f);
    /**
     * Set by the read-callback runnables once bars are drawn; progress updates before that are
     * ignored.
     */
    public boolean ready;
    public OnMusicCutRangeViewListener listener;

    public MusicCutRangeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MusicCutRangeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MusicCutRangeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public long getSelectedMusicEndTime() {
        return selectedEndTime;
    }

    public long getSelectedMusicStartTime() {
        return selectedStartTime;
    }

    public final void setupSpectrum(String musicPath, long startTime, long endTime, long selectionLength, long maxDuration) {
        selectedStartTime = startTime;
        selectedEndTime = endTime;
        this.selectionLength = selectionLength;
        this.maxDuration = maxDuration;
        int barWidth = SpectrumView.mLineWidth + SpectrumView.mSpaceX;
        // E.g. a 300 px window with 6 px bars gives 50 visible bars.
        int visible = durationView.getWidth() / barWidth;
        visibleBarCount = visible;
        int startPadding = this.startPadding;
        int endPadding = this.endPadding;
        long selectedMills = endTime - startTime;
        pixelsPerBar = barWidth;
        // Long division before widening, so 15000 over 50 bars gives 300 per bar, and the
        // remainder is dropped.
        msPerPixel = selectedMills / visible;
        int barCount = visible;
        double scrollX = 0.0;
        if (maxDuration > selectionLength) {
            // The spectrum gets bars for the whole track at the same scale, e.g. 50 * 60000 /
            // 15000 = 200 bars. A start of 30000 is bar 100, so the scroll starts at 600 px.
            barCount = (int) (visible * maxDuration / selectedMills);
            double positionPixel = startTime / msPerPixel;
            scrollX = positionPixel * pixelsPerBar;
        } else {
            // E.g. a 10000 track in a 15000 window gives ratio 0.66 and 33 bars. The time per bar
            // is then recomputed over those 33 bars.
            fixedRange = true;
            float ratio = (float) maxDuration / selectionLength;//裁剪选中的范围跟总时间的比例
            int count = (int) (visible * ratio);
            if (count > 0) {
                barCount = count;
                msPerPixel = selectedMills / barCount;
            }
        }
        // The read runs through ReadFileAudioManager; the callback carries the bar count, padding
        // and initial scroll offset fixed here.
        ReadFileAudioManager.getInstance().addTask(barCount, musicPath, new MusicCutRangeViewReadCallback(this, barCount, startPadding, endPadding, scrollX));
    }

    /**
     * Flat bars of value 1, used when the audio read returns nothing.
     */
    public final List<Float> createPlaceholderBars(int count) {
        List<Float> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float value = 1;
            result.add(value);
        }
        return result;
    }

    public final int timeToPosition(long time) {
        // Inverse of the scroll mapping, which adds one bar; e.g. 900 at 300 per bar is bar 2, and
        // time 0 maps to -1.
        return (int) (time / msPerPixel) - 1;
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_video_editor_select_music_cut_range_view_layout, this, true);
        scrollView = (ScrollStateHorizontalScrollView) findViewById(R.id.music_cut_drag_scrollview);
        spectrumView = (SpectrumView) findViewById(R.id.music_cut_drag_spectrum_list);
        durationView = findViewById(R.id.music_cut_drag_video_duration_view);
        scrollView.setOnScrollChangeListener(this);
        scrollView.setOnScrollStateChangeListener(this);
    }

    public void onPlayProgressChanged(long totalDuration, long currentTime, long startTime) {
        if (!ready) {
            return;
        }
        // Time played since the player's start point.
        long newPosition = currentTime - startTime;
        LogUtil.d("onPlayProgressChanged currentTime = " + currentTime + " mSelectedMusicStartTime=" + selectedStartTime + " mSelectedMusicEndTime=" + selectedEndTime);
        if (fixedRange) {
            int start = timeToPosition(selectedStartTime);
            int max = start + visibleBarCount;
            int end = timeToPosition(newPosition + selectedStartTime);
            spectrumView.setHighlightRange(start, end, max);
            spectrumView.invalidate();
        } else {
            // Outside fixed mode, progress past the track length (this view's maxDuration) leaves
            // the highlight unchanged.
            if (newPosition <= maxDuration) { //在可选择时间范围内,选择多少,播放多少
                int start = timeToPosition(selectedStartTime);
                int end = timeToPosition(newPosition + selectedStartTime);
                int max = start + visibleBarCount;
                spectrumView.setHighlightRange(timeToPosition(selectedStartTime), end, max);
                spectrumView.invalidate();
            }
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (fixedRange) {
            return;  //固定模式下,不允许滚动拖动
        }
        // Pixels are truncated to a bar index, shifted by one and scaled; e.g. 600 px at 6 px per
        // bar is bar 100, and 101 * 300 gives a start of 30300.
        long actual = (int) (((int) (scrollX / pixelsPerBar) + 1) * msPerPixel);
        selectedStartTime = (int) actual;
        // The end always follows the start by exactly selectionLength.
        selectedEndTime = selectionLength + selectedStartTime;
        if (listener != null) {
            listener.onScrollChange(selectedStartTime);
        }
    }

    @Override
    public void onScrollStateChanged(ScrollStateHorizontalScrollView.ScrollState state) {
        if (fixedRange) {
            return; //固定模式下,不允许滚动拖动
        }
        // IDLE reports a stopped scroll; TOUCH_SCROLL and FLING report a moving one.
        if (state == ScrollStateHorizontalScrollView.ScrollState.IDLE) {
            if (listener != null) {
                listener.onScrollStateChanged(true, selectedStartTime, selectedEndTime);
            }
        } else {
            if (listener != null) {
                listener.onScrollStateChanged(false, selectedStartTime, selectedEndTime);
            }
        }
    }

    public void setOnMusicCutRangeViewListener(OnMusicCutRangeViewListener listener) {
        this.listener = listener;
    }

    public void setSpectrumData(String musicPath, long startTime, long endTime, long selectionLength, long maxDuration) {
        // A one-shot layout listener: it removes itself first, so each setSpectrumData call runs
        // setupSpectrum once, after durationView has a width.
        durationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                durationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setupSpectrum(musicPath, startTime, endTime, selectionLength, maxDuration);
            }
        });
    }


    public interface OnMusicCutRangeViewListener {
        void onScrollChange(long startTime);

        void onScrollStateChanged(boolean stopScroll, long startTime, long endTime);
    }

}
