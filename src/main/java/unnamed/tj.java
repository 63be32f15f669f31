/*
 * Accepts event records through a() and hands each to an sj task on the injected executor, so the
 * caller does not wait for the work. The backend factory, scheduler, guard and store writer are
 * only held here for sj to use.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.inject.Inject;

public class tj implements jo0 {
    /**
     * The logger is named after i21, not after this class.
     */
    public static final Logger f = Logger.getLogger(i21.class.getName());

    public final Executor b;
    public final k7 c;
    public final v81 a;
    public final nm d;
    public final xy0 e;

    @Inject
    public tj(
            Executor executor,
            k7 backendFactory,
            v81 workScheduler,
            nm guard,
            xy0 eventStoreWriter) {
        this.b = executor;
        this.c = backendFactory;
        this.a = workScheduler;
        this.d = guard;
        this.e = eventStoreWriter;
    }

    @Override
    public void a(
            c21 transportContext,
            mm eventRecord,
            l21 sc) {
        // The task gets this instance, so it can read the fields above when it runs.
        b.execute(new sj(this, transportContext, sc, eventRecord));
    }

}
