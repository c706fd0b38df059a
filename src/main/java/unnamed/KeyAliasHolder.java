/*
 * Wraps a key handle chosen by platform level: RemoteUserKey on Android P and later, and
 * KeyHandleLegacy before that, both built from the same alias, length and format.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class KeyAliasHolder{
    public KeyHandle impl;

    public KeyAliasHolder(@NonNull String keyAlias, int nameLength, int nameFormat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            impl = new RemoteUserKey(keyAlias, nameLength, nameFormat);
        } else {
            impl = new KeyHandleLegacy(keyAlias, nameLength, nameFormat);
        }
    }

    /**
     * Equality and hashCode delegate to impl, so holders with equal handles match.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyAliasHolder)) {
            return false;
        }
        KeyAliasHolder that = (KeyAliasHolder) o;
        return impl.equals(that.impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

}
