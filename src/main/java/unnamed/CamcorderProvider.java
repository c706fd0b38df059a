package unnamed;

import android.media.CamcorderProfile;

/**
 * An interface for providing {@link android.media.CamcorderProfile}s.
 */
public interface  CamcorderProvider {

  /**
   * Checks whether a CamcorderProfile is available for the quality on the given camera.
   *
   * @param cameraId the id of the target camera
   * @param quality the target quality
   * @return whether the provider has an available profile for the camera-quality combination
   */
  boolean hasCamcorderProfile(int cameraId, int quality);

  /**
   * Get a CamcorderProfile from the provider
   *
   * @param cameraId the id of the target camera
   * @param quality the target quality
   * @return a CamcorderProfile
   **/
  CamcorderProfile getCamcorderProfile(int cameraId, int quality);
}
