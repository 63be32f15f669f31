/*
 * Three horizontal alignments, each mapped to an Android Gravity flag by toGravity and to a fixed
 * index by getIndex.
 */
package unnamed;

import android.view.Gravity;

public enum HorizontalAlignment {
    START,
    CENTER,
    END;

    public int toGravity() {
        switch (this) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.END;
            case START:
                return Gravity.START;
        }
        // None of the three constants reaches this line; it is needed because a switch without a
        // default case still requires a return or throw after it.
        throw new IllegalStateException("Invalid gravity constant");
    }

    public int getIndex() {
        switch (this) {
            case CENTER:
                return 4;
            case END:
                return 6;
            // The default label shares START's branch, so every case returns a value and no throw
            // is needed.
            default:
            case START:
                return 5;
        }
    }
}
