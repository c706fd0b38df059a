/*
 * Wraps a required non-null value as an identifier whose equality and hash depend only on that
 * value, so two wrappers of equal values are interchangeable as map keys.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class Identifier extends BaseIdentifier {
    public final Object value;

    public Identifier(Object value) {
        if (value == null) {
            throw new NullPointerException("Null value");
        }
        this.value = value;
    }

    @Override
    @NonNull
    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any BaseIdentifier counts, not just Identifier, and it matches when its getValue()
        // equals this value.
        if (o instanceof BaseIdentifier) {
            BaseIdentifier that = (BaseIdentifier) o;
            return this.value.equals(that.getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: a value hash of 5 yields 1000003 ^ 5.
        int h = 1;
        h *= 1000003;
        h ^= this.value.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Identifier{value=" + value + "}";
    }
}
