/*
 * Stores the AppCompatDelegateImpl it is constructed with as a final field, for use as a
 * ContentFrameLayout attach listener.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.widget.ContentFrameLayout;

public class DelegateFrameListener implements ContentFrameLayout.OnAttachListener {

        public final AppCompatDelegateImpl delegate;

        public DelegateFrameListener(AppCompatDelegateImpl delegate) {
            this.delegate = delegate;
        }
    }
