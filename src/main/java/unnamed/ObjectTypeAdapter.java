/*
 * Turns JSON into plain Java values and writes values typed only as Object through the adapter for
 * their runtime class. Reading walks the token stream recursively, building Lists for arrays and
 * maps for objects. The factory hands this adapter out only when the requested type is exactly
 * Object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts types whose static type is only 'Object'. Uses getClass() on
 * serialization and a primitive/Map/List on deserialization.
 */
public final class ObjectTypeAdapter extends JsonTypeAdapter<Object> {

    /**
     * Returning null for every other type lets the registry try its other factories.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> JsonTypeAdapter<T> create(GsonHelper gson, TypeToken<T> type) {
            if (type.rawType == Object.class) {
                return (JsonTypeAdapter<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };

    public final GsonHelper gson;

    public ObjectTypeAdapter(GsonHelper gson) {
        this.gson = gson;
    }

    @Override
    public Object read(ActionHandler in) {
        // Each array element and object member goes back through read, so nesting of any depth is
        // built depth-first.
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                GenericList<String, Object> map = new GenericList<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // Every number comes back as a Double, so 1 reads as 1.0 and long values beyond
                // 2^53 lose precision.
                return in.nextDouble();

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // Reached for any token that does not start a value, such as END_ARRAY or
                // END_DOCUMENT.
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, Object value) {
        // For null there is no class to look up, so the writer is called directly.
        if (value == null) {
            out.r();
            return;
        }

        // The adapter is chosen by runtime class, so a String held in an Object field is written
        // by the String adapter.
        JsonTypeAdapter<Object> typeAdapter = (JsonTypeAdapter<Object>) gson.getAdapter(new TypeToken<>((Class<Object>) value.getClass()));
        // A bare Object comes back to this adapter, and delegating to it would repeat the same
        // lookup forever, so the writer's own calls are made instead.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.l();
            out.o();
        } else {
            typeAdapter.write(out, value);
        }
    }
}
