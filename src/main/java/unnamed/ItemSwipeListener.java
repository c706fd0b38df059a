package unnamed;

/**
 * Told about the items a list lets the user swipe away (ItemSwipeCallback.setItemSwipeListener).
 */
public interface ItemSwipeListener {
}
