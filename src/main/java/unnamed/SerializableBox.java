package unnamed;

import java.io.Serializable;

/**
 * Serializable box of a value.
 *
 * @param <T> Value type.
 */
public class SerializableBox<T> extends ObservableBase implements Serializable {

    /**
     * The value.
     */
    public T value;

    public SerializableBox(T value) {
        this.value = value;
    }

    /**
     * Leaves value null until it is assigned.
     */
    public SerializableBox() {
    }
}
