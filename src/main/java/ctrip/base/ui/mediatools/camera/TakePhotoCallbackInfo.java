/*
 * Plain data holder for a captured photo's file path and pixel size.
 */
package ctrip.base.ui.mediatools.camera;

public class TakePhotoCallbackInfo {
    public String imagePath;
    public int width;
    public int height;
}
