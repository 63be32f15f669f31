package unnamed;

/**
 * Lookup class for often used vectors
 */
public final class VectorConstants {

    /**
     * vector representing the X axis
     */
    public static final MockupOptionsHelper xAxis = MockupOptionsHelper.X.clone();

    /**
     * vector representing the Y axis
     */
    public static final MockupOptionsHelper yAxis = MockupOptionsHelper.Y.clone();

    /**
     * vector representing the Z axis
     */
    public static final MockupOptionsHelper zAxis = MockupOptionsHelper.Z.clone();


}
