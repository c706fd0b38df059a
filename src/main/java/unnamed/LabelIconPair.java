/*
 * Generic two-value pair whose equality is delegated field by field to ObjectUtils.areEqual and
 * whose hash combines both fields.
 */
package unnamed;

import androidx.annotation.NonNull;

public class LabelIconPair<F, S> {

    public final F first;
    public final S second;

    public LabelIconPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @NonNull
    public static <A, B> LabelIconPair<A, B> create(A a, B b) {
        return new LabelIconPair<A, B>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LabelIconPair)) {
            return false;
        }
        LabelIconPair<?, ?> p = (LabelIconPair<?, ?>) o;
        return ObjectUtils.areEqual(p.first, this.first) && ObjectUtils.areEqual(p.second, this.second);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0 and the two hashes are XORed, so create(x, x) and create(null,
        // null) both hash to 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }


    @Override
    @NonNull
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
