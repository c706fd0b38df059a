/*
 * Wraps a MediaSessionManager.RemoteUserInfo built from a package name, pid and uid so it can act
 * as a KeyHandle. Equality and hashing both go through that info, so equal keys also hash alike.
 */
package unnamed;

import android.media.session.MediaSessionManager;

public final class RemoteUserKey implements KeyHandle {

   public final MediaSessionManager.RemoteUserInfo remoteUserInfo;

    public RemoteUserKey(String packageName, int pid, int uid) {
        remoteUserInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteUserKey)) {
            return false;
        }
        RemoteUserKey other = (RemoteUserKey) obj;
        return remoteUserInfo.equals(other.remoteUserInfo);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashOf(remoteUserInfo);
    }

}
