/*
 * get always returns the boxed Integer 4; SingletonHolder creates the shared instance when that
 * holder class is first used.
 */
package unnamed;

import java.util.List;

import javax.inject.Provider;

public final class IntProvider implements Provider {
    @Override
    public Object get() {
        List<Backend.Migration> migrations = Backend.migrations;
        return 4;
    }

    public static final class SingletonHolder {
        public static final IntProvider INSTANCE = new IntProvider();
    }
}
