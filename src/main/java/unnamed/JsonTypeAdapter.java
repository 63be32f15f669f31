/*
 * Abstract pair of methods that write a T value to writer and read one back from reader.
 */
package unnamed;

public abstract class JsonTypeAdapter<T> {
   public abstract void write(com.google.gson.stream.b writer, T value);

   public abstract T read(ActionHandler reader);
}
