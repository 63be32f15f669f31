/*
 * Lazily created singleton with no state; the synchronized getInstance keeps two threads from each
 * creating one.
 */
package unnamed;

/** The one deals task of the app, made on first use. */
public class DealsTask {
    public static DealsTask instance;

    public static synchronized DealsTask getInstance() {
        if (instance == null) {
            instance = new DealsTask();
        }
        return instance;
    }
}
