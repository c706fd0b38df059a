/*
 * Stacks the player render view and a VideoEditView, both filling the container and centred. The
 * edit view is added second, so FrameLayout draws it above the video. setVideoSize records the
 * video dimensions and passes them, with rotation, to both children. getVideoPlayerRenderView
 * exposes the render view typed as a FrameLayout, the same type setDataSource takes for its
 * preview view.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoeditorv2.player.VideoEditView;

public class TXEditorPlayerContainer extends FrameLayout {
    public VideoEditView videoEditView;
    public TXEditorPlayerRenderView playerRenderView;

    public int videoWidth,videoHeight;

    public TXEditorPlayerContainer(@NonNull Context context) {
        this(context,null);
    }

    public TXEditorPlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TXEditorPlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Removes existing children first, so a repeated call rebuilds one fresh pair instead of
     * stacking duplicates. It is final, so a subclass cannot change it while the constructor runs
     * it.
     */
    public final void initViews(){
        removeAllViews();

        playerRenderView = new TXEditorPlayerRenderView(getContext());
        addView(playerRenderView,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,Gravity.CENTER));

        videoEditView = new VideoEditView(getContext());
        addView(videoEditView,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,Gravity.CENTER));
    }

    public VideoEditView getVideoEditView(){
        return videoEditView;
    }

    public FrameLayout getVideoPlayerRenderView(){
        return playerRenderView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A zero or negative width or height is ignored and leaves both the stored size and the
     * children unchanged.
     */
    public void setVideoSize(int width,int height,int rotation){
        if(width<=0||height<=0)return;

        this.videoWidth = width;
        this.videoHeight = height;

        videoEditView.setVideoSize(width,height,rotation);
        playerRenderView.setVideoSize(width,height,rotation);
    }
}
