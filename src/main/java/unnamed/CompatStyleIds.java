/*
 * Resource ids for notification text-appearance and widget styles. Each is a fixed int. One is
 * assigned in a static block, so it is not a constant variable and cannot be used as a switch case
 * label.
 */
package unnamed;

public final class CompatStyleIds {
    public static final int TextAppearance_Compat_Notification = 2131821130;
    public static final int TextAppearance_Compat_Notification_Info = 2131821131;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131821133;
    public static final int TextAppearance_Compat_Notification_Time = 2131821136;
    public static final int TextAppearance_Compat_Notification_Title = 2131821138;
    public static final int Widget_Compat_NotificationActionContainer = 2131821523;
    public static final int Widget_Compat_NotificationActionText = 2131821524;
    public static final int Widget_Support_CoordinatorLayout;

    static {
        // This assignment runs when the class is initialized, which is the only time the field
        // gets its value.
        Widget_Support_CoordinatorLayout = 2131821834;
    }
}
