/*
 * Shows the editor player's video on a TextureView and sizes the view to match the video. When the
 * surface texture becomes available, the view wraps it in a Surface, hands it to the attached
 * EditorPlayerCore and re-seeks the player to its current position. When the texture is destroyed,
 * the player is detached and the Surface is released. Sizing goes through
 * EditorPlayerMeasureHelper: setVideoSize and setScreenScaleRatio update the helper and request
 * layout, and onMeasure uses the helper's result. attachToPlayer has to run before the texture
 * becomes available, or no Surface is handed to a player.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.foundation.util.LogUtil;

/**
 * 播放层TextureView封装
 */
public class EditorPlayerTextureView extends TextureView implements IEditorPlayerRender,
        TextureView.SurfaceTextureListener {

    @Nullable
    public EditorPlayerCore player;
    public EditorPlayerMeasureHelper measureHelper;
    /**
     * Owned by this view: it is created from the texture in onSurfaceTextureAvailable and released
     * in onSurfaceTextureDestroyed.
     */
    @Nullable
    private Surface playerSurface;

    public EditorPlayerTextureView(Context context) {
        super(context);
        measureHelper = new EditorPlayerMeasureHelper();
        setSurfaceTextureListener(this);
    }

    @Override
    public void attachToPlayer(@NonNull EditorPlayerCore player) {
        this.player = player;
    }

    @Override
    public Bitmap doScreenShot() {
        Bitmap screenShot = getBitmap();
        LogUtil.d("doScreenShot :" + (screenShot == null));
        return screenShot;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] result = measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(result[0], result[1]);
    }

    @Override
    public void setVideoSize(int width, int height, int orientation) {
        // Zero or negative sizes leave the current sizing and rotation unchanged; orientation is
        // applied as the view's rotation in degrees.
        if (width > 0 && height > 0) {
            measureHelper.setVideoSize(width, height, orientation);
            setRotation(orientation);
            requestLayout();
        }
    }

    @Override
    public void setScreenScaleRatio(float widthPercent) {
        measureHelper.setScreenScaleRatio(widthPercent);
        requestLayout();

    }

    @Override
    public void updateTextureViewLayer() {

    }

    @Override
    public void release() {
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            Surface s = new Surface(surface);
            playerSurface = s;
            player.setSurface(s);
            // The position is the player's position within its current clip, not the editor's
            // overall timeline time.
            player.seekTo(player.getCurrentPosition());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (playerSurface != null) {
            // The player lets go of the surface before it is released under it.
            if (player != null) {
                player.setSurface(null);
            }
            playerSurface.release();
            playerSurface = null;
        }
        // Returning true tells TextureView that it may release the SurfaceTexture itself once this
        // callback returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
