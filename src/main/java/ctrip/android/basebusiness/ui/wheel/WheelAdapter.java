package ctrip.android.basebusiness.ui.wheel;

/**
 * The rows of a wheel picker: how many there are, the row at an index, and the index of a row.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    /**
     * Maps a row back to its position, the reverse of getItem.
     */
    int indexOf(T o);
}
