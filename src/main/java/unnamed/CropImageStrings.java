package unnamed;

/**
 * String resource ids of the image cropper and the origin-image action, read from the generated R
 * so each one is the id the resource table gives that name.
 */
public final class CropImageStrings {
    /**
     * R ids can change from one resource build to the next, so these values must not be persisted.
     * Only the names stay stable.
     */
    public static final int crop_image_no_storage_card = R.string.crop_image_no_storage_card;
    public static final int crop_image_not_enough_space = R.string.crop_image_not_enough_space;
    public static final int crop_image_preparing_card = R.string.crop_image_preparing_card;
    public static final int origin_image_download_finish = R.string.origin_image_download_finish;
    public static final int origin_image_file_size = R.string.origin_image_file_size;

    private CropImageStrings() {
    }
}
