/*
 * Keeps a map of saved-state values plus named child providers, and exposes one SavedStateProvider
 * that flattens both into a Bundle. On save, each child's Bundle is first written into values
 * under its key, or into a pending StateLiveData registered under that key. Then all keys and
 * values are written as two parallel lists.
 */
package unnamed;

import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A stash of key/value pairs that is written into saved state.
 */
public final class SavedStateHolder {

    /**
     * Types a value may have to be accepted by validateValue. Size and SizeF exist only from API
     * 21, so on older devices those slots hold int.class again.
     */
    public static final Class[] SUPPORTED_TYPES = {
        boolean.class,
        boolean[].class,
        double.class,
        double[].class,
        int.class,
        int[].class,
        long.class,
        long[].class,
        String.class,
        String[].class,
        Binder.class,
        Bundle.class,
        byte.class,
        byte[].class,
        char.class,
        char[].class,
        CharSequence.class,
        CharSequence[].class,
        ArrayList.class,
        float.class,
        float[].class,
        Parcelable.class,
        Parcelable[].class,
        Serializable.class,
        short.class,
        short[].class,
        SparseArray.class,
        Build.VERSION.SDK_INT >= 21 ? Size.class : int.class,
        Build.VERSION.SDK_INT >= 21 ? SizeF.class : int.class
    };
    /**
     * Child providers by key; each one's Bundle is merged into values on every save.
     */
    public final Map<String, androidx.savedstate.SavedStateRegistry.SavedStateProvider> providers = new HashMap<>();
    public final Map<String, Object> values;
    /**
     * Entries here are cast to StateLiveData during save, so each must be one. A matching key
     * receives the provider's Bundle instead of values.
     */
    public final Map<String, Object> pendingValues = new HashMap<>();

    public final androidx.savedstate.SavedStateRegistry.SavedStateProvider savedStateProvider =
            new androidx.savedstate.SavedStateRegistry.SavedStateProvider() {
        @Override
        public Bundle saveState() {
            // Iterates over a copy, so a provider that adds or removes providers while saving does
            // not disturb the loop.
            for (Map.Entry<String, androidx.savedstate.SavedStateRegistry.SavedStateProvider> pair
                    : new HashMap<>(providers).entrySet()) {
                androidx.savedstate.SavedStateRegistry.SavedStateProvider provider = pair.getValue();
                Bundle value = provider.saveState();
                validateValue(pair.getKey(), value);
            }

            ArrayList keys = new ArrayList(values.keySet().size());
            ArrayList value = new ArrayList(keys.size());
            // Both lists are filled in the same pass, so index i of keys pairs with index i of the
            // values list.
            for (String key : values.keySet()) {
                keys.add(key);
                value.add(values.get(key));
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("keys", keys);
            bundle.putParcelableArrayList("values", value);
            return bundle;
        }

        private void validateValue(String key, Bundle value) {
            if (value != null) {
                for (Class type : SUPPORTED_TYPES) {
                    // A Bundle always matches Bundle.class, so provider output never reaches the
                    // exception below. A null Bundle skips the check and is stored as null.
                    if (type.isInstance(value)) {
                        StateLiveData liveData = (StateLiveData) pendingValues.get(key);
                        if (liveData != null) {
                            liveData.setValue(value);
                        } else {
                            values.put(key, value);
                        }
                        return;
                    }
                }
                throw new IllegalArgumentException("Can't put value with type "
                    + value.getClass() + " into saved state");
            }
            StateLiveData liveData = (StateLiveData) pendingValues.get(key);
            if (liveData != null) {
                liveData.setValue(value);
            } else {
                values.put(key, value);
            }
        }
    };

    /**
     * Creates a new {@link SavedStateHolder} with the given values.
     *
     * @param initialState the starting values
     */
    public SavedStateHolder(Map<String, Object> initialState) {
        // Copies the given map, so later changes to the caller's map do not reach this holder.
        values = new HashMap<>(initialState);
    }

    /**
     * Creates a new, empty {@link SavedStateHolder}.
     */
    public SavedStateHolder() {
        values = new HashMap<>();
    }
}
