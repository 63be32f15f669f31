package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The unit systems the user can pick, by the name stored under the "unit" preference. */
public class UnitSystemRegistry {
    public static final Map<String, ImageLoader3> unitSystems = new LinkedHashMap<>();
    public static final ImageLoader3 defaultUnitSystem = new LengthUnitSystem(1);

    static {
        ImageLoader3 imperial = new LengthUnitSystem(0);
        unitSystems.put(defaultUnitSystem.getName(), defaultUnitSystem);
        unitSystems.put(imperial.getName(), imperial);
    }
}
