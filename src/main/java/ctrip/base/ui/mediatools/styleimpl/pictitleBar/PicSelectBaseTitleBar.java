/*
 * Abstract FrameLayout for the image picker title bar. Subclasses implement the setters, report
 * back, album and next taps through the stored TitleBarEventListener, and read the theme and view
 * mode through a TitleBarInfoChannel. Instances come from createTitleBar, which asks
 * CTMediaToolsExternalApiProvider for one.
 */
package ctrip.base.ui.mediatools.styleimpl.pictitleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.business.pic.album.core.AlbumConfig;

/**
 * image选择标题栏
 */
public abstract class PicSelectBaseTitleBar extends FrameLayout {

    public interface TitleBarEventListener {
        void onBackClick();
        void onAlbumClick();
        void onNextClick();
    }

    public interface TitleBarInfoChannel {
        AlbumConfig.AlbumTheme getAlbumTheme();
        AlbumConfig.ViewMode getViewMode();
    }

    /**
     * Null until setTitleBarEventListener is called, so subclasses must check it before each call.
     */
    protected TitleBarEventListener mListener;

    public void setTitleBarEventListener(TitleBarEventListener mListener) {
        this.mListener = mListener;
    }

    public PicSelectBaseTitleBar(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Returns whatever the provider builds for this context and channel; no fallback is chosen
     * here.
     */
    public static PicSelectBaseTitleBar createTitleBar(Context context, TitleBarInfoChannel infoChannel) {
        return CTMediaToolsExternalApiProvider.getPicSelectTitleBar(context, infoChannel);
    }

    public PicSelectBaseTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicSelectBaseTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * set whether next button is clickable
     */
    public abstract void setNextClickable(boolean clickable);

    /**
     * selectedImageCount goes with the label text; CtripPicSelectTitleBar hands both to its next
     * button widget.
     */
    public abstract void setNextText(String text, int selectedImageCount);
    public abstract void setBackBtnShowing(boolean isShouldShowBackButton);
    public abstract void setNextShowing(boolean show);
    public abstract void setAlbumName(String albumName);
    public abstract void setAlbumArrowStatus(boolean isShowing);
}
