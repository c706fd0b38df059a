package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.content.Context;
import android.util.AttributeSet;

import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterSeekBar;

/**
 * The image editor's filter strength bar, which shows its value above the thumb: the media
 * editor's {@link SelectFilterSeekBar}.
 */
public class CTFilterSelectSeekBar extends SelectFilterSeekBar {

    /**
     * The three View constructors, so the bar can be built in code or inflated from XML.
     */
    public CTFilterSelectSeekBar(Context context) {
        super(context);
    }

    public CTFilterSelectSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTFilterSelectSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
