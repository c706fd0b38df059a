/*
 * Gives every listed DrawableCallback method an empty body, so a subclass overrides only the load
 * events it needs.
 */
package unnamed

import android.graphics.drawable.Drawable

open class DrawableCallbackAdapter : DrawableCallback {
  override fun onLoadStarted(drawable: Drawable) {}
  override fun onLoadSucceeded(drawable: Drawable) {}
  override fun onLoadFailed(drawable: Drawable) {}
  override fun onLoadProgress(drawable: Drawable, percent: Int) {}
}
