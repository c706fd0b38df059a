/*
 * Supplies per-image quality info and scores by index for Fresco's image pipeline.
 */
package unnamed;

import com.facebook.imagepipeline.image.QualityInfo;

public interface ImageQualityProvider {

    boolean isQualityKnown();

    QualityInfo getQualityInfo(int imageIndex);

    int getScore(int imageOffset);
}
