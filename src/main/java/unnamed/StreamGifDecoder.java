/*
 * Lets Glide decode GIFs from an InputStream by reading the whole stream into memory and passing a
 * ByteBuffer to a wrapped ByteBuffer decoder. handles accepts the stream only when animation is
 * not disabled and the header parsers detect a GIF; decode then copies the stream and delegates.
 */
package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {

    public final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;

    public final com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool;

    public final List<ImageHeaderParser> parsers;

    /**
     * Copies in 16 KiB chunks until read returns -1, and the output buffer grows as needed, so
     * memory use matches the full stream size. Any IOException is logged when the tag's WARN level
     * is loggable and yields null instead of partial data.
     */
    public static byte[] readStreamToBytes(InputStream is) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(16384);
        try {
            int data;
            byte[] buffer = new byte[16384];
            while ((data = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, data);
            }
            bytes.flush();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            return null;
        }
        return bytes.toByteArray();
    }

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder,
                             com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool) {
        this.parsers = parsers;
        gifDecoder = byteBufferDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // Checks the option first, so the stream header is read only when animation is allowed.
        return !options.get(com.bumptech.glide.load.resource.gif.GifOptions.DISABLE_ANIMATION)
                && ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        // A read failure returns null rather than throwing; width, height and options pass
        // unchanged to the wrapped decoder.
        byte[] data = readStreamToBytes(source);
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return gifDecoder.decode(byteBuffer, width, height, options);
    }
}
