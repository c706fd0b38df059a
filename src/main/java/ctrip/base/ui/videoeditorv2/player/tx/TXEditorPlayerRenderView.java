/*
 * A FrameLayout used as the preview surface inside TXEditorPlayerContainer. Each constructor
 * chains to the three-argument one, which creates a fresh EditorPlayerMeasureHelper.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ctrip.base.ui.videoeditorv2.player.EditorPlayerMeasureHelper;

/**
 * <p>
 * 腾讯云播放器渲染View
 */
public class TXEditorPlayerRenderView extends FrameLayout {
    /**
     * One helper per view, created during construction.
     */
    public EditorPlayerMeasureHelper measureHelper;

    public TXEditorPlayerRenderView(Context context) {
        this(context, null, 0);
    }

    public TXEditorPlayerRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXEditorPlayerRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMeasureHelper(context);
    }

    public final void initMeasureHelper(Context context){
        measureHelper = new EditorPlayerMeasureHelper();
    }

    /**
     * Called by TXEditorPlayerContainer.setVideoSize with dimensions already checked to be
     * positive.
     */
    public void setVideoSize(int width,int height,int rotation){
    }
}
