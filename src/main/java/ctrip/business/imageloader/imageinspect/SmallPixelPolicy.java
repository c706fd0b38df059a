/*
 * Lets every record with a ratio below 1 through, and admits a larger ratio only when the source
 * image meets the configured minimum width and height.
 */
package ctrip.business.imageloader.imageinspect;

public class SmallPixelPolicy implements ImageInspectUbtPolicy {

    private final ImageInspectConfigModel configModel;

    public SmallPixelPolicy(ImageInspectConfigModel configModel) {
        this.configModel = configModel;
    }

    @Override
    public boolean check(ImageInspectBean imageInspectBean) {

        if (imageInspectBean != null) {

            //小图不管宽高，都通过
            if (imageInspectBean.getRatio() < 1) {
                return true;
            }

            // For a ratio of 1 or more, both sides must reach the minimums; with the default 100,
            // an 80x500 image is rejected. Without a config, such records are rejected.
            if (configModel != null) {
                if (imageInspectBean.getImageWidth() >= configModel.getMinImageWidth()) {
                    if (imageInspectBean.getImageHeight() >= configModel.getMinImageHeight()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
