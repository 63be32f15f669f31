/*
 * Marker interface that declares no members beyond those of BaseMarker.
 */
package unnamed;

public interface CompatMarker extends BaseMarker {
}
