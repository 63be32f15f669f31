/*
 * A mutable pair of strings; both fields are public and set through the constructor.
 */
package unnamed;

import java.io.Serializable;

/** A search suggestion: the term and the id of its category; stored in the recent searches as JSON. */
public class SearchTerm implements Serializable {
    public String term;
    public String categoryId;

    public SearchTerm(String term, String categoryId) {
        this.term = term;
        this.categoryId = categoryId;
    }

    @Override
    public String toString() {
        // Lists and text views that render items by toString show the bare term.
        return term;
    }
}
