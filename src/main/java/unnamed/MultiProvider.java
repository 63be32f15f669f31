/*
 * Builds one of two objects from five injected providers, chosen by variant. Variant 0 resolves
 * two clocks, a job scheduler, an upload coordinator and an event uploader, and returns a new
 * TransportRuntime. Any other variant resolves an executor, a backend registry, a sync trigger, an
 * event store and a value resolver, and returns a new DefaultScheduler. Each get call asks all
 * five providers again and constructs a fresh result.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public class MultiProvider implements Provider {

    /**
     * The providers sit in the same slots for either variant, so what each slot holds depends on
     * this value.
     */
    public final int variant;

    public Object providerC;
    public Object providerD;
    public Object providerE;
    public Object providerF;
    public Object providerG;

    public MultiProvider(Provider providerC, Provider providerD, Provider providerE, Provider providerF, Provider providerG, int variant) {
        this.variant = variant;
        // Both branches store the five providers in the same order. That order must match the
        // argument order of the constructor that get calls.
        switch (variant) {
            case 1: {
                this.providerC = providerC;
                this.providerD = providerD;
                this.providerE = providerE;
                this.providerF = providerF;
                this.providerG = providerG;
            }
            break;
            default:
                this.providerC = providerC;
                this.providerD = providerD;
                this.providerE = providerE;
                this.providerF = providerF;
                this.providerG = providerG;
        }
    }

    @Override
    public Object get() {
        switch (variant) {
            case 0: {
                // Both of the first two providers supply a Clock, so their order decides which
                // clock TransportRuntime receives first.
                final Clock clock = (Clock) ((Provider) providerC).get();
                final Clock secondClock = (Clock) ((Provider) providerD).get();
                final JobScheduler jobScheduler = (JobScheduler) ((Provider) providerE).get();
                final UploadCoordinator uploadCoordinator = (UploadCoordinator) ((Provider) providerF).get();
                final EventUploader eventUploader = (EventUploader) ((Provider) providerG).get();
                return new TransportRuntime(clock, secondClock, jobScheduler, uploadCoordinator,
                        eventUploader);
            }
            default:
            {
                // The casts assume the providers were wired for this variant. A mismatch fails
                // here with a ClassCastException.
                final Executor executor = (Executor) ((Provider) providerC).get();
                final BackendRegistry backendRegistry = (BackendRegistry) ((Provider) providerD).get();
                final SyncTrigger syncTrigger = (SyncTrigger) ((Provider) providerE).get();
                final EventStore eventStore = (EventStore) ((Provider) providerF).get();
                final ValueResolver valueResolver = (ValueResolver) ((Provider) providerG).get();
                return new DefaultScheduler(executor, backendRegistry, syncTrigger, eventStore,
                        valueResolver);
            }
        }
    }
}
