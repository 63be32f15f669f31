/*
 * Keeps a number as its source text and parses it on each conversion; equality and hash use the
 * text, so 1 and 1.0 are unequal. Text that is not a number makes each converter throw
 * NumberFormatException.
 */
package unnamed;

import java.math.BigDecimal;

public final class LazyNumber extends Number {

    public final String text;

    public LazyNumber(String value) {
        this.text = value;
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(text);
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(text);
    }

    @Override
    public long longValue() {
        // Fractions and values beyond long fall to BigDecimal, which drops the fraction and keeps
        // the low 64 bits: 2.9 gives 2.
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return new BigDecimal(text).longValue();
        }
    }

    @Override
    public int intValue() {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // For a value too big for int but within long, the cast keeps the low 32 bits, so
            // 4294967297 gives 1.
            long parsed;
            try {
                parsed = Long.parseLong(text);
            } catch (NumberFormatException e1) {
                return new BigDecimal(text).intValue();
            }
            return (int) parsed;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return (obj == this) || (obj instanceof LazyNumber)
                && ((text == ((LazyNumber) obj).text)
                    || text.equals(((LazyNumber) obj).text));
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Serializes this number as a {@link BigDecimal}.
     */
    private Object writeReplace() {
        // Serialization stores a BigDecimal instead, so reading it back yields a BigDecimal.
        return new BigDecimal(text);
    }
}
