/*
 * Holds either an int or a String, with hasStringValue telling which constructor was used.
 */
package unnamed;

public class ValueHolder {
    public int intValue;
    public String stringValue;
    public boolean hasStringValue = false;
    public ValueHolder(int intValue) {
        this.intValue = intValue;
        this.hasStringValue = false;
    }
    public ValueHolder(String stringValue) {
        this.stringValue = stringValue;
        this.hasStringValue = true;
    }
}
