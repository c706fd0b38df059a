package unnamed;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

/**
 * Pair of two {@link Coordinate3} values.
 */
@AutoValue
public abstract class TwoItemPair {

    /**
     * Creates a new instance.
     */
    @NonNull
    public static TwoItemPair of(@NonNull Coordinate3 first, @NonNull Coordinate3 second) {
        // Values are kept in argument order, so getFirst returns first and getSecond returns
        // second.
        return new TwoItemPairImpl(first, second);
    }

    /** Returns the first value. */
    @NonNull
    public abstract Coordinate3 getFirst();

    /** Returns the second value. */
    @NonNull
    public abstract Coordinate3 getSecond();
}
