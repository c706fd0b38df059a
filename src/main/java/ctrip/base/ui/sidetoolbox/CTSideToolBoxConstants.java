package ctrip.base.ui.sidetoolbox;

import unnamed.DrawableResourceIds4;

/**
 * Icons of the side tool box's main entries.
 */
public final class CTSideToolBoxConstants {

    public static final int ICON_HOME = DrawableResourceIds4.side_tool_box_main_home_icon;
    public static final int ICON_MESSAGE = DrawableResourceIds4.side_tool_box_main_message_icon;
    public static final int ICON_ORDER = DrawableResourceIds4.side_tool_box_main_order_icon;
    public static final int ICON_FEEDBACK = DrawableResourceIds4.side_tool_box_main_feedback_icon;
    public static final int ICON_CUSTOMER_SERVICE = DrawableResourceIds4.side_tool_box_main_customer_service_icon;
    public static final int ICON_SHARE = DrawableResourceIds4.side_tool_box_main_share_icon;

    private CTSideToolBoxConstants() {
    }
}
