/*
 * ClickableSpan that holds a span id, a node holder and an action code. A click forwards the
 * action to the holder's nodeInfo. The span id travels in a Bundle under a fixed key.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class CollageBitmapThread extends ClickableSpan {
     public final int spanId;
     public final AccessibilityNodeHolder node;
     public final int action;

    public CollageBitmapThread(int i, AccessibilityNodeHolder node, int i2) {
        this.spanId = i;
        this.node = node;
        this.action = i2;
    }

    @Override
    public void onClick(View view) {
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        // A new Bundle is built for every click, so no arguments carry over between clicks.
        this.node.nodeInfo.performAction(this.action, arguments);
    }
}
