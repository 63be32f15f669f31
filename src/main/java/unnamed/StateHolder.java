package unnamed;

import android.annotation.SuppressLint;

/**
 * Success and InProgress carry no data, so one shared instance of each serves everywhere. The
 * private constructor means InProgress instances can only be created inside this interface.
 */
public interface StateHolder {

    /**
     * Success state.
     */
    @SuppressLint("SyntheticAccessor")
    State.Success successState = new State.Success();

    /**
     * In-progress state.
     */
    @SuppressLint("SyntheticAccessor")
    State.InProgress inProgressState = new State.InProgress();

    /**
     * State of asynchronous functions.
     */
    abstract class State {

        /**
         * Represents a successful state.
         */
        public static final class Success extends State {

            public Success() {
            }

            @Override
            public String toString() {
                return "SUCCESS";
            }
        }

        /**
         * Represents an in-progress state.
         */
        public static final class InProgress extends State {

            private InProgress() {
            }

            @Override
            public String toString() {
                return "IN_PROGRESS";

            }
        }

        /**
         * Represents a failure state.
         */
        public static final class Failure extends State {

            /**
             * Represents a failure state containing the causing throwable.
             *
             * @param cause Failure cause.
             */
            public Failure(Throwable cause) {
                // toString calls cause.getMessage(), so cause must be non-null.
                this.cause = cause;
            }

            public final Throwable cause;

            @Override
            public String toString() {
                // A null message prints as "FAILURE (null)".
                return "FAILURE (" + cause.getMessage() + ")";
            }
        }
    }

}
