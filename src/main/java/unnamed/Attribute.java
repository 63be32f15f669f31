/*
 * A serializable record whose public fields are filled in two ways. The one-argument constructor
 * sets only the image name. The long constructor also fills the image-details fields: coordinates,
 * blank image url, poster size and drawing group flags. Callers assign the layer fields directly
 * after construction.
 */
package unnamed;

import java.io.Serializable;

/**
 * One entry of a product's attribute map: a side image (its file name under the product images), a
 * size preset ("width,height" in value, type 1 letting the user choose the orientation), or an image
 * record of the image-details service with its coordinates and drawing groups, or a layer of a mockup
 * template (its view id, group and item, flags, colour and caption values, position and size).
 */
public class Attribute implements Serializable {
    public String imageName;
    public String value;
    public int type;
    public String shadowImageCoordinates;
    public String colorImageCoordinates;
    public String drawImageCoordinates;
    public String innerImageCoordinates;
    public String blankImageUrl;
    /**
     * The drawing group flags are ints stored exactly as passed; nothing here limits them to 0 or
     * 1.
     */
    public int isDrawGroup1;
    public int isDrawGroup2;
    public int isDrawShadowGroup1;
    public int isDrawNameGroup1;
    public int isDrawNameGroup2;
    public int isDrawNameGroup3;
    /**
     * No constructor sets the layer fields, so they start at 0, null or false until a caller
     * assigns them.
     */
    public int viewId, groupIndex, itemIndex, layerType, listFlag, primaryFlag, fixedFlag;
    public String colorValue, altColorValue, captionValue;
    public int x, y, width, height, buttonX, buttonY;
    public boolean hidden;

    public Attribute(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Chains to the one-argument constructor for imageName, then copies each argument to its
     * field. posterCoordinates is the only argument stored under another name, value. The layer
     * fields keep their defaults.
     */
    public Attribute(String imageName, String shadowImageCoordinates, String colorImageCoordinates,
                     String drawImageCoordinates, String innerImageCoordinates, String blankImageUrl,
                     String posterCoordinates, int isDrawGroup1, int isDrawGroup2, int isDrawShadowGroup1,
                     int isDrawNameGroup1, int isDrawNameGroup2, int isDrawNameGroup3) {
        this(imageName);
        this.shadowImageCoordinates = shadowImageCoordinates;
        this.colorImageCoordinates = colorImageCoordinates;
        this.drawImageCoordinates = drawImageCoordinates;
        this.innerImageCoordinates = innerImageCoordinates;
        this.blankImageUrl = blankImageUrl;
        // The poster size ("width,height") the size grid shows and opens the editor at.
        this.value = posterCoordinates;
        this.isDrawGroup1 = isDrawGroup1;
        this.isDrawGroup2 = isDrawGroup2;
        this.isDrawShadowGroup1 = isDrawShadowGroup1;
        this.isDrawNameGroup1 = isDrawNameGroup1;
        this.isDrawNameGroup2 = isDrawNameGroup2;
        this.isDrawNameGroup3 = isDrawNameGroup3;
    }
}
