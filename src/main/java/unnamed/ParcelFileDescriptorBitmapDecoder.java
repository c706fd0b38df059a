package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;

/**
 * A bitmap decoder that wraps the Downsampler to decode Bitmaps from ParcelFileDescriptors.
 *
 * <p>This class is a relatively light wrapper around the Downsampler class to allow it to be used
 * from the resource decoder interface.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class ParcelFileDescriptorBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {

    public final com.bumptech.glide.load.resource.bitmap.Downsampler downsampler;

    public ParcelFileDescriptorBitmapDecoder(com.bumptech.glide.load.resource.bitmap.Downsampler downsampler) {
        this.downsampler = downsampler;
    }

    @Override
    public boolean handles(@NonNull ParcelFileDescriptor source, @NonNull Options options) {
        // Both checks must pass: the device size limit and downsampler.handles.
        return isDecodableOnDevice(source) && downsampler.handles(source);
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(
            @NonNull ParcelFileDescriptor resource, int width, int height, @NonNull Options options)
            throws IOException {
        return downsampler.decode(resource, width, height, options);
    }

    /**
     * 华为 或者 Honor 设备上，文件大于 512MB 时不解码
     * */
    public final boolean isDecodableOnDevice(@NonNull ParcelFileDescriptor resource) {
        // Manufacturer names are compared case-insensitively. The limit is 512 * 1024 * 1024 =
        // 536870912 bytes, so a file of exactly that size is still decoded, and an unknown size of
        // -1 also passes.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                || "HONOR".equalsIgnoreCase(Build.MANUFACTURER)) {
            return resource.getStatSize() <= 536870912L;
        }
        return true;
    }
}
