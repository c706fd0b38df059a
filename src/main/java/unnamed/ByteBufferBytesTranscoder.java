package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public class ByteBufferBytesTranscoder implements ResourceTranscoder<FrameDrawable, byte[]> {
    @Override
    @Nullable
    public ResourceSupplier<byte[]> transcode(@NonNull ResourceSupplier<FrameDrawable> resourceSupplier, @NonNull LoadOptions loadOptions) {
        // Turns the frame's buffer into a byte array resource. This path never returns null
        // despite the annotation.
        ByteBuffer buffer = resourceSupplier.get().getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
