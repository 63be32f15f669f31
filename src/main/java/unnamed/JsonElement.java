/*
 * Abstract JSON tree node that can be narrowed to a primitive, throwing IllegalStateException
 * otherwise. It renders itself as JSON text through a shared adapter.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement {
    public JsonElement() {
    }

    public JsonPrimitive getAsJsonPrimitive() {
        if (this instanceof JsonPrimitive) {
            return (JsonPrimitive)this;
        } else {
            throw new IllegalStateException("Not a JSON Primitive: " + this);
        }
    }

    @Override
    public String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.g = true;
            GsonRegistry.JSON_ELEMENT_ADAPTER.write(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
