/*
 * Plain mutable record holding a label, a value and an integer count.
 */
package unnamed;

public class KeyValueEntry {
    public String label;
    public String value;
    public int count;
}
