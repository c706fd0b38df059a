/*
 * Forwards every FrameBackend call to an optional delegate and returns neutral defaults when it is
 * null: 0 for counts, durations and sizes, -1 for intrinsic sizes, and false for drawing. Bounds,
 * color filter and alpha are also kept in this object's own fields when set, so they stay readable
 * even without a delegate.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.IntRange

class DrawableWrapper2<T : FrameBackend>(
    @JvmField var delegate: T?
) : FrameBackend {
    @JvmField var colorFilter: ColorFilter? = null
    @JvmField var bounds: Rect? = null
    @IntRange(from = -1, to = 255)
    @JvmField var alpha = -1

    override fun getFrameCount(): Int = delegate?.getFrameCount() ?: 0

    override fun getLoopCount(): Int = delegate?.getLoopCount() ?: 0

    override fun getLoopDurationMs(): Int = delegate?.getLoopDurationMs() ?: 0

    override fun clear() {
        delegate?.clear()
    }

    override fun getIntrinsicWidth(): Int = delegate?.getIntrinsicWidth() ?: -1

    override fun setBounds(bounds: Rect) {
        delegate?.setBounds(bounds)
        this.bounds = bounds
    }

    override fun getIntrinsicHeight(): Int = delegate?.getIntrinsicHeight() ?: -1

    override fun setColorFilter(colorFilter: ColorFilter?) {
        delegate?.setColorFilter(colorFilter)
        this.colorFilter = colorFilter
    }

    override fun getWidth(): Int = delegate?.getWidth() ?: 0

    override fun drawFrame(parent: Drawable, canvas: Canvas, level: Int): Boolean {
        // With no delegate this returns false, so no frame counts as drawn.
        return delegate?.drawFrame(parent, canvas, level) ?: false
    }

    override fun getFrameDurationMs(frameIndex: Int): Int = delegate?.getFrameDurationMs(frameIndex) ?: 0

    override fun setAlpha(@IntRange(from = 0, to = 255) alpha: Int) {
        delegate?.setAlpha(alpha)
        this.alpha = alpha
    }

    override fun getHeight(): Int = delegate?.getHeight() ?: 0

    /**
     * Unlike the other setters, the listener is only forwarded and not kept here.
     */
    override fun setListener(listener: FrameBackend.Listener?) {
        delegate?.setListener(listener)
    }

    companion object
}
