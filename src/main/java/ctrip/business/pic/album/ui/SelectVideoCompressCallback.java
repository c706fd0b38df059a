package ctrip.business.pic.album.ui;

/**
 * Gets the path of the compressed video, or null (or empty) when compression failed and the
 * original video should be used.
 */
public interface SelectVideoCompressCallback {

    /**
     * Null and empty must both be taken as failure, meaning the original video is used.
     */
    void onResult(String compressedVideoPath);
}
