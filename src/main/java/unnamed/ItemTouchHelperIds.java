/*
 * Holds one int ID constant for item touch helper previous elevation.
 */
package unnamed;

public final class ItemTouchHelperIds {
    public static final int item_touch_helper_previous_elevation = 2131231843;
}
