/*
 * Tip view that inflates a layout holding one TextView and shows either a fixed music prompt or
 * text supplied by the caller.
 */
package ctrip.base.ui.videoeditorv2.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import unnamed.ResourceIds;
import unnamed.LayoutIds;

/**
 * @Description: 来点音乐
 */
public class MusicTipsView extends FrameLayout {

    public TextView contentTv;

    public MusicTipsView(@NonNull Context context) {
        this(context, null);
    }

    public MusicTipsView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicTipsView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the constructor chain, so contentTv is set before either setContentTv can be
     * called.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_music_tips_layout, this, true);
        contentTv = findViewById(ResourceIds.music_tips_content_tv);
    }

    /**
     * The no-argument form shows the built-in prompt; the String overload replaces it with any
     * text.
     */
    public void setContentTv() {

        contentTv.setText("来点音乐，动次打次!");

    }

    public void setContentTv(String music) {
        this.contentTv.setText(music);
    }

}
