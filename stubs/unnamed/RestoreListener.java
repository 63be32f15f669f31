// Stand-in for the billing restore callback of MockupOptionsDialog (billing is not rebuilt).
package unnamed;

public class RestoreListener {
    public final UpdateCallback callback;
    public final boolean signIn;

    public RestoreListener(UpdateCallback callback, boolean signIn) {
        this.callback = callback;
        this.signIn = signIn;
    }
}
