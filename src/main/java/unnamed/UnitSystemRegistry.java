/*
 * The map is filled once, in the static initializer. LinkedHashMap keeps insertion order, so
 * defaultUnitSystem comes first wherever the systems are listed, and two systems with the same
 * name would replace each other.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The unit systems the user can pick, by the name stored under the "unit" preference. */
public class UnitSystemRegistry {
    public static final Map<String, UnitSystem> unitSystems = new LinkedHashMap<>();
    public static final UnitSystem defaultUnitSystem = new LengthUnitSystem(1);

    static {
        UnitSystem imperial = new LengthUnitSystem(0);
        unitSystems.put(defaultUnitSystem.getName(), defaultUnitSystem);
        unitSystems.put(imperial.getName(), imperial);
    }
}
