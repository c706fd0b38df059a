/*
 * Combines two int hashes, or the hash codes of two objects with null counted as 0, into one
 * value.
 */
package unnamed;

public class HashUtil {
    public static int combineHash(int first, int second) {
        // Example: first 1 and second 2 give (32 * 31) + 2 = 994; large inputs wrap silently on
        // int overflow.
        return ((first + 31) * 31) + second;
    }

    public static int hashObjects(Object first, Object second) {
        int firstHash;
        int secondHash = 0;
        if (first == null) {
            firstHash = 0;
        } else {
            firstHash = first.hashCode();
        }
        if (second != null) {
            secondHash = second.hashCode();
        }
        return combineHash(firstHash, secondHash);
    }
}
