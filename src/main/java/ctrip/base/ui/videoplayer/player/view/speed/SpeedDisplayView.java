/*
 * Shows a fixed speed label, built eagerly in the constructor by inflating its layout and setting
 * the text to a 2.0x prefix followed by a localized caption.
 */
package ctrip.base.ui.videoplayer.player.view.speed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageData;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageManager;

import unnamed.LayoutRes;
import unnamed.ViewIds3;

public class SpeedDisplayView    extends FrameLayout {

    public TextView speedTextView;

    public SpeedDisplayView(@NonNull Context context) {
        this(context, null);
    }

    public SpeedDisplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedDisplayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors funnel here, so the layout is inflated and the label set exactly once
        // per instance.
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.common_videoplayer_playspeed_display_view, this, true);
        speedTextView = (TextView) view.findViewById(ViewIds3.speed_display_tv);
        // The speed part of the label is a literal and is not read from any field; only the
        // caption after it varies with the language setting.
        speedTextView.setText("2.0x " + CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getSpeedDisplayTextData()));
    }
}
