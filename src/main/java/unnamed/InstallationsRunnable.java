/*
 * Runnable that passes its stored FirebaseInstallations instance and forceRefresh flag to a static
 * method of that class: mode 0 calls c, and any other mode calls a.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsRunnable implements Runnable {
    public final FirebaseInstallations installations;
    public final boolean forceRefresh;
    public final int mode;

    public InstallationsRunnable(FirebaseInstallations installations, boolean forceRefresh, int mode) {
        this.mode = mode;
        this.installations = installations;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        // All fields are final, so each run repeats the same call.
        switch (this.mode) {
            case 0:
                FirebaseInstallations.c(this.installations, this.forceRefresh);
                return;
            default:
                FirebaseInstallations.a(this.installations, this.forceRefresh);
                return;
        }
    }
}
