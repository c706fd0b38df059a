/*
 * Defines named int constants and no behavior; the names are in alphabetical order, and each value
 * is larger than the one before, with gaps between some.
 */
package unnamed;

public final class ResId {
    /**
     * These are compile-time constants, so code reading them gets the value copied in when it is
     * compiled; changing one means rebuilding that code.
     */
    public static final int action_container = 0x7f080052;
    public static final int action_divider = 0x7f080054;
    public static final int action_image = 0x7f080055;
    public static final int action_text = 0x7f080066;
    public static final int actions = 0x7f080067;
    public static final int async = 0x7f0800bd;
    public static final int blocking = 0x7f0800d9;
    public static final int bottom = 0x7f0800dd;
    /**
     * The five browser_actions_ entries take consecutive values.
     */
    public static final int browser_actions_header_text = 0x7f0800ec;
    public static final int browser_actions_menu_item_icon = 0x7f0800ed;
    public static final int browser_actions_menu_item_text = 0x7f0800ee;
    public static final int browser_actions_menu_items = 0x7f0800ef;
    public static final int browser_actions_menu_view = 0x7f0800f0;
    public static final int chronometer = 0x7f080155;
    public static final int end = 0x7f080308;
    public static final int forever = 0x7f08036d;
    public static final int icon = 0x7f080404;
    public static final int icon_group = 0x7f080407;
    public static final int info = 0x7f08044c;
    public static final int italic = 0x7f080457;
    public static final int left = 0x7f0804cb;
    /**
     * line1 and line3 hold adjacent values even though their names skip a number.
     */
    public static final int line1 = 0x7f0804df;
    public static final int line3 = 0x7f0804e0;
    public static final int none = 0x7f080693;
    public static final int normal = 0x7f080694;
    public static final int notification_background = 0x7f080695;
    public static final int notification_main_column = 0x7f080699;
    public static final int notification_main_column_container = 0x7f08069a;
    public static final int right = 0x7f0807f0;
    public static final int right_icon = 0x7f0807fd;
    public static final int right_side = 0x7f0807ff;
    public static final int start = 0x7f08094c;
    /**
     * The three tag_ entries take consecutive values.
     */
    public static final int tag_transition_group = 0x7f0809d2;
    public static final int tag_unhandled_key_event_manager = 0x7f0809d3;
    public static final int tag_unhandled_key_listeners = 0x7f0809d4;
    public static final int text = 0x7f0809de;
    public static final int text2 = 0x7f0809df;
    public static final int time = 0x7f080a0d;
    public static final int title = 0x7f080a14;
    public static final int top = 0x7f080a3a;
}
