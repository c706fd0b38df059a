package ctrip.base.ui.sidebar;

/**
 * The side bar of "more" actions shown from a page's title bar (the message box's More type).
 */
public class CtripSideBar {

    /**
     * Told which side bar item was tapped, by the item's tag name.
     */
    public interface SideItemClickEvent {
        void navigateTo(String tagName);
    }
}
