package unnamed;

/**
 * Dimension resource ids of the image editor's tags and watermark, read from the generated R so
 * each one is the id the resource table gives that name.
 */
public final class MulImageEditDimenRes {
    /**
     * Each field holds the id R gives that name. The class only holds these ids and is never
     * instantiated.
     */
    public static final int mul_image_edit_tag_circle_size = R.dimen.mul_image_edit_tag_circle_size;
    public static final int mul_image_edit_tag_pop_triangle_left = R.dimen.mul_image_edit_tag_pop_triangle_left;
    public static final int mul_image_edit_watermark_view_height = R.dimen.mul_image_edit_watermark_view_height;

    private MulImageEditDimenRes() {}
}
