package unnamed;

/**
 * Keeps a running total and count of float values; both are halved when the count reaches
 * {@link Integer#MAX_VALUE}.
 */
public class RunningSum {
    public int count;
    public float total;

    public void addValue(float value) {
        total += value;
        count++;
        // Halving both keeps total/count close to the old average. The odd MAX_VALUE rounds count
        // down by one half.
        if (count == Integer.MAX_VALUE) {
            total /= 2;
            count /= 2;
        }
    }
}
