/*
 * Muted, looping video preview built on a FrameLayout, with a black background image at child
 * index 0 and a lazily created texture view at index 1. startPrepare creates the MediaPlayer and
 * texture view; once the view's SurfaceTexture is available, or at once if one is already held,
 * preparePlayer wires the listeners, sets the surface and data source, and prepares
 * asynchronously. When prepared, playback starts at volume zero, and when the first frame renders
 * the player is paused and marked ready, so the view shows a still frame that seekTo can move.
 * setVideoUrl must come before startPrepare, since setDataSource reads videoUrl.
 */
package ctrip.base.ui.videoeditor.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.DrawableIds;

public class VideoEditorPlayerView extends FrameLayout {

    public VideoEditorPlayerTextureView textureView;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    /**
     * videoReady turns true only on the rendering-start info event and is cleared by release and
     * reset; it gates seekTo and getCurrentBitmap.
     */
    public boolean paused, videoReady;
    public String videoUrl;

    public VideoEditorPlayerView(@NonNull Context context) {
        super(context);
        addBackgroundView();
    }

    /**
     * Inserted at index 0 so it stays behind the texture view, which is added at index 1, and
     * fills the whole layout.
     */
    public final void addBackgroundView() {
        ImageView bgView = new ImageView(getContext());
        bgView.setImageResource(DrawableIds.common_video_player_black_bg);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bgView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public VideoEditorPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addBackgroundView();
    }

    public VideoEditorPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addBackgroundView();
    }

    // 获取当前播放画面bitmap
    public Bitmap getCurrentBitmap() {
        // Returns null before the first frame has rendered or when no texture view exists;
        // TextureView.getBitmap copies the current frame into a new bitmap, or returns null when
        // the surface is not available.
        if (textureView != null && videoReady) {
            Bitmap bitmap = textureView.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }

        return null;
    }

    public TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // On the first callback the texture is kept and the player prepared; on later
            // callbacks the kept texture is handed back to the view so the existing Surface the
            // player draws on stays valid.
            if (surfaceTexture == null) {
                surfaceTexture = surface;
                preparePlayer();
            } else {
                textureView.setSurfaceTexture(surfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false while a texture is kept tells TextureView not to release it, so
            // onSurfaceTextureAvailable can reattach it; once release has cleared surfaceTexture,
            // returning true lets it be freed.
            return (surfaceTexture == null);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Creates the player only while the field is null, routing its audio to the music stream.
     */
    public final void ensureMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Created once; attaching it lets its surface be created, which later drives
     * onSurfaceTextureAvailable and so preparePlayer.
     */
    public final void ensureTextureView() {
        if (textureView == null) {
            textureView = new VideoEditorPlayerTextureView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
            textureView.setSurfaceTextureListener(surfaceTextureListener);
            addView(textureView, 1, layoutParams);
        }
    }

    /**
     * Needs mediaPlayer non-null and surfaceTexture set; the Surface wraps that texture once and
     * is reused. Any exception, such as from a null videoUrl or from setDataSource outside the
     * idle state, is caught and printed, leaving the player unprepared.
     */
    public final void preparePlayer() {
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        try {
            if (surface == null) {
                surface = new Surface(surfaceTexture);
            }
            mediaPlayer.setSurface(surface);
            // Looping makes playback restart from the beginning when it reaches the end.
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(videoUrl);
            // Asynchronous: preparation finishes later in onPrepared, so nothing after this call
            // may assume the player has started.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Zero on both channels mutes the preview; start is still needed so that a frame
            // renders and raises the rendering-start info that pauses it.
            mediaPlayer.setVolume(0.0f, 0.0f);
            mediaPlayer.start();
        }
    };

    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            // Passes the decoded size to the texture view, which lays itself out again to keep the
            // video's aspect ratio.
            textureView.adaptVideoSize(width, height);
        }
    };

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returning true marks every error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            return true;
        }
    };

    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // The first rendered frame marks the player ready and pauses it, leaving that frame on
            // screen.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                videoReady = true;
                pausePlayer();
            }
            return true;
        }
    };

    /**
     * pause throws IllegalStateException in states such as idle; that, and any other exception, is
     * caught and printed.
     */
    public final void pausePlayer() {
        try {
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*-------------------- api ----------------------*/

    public void pause() {
        paused = true;
        pausePlayer();
    }

    /**
     * Clearing surfaceTexture makes onSurfaceTextureDestroyed return true so the texture can be
     * freed, and makes a later startPrepare wait for a fresh surface.
     */
    public void release() {
        videoReady = false;
        paused = true;
        surfaceTexture = null;
        mediaPlayer.release();
    }

    /**
     * Returns the player to the idle state so startPrepare can set a data source again; any
     * exception is swallowed.
     */
    public void reset() {
        paused = true;
        videoReady = false;
        try {
            mediaPlayer.reset();
        } catch (Exception e) {

        }
    }

    /**
     * The position is in milliseconds, as MediaPlayer.seekTo takes it; calls before the first
     * frame has rendered are ignored.
     */
    public void seekTo(int progress) {
        if (mediaPlayer != null && videoReady) {
            mediaPlayer.seekTo(progress);
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Example: the first call creates the texture view while surfaceTexture is null, so
     * preparation waits for onSurfaceTextureAvailable; after reset, a second call finds
     * surfaceTexture set and prepares at once.
     */
    public void startPrepare() {
        paused = false;
        ensureMediaPlayer();
        ensureTextureView();
        if (surfaceTexture != null) {
            preparePlayer();
        }
    }
}
