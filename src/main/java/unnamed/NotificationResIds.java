/*
 * Holds int dimension-style ids in ascending order. The two browser_actions_ fields are assigned
 * in the static block, so they are not compile-time constants: they can't be case labels, and
 * reading them runs this class's initialiser. The rest are constants the compiler inlines into
 * callers.
 */
package unnamed;

public final class NotificationResIds {
    /**
     * Blank final; it must be assigned exactly once in the static block below, or the class fails
     * to compile.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    /**
     * The compat_ run is consecutive, from 2131099784 to 2131099790.
     */
    public static final int compat_button_inset_horizontal_material = 2131099784;
    public static final int compat_button_inset_vertical_material = 2131099785;
    public static final int compat_button_padding_horizontal_material = 2131099786;
    public static final int compat_button_padding_vertical_material = 2131099787;
    public static final int compat_control_corner_material = 2131099788;
    public static final int compat_notification_large_icon_max_height = 2131099789;
    public static final int compat_notification_large_icon_max_width = 2131099790;
    /**
     * The notification_ run starts at 2131100675 and climbs by one per line to 2131100689, fifteen
     * fields.
     */
    public static final int notification_action_icon_size = 2131100675;
    public static final int notification_action_text_size = 2131100676;
    public static final int notification_big_circle_margin = 2131100677;
    public static final int notification_content_margin_start = 2131100678;
    public static final int notification_large_icon_height = 2131100679;
    public static final int notification_large_icon_width = 2131100680;
    public static final int notification_main_column_padding_top = 2131100681;
    public static final int notification_media_narrow_margin = 2131100682;
    public static final int notification_right_icon_size = 2131100683;
    public static final int notification_right_side_padding_top = 2131100684;
    public static final int notification_small_icon_background_padding = 2131100685;
    public static final int notification_small_icon_size_as_large = 2131100686;
    public static final int notification_subtext_size = 2131100687;
    public static final int notification_top_pad = 2131100688;
    public static final int notification_top_pad_large_text = 2131100689;

    static {
        // 2131099738 and 2131099739 are the lowest values in the class, below the compat_ run.
        browser_actions_context_menu_max_width = 2131099738;
        browser_actions_context_menu_min_padding = 2131099739;
    }
}
