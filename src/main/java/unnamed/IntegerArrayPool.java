/*
 * Adapts int[] for an array pool: it reports four bytes per element and each array's length,
 * creates new zero-filled arrays of a given length, and gives a fixed tag.
 */
package unnamed;

public final class IntegerArrayPool implements ArrayPoolAdapter<int[]> {
    @Override
    public int getElementSize() {
        return 4;
    }

    @Override
    public int getLength(int[] array) {
        return array.length;
    }

    @Override
    public int[] newArray(int length) {
        return new int[length];
    }

    @Override
    public String getTag() {
        return "IntegerArrayPool";
    }
}
