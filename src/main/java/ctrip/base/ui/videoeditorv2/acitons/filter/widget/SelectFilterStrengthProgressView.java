/*
 * Shows a filter strength as a number and two stacked 0–100 seek bars: the interactive
 * strengthSeekBar and a backgroundSeekBar that displays a second strength. Values convert between
 * floats in 0..1 and whole percents on the way in and out. User drags reach the listener as a
 * float on each change and once more when the drag ends. Programmatic updates refresh the bars and
 * text without notifying the listener.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class SelectFilterStrengthProgressView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    public SelectFilterSeekBar strengthSeekBar;
    public SelectFilterSeekBar backgroundSeekBar;
    public TextView progressText;
    public OnStrengthProgressChangeListener strengthListener;

    public SelectFilterStrengthProgressView(@NonNull Context context) {
        this(context, null);
    }

    public SelectFilterStrengthProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFilterStrengthProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_media_editor_select_filter_strength_progress_view, this, true);
        strengthSeekBar = findViewById(ResourceIds.filter_strength_seekbar);
        backgroundSeekBar = findViewById(ResourceIds.filter_strength_seekbar_bg);
        progressText = findViewById(ResourceIds.filter_strength_progress_tv);
        // Only the front bar reports changes; the background bar just displays its value.
        strengthSeekBar.setOnSeekBarChangeListener(this);
        strengthSeekBar.setMax(100);
        backgroundSeekBar.setMax(100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Redraws the bar's own label as well as updating the text view, on every change from any
        // source.
        strengthSeekBar.onMyProgressChanged();
        progressText.setText(progress + "");
        // setProgress calls from setStrengthProgressData arrive with fromUser false and stop here,
        // so they never echo back to the listener.
        if (!fromUser) return;
        if (strengthListener != null) {
            // Example: progress 42 is reported as 0.42.
            strengthListener.onStrengthProgressChanged(seekBar.getProgress() / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (strengthListener != null) {
            // Reports the final value again when the drag ends, so the listener receives it even
            // for a touch that changed nothing.
            strengthListener.onStrengthProgressChanged(seekBar.getProgress() / 100f);
        }
    }

    public void setOnStrengthProgressChangeListener(OnStrengthProgressChangeListener listener) {
        this.strengthListener = listener;
    }


    public void setStrengthProgressData(float strength, float backgroundStrength) {
        // The cast truncates, so a strength of 0.755 becomes 75.
        int progress = (int) (strength * 100);
        strengthSeekBar.setProgress(progress);
        // Set here as well because setProgress does not call onProgressChanged when the value is
        // unchanged.
        progressText.setText(progress + "");
        backgroundSeekBar.setProgress((int) (backgroundStrength * 100));
    }

    public interface OnStrengthProgressChangeListener {
        void onStrengthProgressChanged(float strength);
    }
}
