/*
 * Orders sizes by pixel area, ascending by default or descending when reverse is true.
 */
package unnamed;

import android.util.Size;

import androidx.annotation.NonNull;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator<Size> {
    public boolean reverse;

    public SizeAreaComparator() {
        this(false);
    }

    public SizeAreaComparator(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(@NonNull final Size o1, @NonNull final Size o2) {
        // Areas are computed as long so large sizes cannot overflow; 50000x50000 is 2.5 billion,
        // past the int range. signum then maps the difference to -1, 0 or 1 before any reversal.
        final long widthDiff =
                (long) o1.getWidth() * (long) o1.getHeight() -
                        (long) o2.getWidth() * (long) o2.getHeight();
        final int result = Long.signum(widthDiff);
        if (reverse) {
            return result * -1;
        } else {
            return result;
        }
    }
}
