/*
 * Pairs a bitmap reference with a mutable index; closing the holder closes that reference, and
 * getBitmapReference returns the same object rather than a copy.
 */
package unnamed

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import java.io.Closeable

class BitmapHolder(
    var index: Int,
    private val bitmap: CloseableReference<Bitmap>
) : Closeable {

    override fun close() {
        bitmap.close()
    }

    fun getBitmapReference(): CloseableReference<Bitmap> {
        return this.bitmap
    }
}
