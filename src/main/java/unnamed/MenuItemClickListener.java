/*
 * Single callback taking a LayoutHelper and three int coordinates.
 */
package unnamed;

public interface MenuItemClickListener {
    void onLayoutChanged(LayoutHelper helper, int startX, int startY, int endX);
}
