/*
 * Builds a fixed graph of javax.inject Provider objects in its constructor from an application
 * context. Later entries receive earlier ones, so the assignment order matters: the context feeds
 * the two jh factories, w3 and the store g, and the store and trigger i are passed to k21, q41 and
 * mo0. The final k21 combines those three and is kept in m. The same store instance is shared by
 * every consumer.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ti extends j21 {
    public Provider<Executor> b;
    public Provider<Context> c;
    public Provider d;
    public Provider e;
    public Provider f;
    public Provider<mn0> g;
    public Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.c> h;
    public Provider<v81> i;
    public Provider<tj> j;
    public Provider<p41> k;
    public Provider<o81> l;
    public Provider<i21> m;

    public ti(Context applicationContext) {
        Provider executorSource = wm.a.a;
        Object uninitialized = al.d;
        // providers that are not cached yet get wrapped into al
        this.b = !(executorSource instanceof al) ? new al<>(executorSource) : executorSource;
        // A null context fails here with an exception carrying this message.
        Objects.requireNonNull(applicationContext, "instance cannot be null");
        fx contextInstance = new fx<>(applicationContext);
        this.c = contextInstance;
        k01 primaryClock = k01.a.a;
        l01 secondaryClock = l01.a.a;
        // Each field is assigned in the same expression that creates it, so later lines can pass
        // it on, as this.c is passed below.
        jh firstFactory = (jh) (this.d = new jh(contextInstance, primaryClock, secondaryClock, 0));
        Provider backendSource = new w3(contextInstance, firstFactory);
        this.e = !(backendSource instanceof al) ? new al<>(backendSource) : backendSource;
        Provider<Context> appContext = this.c;
        pm primaryOption = pm.a.a;
        qm secondaryOption = qm.a.a;
        jh secondFactory = (jh) (this.f = new jh(appContext, primaryOption, secondaryOption, 1));
        rm storeOption = rm.a.a;
        Provider store = new mo0(primaryClock, secondaryClock, storeOption, secondFactory, 2);
        if (!(store instanceof al)) {
            store = new al<>(store);
        }
        this.g = store;
        oz schedulerConfig = (oz) (this.h = new oz(primaryClock));
        // Reads the store after it may have been wrapped in al, so every consumer gets the same
        // wrapped instance.
        mo0 trigger = new mo0(appContext, store, schedulerConfig, secondaryClock, 0);
        this.i = trigger;
        Provider<Executor> executorProvider = this.b;
        Provider backendProvider = this.e;
        // The store is passed twice, once for each of two parameters.
        k21 scheduler = (k21) (this.j = new k21(executorProvider, backendProvider, trigger, store, store, 1));
        q41 work = (q41) (this.k = new q41(appContext, backendProvider, store, trigger, executorProvider, store, primaryClock));
        mo0 initializer = (mo0) (this.l = new mo0(executorProvider, store, trigger, store, 1));
        Provider runtime = new k21(primaryClock, secondaryClock, scheduler, work, initializer, 0);
        this.m = !(runtime instanceof al) ? new al<>(runtime) : runtime;
    }
}
