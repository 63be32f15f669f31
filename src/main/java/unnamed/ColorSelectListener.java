/*
 * One callback carrying the picked colour as an int, plus its label and its list position.
 */
package unnamed;

/**
 * Called when a colour is picked from a colour list: the colour, its label and its position.
 */
public interface ColorSelectListener {
    void onColorSelected(int color, String label, int position);
}
