/*
 * Starts an activity result request through an ActivityResultRegistry, using a fixed key and
 * contract, and unregisters that key.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;

public class RegistryLauncher extends ResultLauncher<Object> {
    public final ActivityResultRegistry registry;
    public final String key;
    public final int requestCode;
    public final ResultContract contract;

    public RegistryLauncher(ActivityResultRegistry activityResultRegistry, String key, int requestCode, ResultContract contract) {
        this.registry = activityResultRegistry;
        this.key = key;
        this.requestCode = requestCode;
        this.contract = contract;
    }

    @Override
    public void launch(Object input, LaunchOptions options) {
        // The key is recorded in registry.e before launching. A code stored for the key in
        // registry.c takes precedence, so requestCode is only a fallback when c has no entry.
        this.registry.e.add(this.key);
        Integer code = this.registry.c.get(this.key);
        this.registry.b(code != null ? code.intValue() : this.requestCode, this.contract, input, options);
    }

    @Override
    public void unregister() {
        this.registry.e(this.key);
    }
}
