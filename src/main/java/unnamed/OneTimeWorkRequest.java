package unnamed;

import androidx.work.ListenableWorker;
import androidx.work.OverwritingInputMerger;

/**
 * A request for work that is enqueued once.
 */

public final class OneTimeWorkRequest extends BaseWorkRequest {
    /**
     * Specifies builder criteria for creating {@link OneTimeWorkRequest} instances.
     */
    public static final class OneTimeWorkRequestBuilder
            extends BaseWorkRequest.Builder<OneTimeWorkRequestBuilder, OneTimeWorkRequest> {

        /**
         * Creates a builder for the given worker class.
         *
         * @param workerClass The {@link ListenableWorker} class to run
         */
        public OneTimeWorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
            // The superclass constructor must run first, since it creates the mWorkSpec that the
            // next line writes into.
            super(workerClass);
            // One-time work defaults to an overwriting merger: when several inputs are merged, a
            // later key replaces an earlier one with the same key.
            mWorkSpec.inputMergerClassName = OverwritingInputMerger.class.getName();
        }
    }

    public OneTimeWorkRequest(OneTimeWorkRequestBuilder builder) {
        // The request takes its id, spec and tags straight from the builder's state at build time.
        super(builder.mId, builder.mWorkSpec, builder.mTags);
    }
}
