package unnamed;

/** An entry of the grid model list that PrefsManager stores as JSON. */
public class GridModel {
}
