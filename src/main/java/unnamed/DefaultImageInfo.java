/*
 * Value object implementing the image pipeline's ImageInfo, with width, height, sample size,
 * quality info and an extras map all fixed in the constructor.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import java.util.Map;

public class DefaultImageInfo implements ImageInfo {
    public final Map<String, Object> extras;
    public final int height;
    public final QualityInfo qualityInfo;
    /**
     * sampleSize has no getter here, so it is read through the field.
     */
    public final int sampleSize;
    public final int width;

    public DefaultImageInfo(int width, int height, int sampleSize, QualityInfo qualityInfo, Map<String, Object> extras) {
        this.width = width;
        this.height = height;
        this.sampleSize = sampleSize;
        this.qualityInfo = qualityInfo;
        // The map is kept by reference, so later changes by the caller show through getExtras.
        this.extras = extras;
    }

    @Override
    @NonNull
    public Map<String, Object> getExtras() {
        return this.extras;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public QualityInfo getQualityInfo() {
        return this.qualityInfo;
    }
}
