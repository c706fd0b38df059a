package unnamed;

/**
 * A recycled cell of a flash list: the index of the item it shows now (-1 before any).
 */
public interface CellContainer {
    /**
     * Changes whenever the cell is recycled, so read it each time and never cache it.
     */
    int getIndex();

    void setIndex(int index);
}
