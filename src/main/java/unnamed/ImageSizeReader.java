/*
 * Reads an image's pixel size by decoding only its bounds, and always closes the stream it is
 * given.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image size from a stream (a remote image's content), without decoding its pixels.
 */
public class ImageSizeReader {

    /**
     * Reads only the image header and closes the stream.
     *
     * @return (width, height); (-1, -1) when the stream is null or cannot be decoded
     */
    public static Pair<Integer, Integer> readImageSize(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Presetting -1 makes a null stream return (-1, -1); BitmapFactory also sets both to -1
        // when it cannot decode the header.
        options.outWidth = -1;
        options.outHeight = -1;
        if (inputStream != null) {
            try {
                BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                try {
                    // Closed in finally, so the stream is released even if decoding throws; a
                    // failed close is only logged and the size is still returned.
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.log("ImageSizeReader close: " + e);
                }
            }
        }
        return new Pair<>(options.outWidth, options.outHeight);
    }
}
