/*
 * Rounds a positive int up to a power of two, e.g. 5 gives 8.
 */
package unnamed;

public final class BitMathUtils {
    public static int nextPowerOfTwo(int value) {
        return 1 << 32 - Integer.numberOfLeadingZeros(value - 1);
    }


}
