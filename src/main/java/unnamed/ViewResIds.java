/*
 * Copies twelve view ids from R.id into static final int fields with the same names, so code can
 * read them through this class.
 */
package unnamed;

public final class ViewResIds {
    public static final int action_container = R.id.action_container;
    public static final int dashLine = R.id.dashLine;
    public static final int marquee = R.id.marquee;
    public static final int pressed = R.id.pressed;
    public static final int reverse = R.id.reverse;
    public static final int ripple = R.id.ripple;
    public static final int selected = R.id.selected;
    public static final int smart_button = R.id.smart_button;
    public static final int smart_full_screen = R.id.smart_full_screen;
    public static final int smart_tick = R.id.smart_tick;
    public static final int smart_tick_center_hide = R.id.smart_tick_center_hide;
    public static final int smart_tick_hide = R.id.smart_tick_hide;
}
