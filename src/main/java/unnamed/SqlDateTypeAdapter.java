/*
 * Gson adapter that reads and writes java.sql.Date as formatted text with a month abbreviation,
 * day and year. JSON null passes through in both directions.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends JsonTypeAdapter {
	 public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		    @Override public <T> JsonTypeAdapter<T> create(GsonHelper gson, TypeToken<T> typeToken) {
		      // Returns null for every other raw type, so another factory handles it.
		      return typeToken.rawType == java.sql.Date.class
		          ? (JsonTypeAdapter<T>) new SqlDateTypeAdapter() : null;
		    }
		  };
		  
  /**
   * Month names follow the default locale.
   */
  public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

  @Override public final Object read(ActionHandler in) {
    // SimpleDateFormat is not thread-safe, so parse and format both lock on this adapter.
    synchronized (this) {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }

      try {
        java.util.Date date = dateFormat.parse(in.nextString());
        return new java.sql.Date(date.getTime());
      } catch (ParseException e) {
        // Text that does not match the pattern surfaces as a JSON syntax error.
        throw new JsonSyntaxException(e);
      }
    }
  }
  @Override public final void write(JsonWriter out, Object value) {
    Date date = (Date) value;
    synchronized (this) {
      try {
        out.value(date == null ? null : dateFormat.format(date));
      } catch (IOException e) {
        throw new JsonIOException(e);
      }
    }
  }
}
