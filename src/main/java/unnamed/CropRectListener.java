package unnamed;

/**
 * Receives the crop rectangle's edge coordinates each time it changes.
 */
public interface CropRectListener {

    /**
     * Called whenever the crop rectangle is changed.
     *
     * @param left   Left coordinate of the crop rectangle
     * @param top    Top coordinate of the crop rectangle
     * @param right  Right coordinate of the crop rectangle
     * @param bottom Bottom coordinate of the crop rectangle
     */
    void onCropChanged(float left, float top, float right, float bottom);
}
