/*
 * Supplies an empty EnumSet for a reflected type, taking the element class from the type's first
 * type argument.
 */
package unnamed;

import com.google.gson.JsonIOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public class EnumSetInstanceCreator implements ValueProvider<Object> {
    public final Type type;

    /**
     * The constructorConstructor argument is not kept; only the type is stored.
     */
    public EnumSetInstanceCreator(ModuleHost constructorConstructor, Type type) {
        this.type = type;
    }

    @Override
    public Object getValue() {
        // EnumSet<Color> yields EnumSet.noneOf(Color.class). A raw EnumSet, or a type-variable or
        // wildcard argument, throws JsonIOException.
        if (!(this.type instanceof ParameterizedType)) {
            throw new JsonIOException(StringUtils.newBuilder("Invalid EnumSet type: ").append(this.type.toString()).toString());
        }
        Type type = ((ParameterizedType) this.type).getActualTypeArguments()[0];
        if (type instanceof Class) {
            return EnumSet.noneOf((Class) type);
        }
        throw new JsonIOException(StringUtils.newBuilder("Invalid EnumSet type: ").append(this.type.toString()).toString());
    }
}
