/*
 * Provider whose get() dispatches on kind, which the chosen constructor fixes. Kind 0 passes the
 * FirebaseApp and Context to FirebaseApp.a; kind 1 passes the ComponentRuntime and Component to
 * ComponentRuntime.a.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

/** Provider that delegates to {@link FirebaseApp} or {@link ComponentRuntime}, depending on the constructor used. */
public final class ProviderAdapter implements Provider {
  /**
   * Stored as Object; get() casts it back to the type that kind implies.
   */
  public final Object primary;
  public final Object secondary;

  /**
   * Set only by the constructors, to 0 or 1.
   */
  public final int kind;

  public ProviderAdapter(FirebaseApp firebaseApp, Context context) {
    kind = 0;
    this.primary = firebaseApp;
    this.secondary = context;
  }

  public ProviderAdapter(ComponentRuntime runtime, Component component) {
    kind = 1;
    this.primary = runtime;
    this.secondary = component;
  }

  @Override
  public final Object get() {
    // Any kind other than 0 takes the ComponentRuntime branch, so the casts there rely on kind
    // having come from the matching constructor.
    switch (kind) {
      case 0:
        return FirebaseApp.a((FirebaseApp) primary, (Context) secondary);
      default:
        return ComponentRuntime.a((ComponentRuntime) primary, (Component) secondary);
    }
  }
}
