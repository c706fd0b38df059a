package unnamed;

/**
 * Told about the items a list lets the user drag (ItemSwipeCallback.setItemDragListener).
 */
public interface ItemDragListener {
}
