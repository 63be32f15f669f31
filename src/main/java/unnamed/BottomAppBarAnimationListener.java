/*
 * When callback a fires, moves the button horizontally to the value bottomAppBar.F returns for
 * translationOffset. It then registers a second callback through fab.o, whose b calls
 * BottomAppBar.w on the same bar.
 */
package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BottomAppBarAnimationListener extends FloatingActionButton.a {

    public final BottomAppBar bottomAppBar;
    public final int translationOffset;

    public BottomAppBarAnimationListener(BottomAppBar bottomAppBar, int translationOffset) {
        this.bottomAppBar = bottomAppBar;
        this.translationOffset = translationOffset;
    }

    @Override
    public void a(FloatingActionButton fab) {
        fab.setTranslationX(bottomAppBar.F(translationOffset));

        fab.o(new FloatingActionButton.a() {
            @Override
            public void b(FloatingActionButton fab) {
                BottomAppBar.w(bottomAppBar);
            }
        }, true);
    }
}
