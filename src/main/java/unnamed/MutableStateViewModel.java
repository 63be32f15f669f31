/*
 * Publishes every state to the live-data field and mirrors terminal states into the future:
 * Success sets the future with that state, Failure fails it with the cause, and other states only
 * change state.
 */
package unnamed;

public class MutableStateViewModel implements StateHolder {
    public final StateLiveData<State> state = new StateLiveData<>();
    public final ResultFuture2<State.Success> events = new ResultFuture2<>();

    public MutableStateViewModel() {
        setState(StateHolder.initialState);
    }

    public void setState(StateHolder.State state) {
        this.state.setValue(state);
        if (state instanceof StateHolder.State.Success) {
            this.events.set((StateHolder.State.Success) state);
        } else if (state instanceof StateHolder.State.Failure) {
            this.events.setException(((StateHolder.State.Failure) state).cause);
        }
    }
}
