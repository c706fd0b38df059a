package unnamed;

import android.text.TextUtils;

/**
 * The key of a remote user below API 28: package name, pid and uid. A negative (unknown) pid on
 * either side is left out of the comparison.
 */
public final class KeyHandleLegacy implements KeyHandle {
    public final String packageName;
    public final int pid;
    public final int uid;

    public KeyHandleLegacy(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyHandleLegacy)) {
            return false;
        }
        KeyHandleLegacy other = (KeyHandleLegacy) obj;
        // A negative pid on either side means it is unknown, so only the package and uid are
        // compared.
        if (pid < 0 || other.pid < 0) {
            return TextUtils.equals(packageName, other.packageName) && uid == other.uid;
        }
        return TextUtils.equals(packageName, other.packageName) && pid == other.pid && uid == other.uid;
    }

    @Override
    public int hashCode() {
        // The hash leaves out pid, so handles that are equal under the unknown-pid rule share a
        // hash.
        return ObjectUtils.hashOf(packageName, uid);
    }
}
