/*
 * An immutable holder. abbr and label are resource ids, so the text is looked up through a Context
 * when shown.
 */
package unnamed;

/** A length unit: its short id ("mm", "inch"), and the string resources of its abbreviation and label. */
public class MeasureUnit {
    public final String name;
    public final int abbr;
    public final int label;

    public MeasureUnit(String name, int abbr, int label) {
        this.name = name;
        this.abbr = abbr;
        this.label = label;
    }
}
