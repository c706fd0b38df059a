/*
 * Turns a decoded GIF resource back into raw bytes by converting the GifDrawable's ByteBuffer with
 * ByteBufferUtil.toBytes and wrapping the result in a BytesResource.
 */
package unnamed;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public class ByteBufferBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> resourceSupplier, @NonNull Options loadOptions) {
        ByteBuffer buffer = resourceSupplier.get().getBuffer();
        // The options argument plays no part, so the output depends only on the drawable's buffer.
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
