/*
 * A decoder subclass aimed at Android O that changes only how the byte size of a decoded bitmap is
 * computed. Its pool, buffer pool and options go straight to the parent decoder, which carries out
 * the decoding itself.
 */
package unnamed

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.util.Pools.Pool as ObjectPool
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imagepipeline.platform.DefaultDecoder as BitmapDecoder
import com.facebook.imagepipeline.platform.PlatformDecoderOptions as DecoderOptions
import com.facebook.imageutils.BitmapUtil
import java.nio.ByteBuffer

@TargetApi(Build.VERSION_CODES.O)
class OreoBitmapDecoder internal constructor(
  bitmapPool: BitmapPool,
  decodeBuffers: ObjectPool<ByteBuffer>,
  private val platformDecoderOptions: DecoderOptions
) : BitmapDecoder(bitmapPool, decodeBuffers, platformDecoderOptions) {

  /**
   * The size is width times height times the bytes per pixel of the chosen config; for example,
   * 100 by 50 under ARGB_8888 at 4 bytes per pixel gives 20000.
   */
  override fun getBitmapSize(width: Int, height: Int, options: BitmapFactory.Options): Int {
    // Falls back to ARGB_8888 when the options carry no config.
    return BitmapUtil.getSizeInByteForBitmap(width, height, options.outConfig ?: Bitmap.Config.ARGB_8888)
  }
}
