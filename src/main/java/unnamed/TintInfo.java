package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.RestrictTo;

/**
 * Holds a tint list and a tint mode, with flags telling whether each has been set.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class TintInfo {

    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    /**
     * The has* flags, not null checks, record whether a value was set; clear() resets both
     * value/flag pairs together.
     */
    public boolean hasTintMode;
    public boolean hasTintList;

    public void clear() {
        this.tintList = null;
        this.hasTintList = false;
        this.tintMode = null;
        this.hasTintMode = false;
    }

}
