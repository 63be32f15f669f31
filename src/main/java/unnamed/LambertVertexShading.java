/*
 * Registers a shading variant whose id is 7 and name is LAMBERT_VERTEX, passing 3 to BaseShading.
 */
package unnamed;

public class LambertVertexShading extends BaseShading implements Shading {
    public LambertVertexShading() {
        super(3);
    }

    @Override
    public int getId() {
        return 7;
    }

    @Override
    public String getName() {
        return "LAMBERT_VERTEX";
    }
}
