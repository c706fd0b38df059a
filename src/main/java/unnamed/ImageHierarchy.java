package unnamed;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.DraweeHierarchy;

/**
 * Image放在View上时的一种层级结构抽象。
 */
public interface ImageHierarchy extends DraweeHierarchy {

    /**
     * Sets temporary failure.
     *
     * @param throwable cause of failure
     */
    void setTemporaryFailure(final Throwable throwable);

    /**
     * Sets the new failure.
     *
     * @param throwable cause of failure
     */
    void setFailure(final Throwable throwable);


    /**
     * Sets the new progress.
     *
     * @param progress progress value
     */
    void setProgress(final float progress, final boolean b);

    /**
     * Sets the new image.
     */
    void setFinalImage(final Drawable finalImage,final float colorFilter, boolean b);

    /**
     * Sets the placeholder image.
     *
     * @param placeholder to set
     */
    void setPlaceholder(final Drawable placeholder);

    /**
     * Resets the hierarchy.
     */
    void reset();
}
