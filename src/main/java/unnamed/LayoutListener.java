/*
 * Callback for a view's measure, layout and scroll events, receiving sizes and offsets.
 */
package unnamed;

public interface LayoutListener {

    void onMeasure(int width, int height);

    void onLayout(boolean changed, int left, int top, int right, int bottom);

    void onScroll(int x, int y);
}
