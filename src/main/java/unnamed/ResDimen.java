/*
 * Defines named int constants and no behavior; the names are sorted, and the values rise in the
 * same order.
 */
package unnamed;

public final class ResDimen {
    /**
     * As compile-time constants these values are copied into any code that reads them, so changing
     * one means recompiling that code. The compat_ entries form one run of consecutive values.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f060088;
    public static final int compat_button_inset_vertical_material = 0x7f060089;
    public static final int compat_button_padding_horizontal_material = 0x7f06008a;
    public static final int compat_button_padding_vertical_material = 0x7f06008b;
    public static final int compat_control_corner_material = 0x7f06008c;
    public static final int compat_notification_large_icon_max_height = 0x7f06008d;
    public static final int compat_notification_large_icon_max_width = 0x7f06008e;
    /**
     * The notification_ entries form a second run of consecutive values, each one above the one
     * before.
     */
    public static final int notification_action_icon_size = 0x7f060403;
    public static final int notification_action_text_size = 0x7f060404;
    public static final int notification_big_circle_margin = 0x7f060405;
    public static final int notification_content_margin_start = 0x7f060406;
    public static final int notification_large_icon_height = 0x7f060407;
    public static final int notification_large_icon_width = 0x7f060408;
    public static final int notification_main_column_padding_top = 0x7f060409;
    public static final int notification_media_narrow_margin = 0x7f06040a;
    public static final int notification_right_icon_size = 0x7f06040b;
    public static final int notification_right_side_padding_top = 0x7f06040c;
    public static final int notification_small_icon_background_padding = 0x7f06040d;
    public static final int notification_small_icon_size_as_large = 0x7f06040e;
    public static final int notification_subtext_size = 0x7f06040f;
    public static final int notification_top_pad = 0x7f060410;
    public static final int notification_top_pad_large_text = 0x7f060411;
}
