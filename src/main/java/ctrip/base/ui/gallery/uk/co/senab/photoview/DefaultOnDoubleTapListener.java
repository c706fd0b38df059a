/*
 * Handles taps for a PhotoViewAttacher. A confirmed single tap inside the displayed image is
 * reported as a position relative to the image. Any other single tap goes to the view-tap
 * listener. A double tap cycles the zoom from below medium to medium, then to maximum, then back
 * to minimum, centred on the tap point.
 */
package ctrip.base.ui.gallery.uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Default OnDoubleTapListener implementation, making the ImageView scalable
 * by double tap
 */
public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	/**
	 * May be null, and then every tap callback returns false without doing anything.
	 */
	public PhotoViewAttacher attacher;

	/**
	 * Default constructor
	 * 
	 * @param photoViewAttacher
	 *            PhotoViewAttacher to bind to
	 */
	public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
		setPhotoViewAttacher(photoViewAttacher);
	}

	/**
	 * Allows to change PhotoViewAttacher within range of single instance
	 * 
	 * @param newPhotoViewAttacher
	 *            PhotoViewAttacher to bind to
	 */
	public void setPhotoViewAttacher(PhotoViewAttacher newPhotoViewAttacher) {
		attacher = newPhotoViewAttacher;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (attacher == null)
			return false;

		ImageView imageView = attacher.getImageView();

		if (null != attacher.getOnPhotoTapListener()) {
			RectF displayRect = attacher.getDisplayRect();

			if (null != displayRect) {
				float x = e.getX(), y = e.getY();

				// Taps outside the drawn image, such as on empty space around it, fall through to
				// the view-tap listener.
				if (displayRect.contains(x, y)) {

					// Produces fractions from 0 to 1 of the image size. For example, with left 100
					// and width 400, a tap at x 300 gives 0.5.
					float xResult = (x - displayRect.left) / displayRect.width();
					float yResult = (y - displayRect.top) / displayRect.height();

					attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
					// Consuming here means the view-tap listener is not called for this tap.
					return true;
				}

			}
		}
		if (null != attacher.getOnViewTapListener()) {
			attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
		}

		// Returns false even when the view-tap listener fired.
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent ev) {
		if (attacher == null)
			return false;

		try {
			float scale = attacher.getScale();
			float x = ev.getX();
			float y = ev.getY();

			// For example, with minimum 1, medium 2 and maximum 3, scale 1.5 goes to 2, scale 2
			// goes to 3, and scale 3 goes back to 1.
			if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                // Also catches any scale above the maximum, returning it to the minimum.
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
		} catch (ArrayIndexOutOfBoundsException e) {
			// Ignored, the double tap is still consumed
		}

		// Returns true even when the exception was caught, so the double tap is always consumed
		// once an attacher is set.
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

}
