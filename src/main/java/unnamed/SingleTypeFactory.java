/*
 * Type adapter factory that gives its one adapter for exactly two raw classes and null for every
 * other type, with a readable description string.
 */
package unnamed;

public class SingleTypeFactory implements TypeAdapterFactory {
    public final Class exactType;
    public final Class superType;
    public final JsonTypeAdapter adapter;


    public SingleTypeFactory(Class exactType, Class superType, JsonTypeAdapter adapter) {
        this.exactType = exactType;
        this.superType = superType;
        this.adapter = adapter;
    }

    @Override
    public <T> JsonTypeAdapter<T> create(JsonConverter gson, TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.rawType;
        // Classes are compared by identity, so a subclass of superType other than the two stored
        // classes gets null.
        return (rawType == exactType || rawType == superType) ? adapter : null;
    }

    @Override
    public String toString() {
        // Gives, for example, "Factory[type=A+B,adapter=...]", with the full class names and the
        // adapter's own string.
        return "Factory[type=" + exactType.getName()
                + "+" + superType.getName() + ",adapter=" + adapter + "]";
    }
}
