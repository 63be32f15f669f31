/*
 * Single-method callback that reports a string key together with a boolean value.
 */
package unnamed;

public interface StringBooleanListener {

    void onChanged(String key, boolean b);

}
