/*
 * A plain holder read through getMesh. mesh stays null until something assigns it.
 */
package unnamed;

/** The UV mesh (wireframe) of a product side; an empty mesh shows the guide instead. */
public class MeshInfo {
    public String mesh;

    public String getMesh() {
        return mesh;
    }
}
