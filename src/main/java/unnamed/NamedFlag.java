/*
 * Name and value pair with a pending flag that starts false and a selected flag taken from
 * checked.
 */
package unnamed;

public class NamedFlag {
    public final String name, value;
    public boolean pending = false;
    public boolean selected = false;

    public NamedFlag(String name, String value, boolean checked) {
        this.name = name;
        this.value = value;
        this.selected = checked;
    }
}
