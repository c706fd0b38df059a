package unnamed;

public class HashUtil {
    public static int combineHash(int i2, int i3) {
        // Example: combineHash(1, 2) = (1 + 31) * 31 + 2 = 994. Overflow wraps silently.
        return ((i2 + 31) * 31) + i3;
    }

    /**
     * A null argument hashes as 0.
     */
    public static int hashObjects(Object obj, Object obj2) {
        int i2;
        int i3 = 0;
        if (obj == null) {
            i2 = 0;
        } else {
            i2 = obj.hashCode();
        }
        if (obj2 != null) {
            i3 = obj2.hashCode();
        }
        return combineHash(i2, i3);
    }
}
