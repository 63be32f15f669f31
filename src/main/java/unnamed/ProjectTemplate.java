/*
 * Serializable holder whose four fields are set by the constructor and stay public and mutable
 * afterward.
 */
package unnamed;

import java.io.Serializable;

/** A subcategory of the catalogue: its id and name, with a subtitle and an image url. */
public class ProjectTemplate implements Serializable {
    public String id;
    public String name;
    public String subtitle;
    public String imageUrl;

    public ProjectTemplate(String id, String name, String subtitle, String imageUrl) {
        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
    }
}
