/*
 * Creates an ImageTranscoder for a given image format and alpha-encoding choice.
 */
package unnamed

import com.facebook.imageformat.ImageFormat
import com.facebook.imagepipeline.transcoder.ImageTranscoder

fun interface ImageTranscoderFactory {
    fun createImageTranscoder(imageFormat: ImageFormat, encodeAlpha: Boolean): ImageTranscoder
}
