/*
 * Adds no state or behaviour to Tag, only the constructor that takes text.
 */
package unnamed;

import me.kaede.tagview.Tag;

/** The callers' name for a TagView tag (text and colour). */
public class TagItem extends Tag {
    public TagItem(String text) {
        super(text);
    }
}
