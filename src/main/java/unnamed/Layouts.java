package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class Layouts {
    public static final int common_multiple_edit_images_template_list_item = R.layout.common_multiple_edit_images_template_list_item;
    public static final int common_multiple_edit_images_template_widget = R.layout.common_multiple_edit_images_template_widget;

    /**
     * Private and never called here; the class cannot be instantiated from outside.
     */
    private Layouts() {}
}
