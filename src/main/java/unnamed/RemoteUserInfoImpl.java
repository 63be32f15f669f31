/*
 * Wraps a platform MediaSessionManager.RemoteUserInfo so that two wrappers compare equal exactly
 * when their wrapped infos do.
 */
package unnamed;

import android.media.session.MediaSessionManager;

import java.util.Objects;

public final class RemoteUserInfoImpl implements RemoteUserInfoSource {
    public final MediaSessionManager.RemoteUserInfo remoteUserInfo;

    public RemoteUserInfoImpl(String packageName, int pid, int uid) {
        this.remoteUserInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public RemoteUserInfoImpl(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        this.remoteUserInfo = remoteUserInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RemoteUserInfoImpl)) return false;
        RemoteUserInfoImpl other = (RemoteUserInfoImpl) obj;
        // Equality is left to the platform class's own equals.
        return this.remoteUserInfo.equals(other.remoteUserInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the single wrapped object, so equal wrappers give equal hash codes.
        return Objects.hash(remoteUserInfo);
    }
}
