/*
 * Builds JSON adapters by reflection. create walks a class and its superclasses and decides for
 * each field whether it is written, read, or both. It resolves the field's generic type and names,
 * then binds each name to a field binding in one ordered map. The returned ReflectiveAdapter uses
 * that map to fill a fresh instance from a JSON object, or to emit one property per bound field.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
  public final ModuleHost constructorConstructor;
  public final FieldNamer fieldNamingPolicy;
  public final Excluder excluder;
  public final AnnotationAdapterFactory jsonAdapterFactory;
  public final ReflectionAccessor accessor = ReflectionAccessor.INSTANCE;

  public ReflectiveTypeAdapterFactory(ModuleHost constructorConstructor, FieldNamer fieldNamingPolicy, Excluder excluder, AnnotationAdapterFactory jsonAdapterFactory) {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingPolicy = fieldNamingPolicy;
    this.excluder = excluder;
    this.jsonAdapterFactory = jsonAdapterFactory;
  }

  // returns true when the field takes part in (de)serialization
  public boolean excludeField(Field f, boolean isSerialization) {
    Excluder excluder = this.excluder;
    Class<?> type = f.getType();
    // If the field's declared type is excluded by class checks or by a strategy for this
    // direction, the method returns false at once and skips the per-field checks.
    if (excluder.excludeClassChecks(type) || excluder.excludeClassInStrategy(type, isSerialization)) {
      return false;
    }
    boolean excluded;
    // 0x88: transient or static
    if ((f.getModifiers() & 0x88) != 0 || f.isSynthetic() || excluder.excludeClassChecks(f.getType())) {
      excluded = true;
    } else {
      // Only the strategy list for the requested direction is consulted. FieldAttributes is built
      // once for it, and the first strategy that returns true excludes the field.
      List<ExclusionStrategy> strategies = isSerialization ? excluder.serializationStrategies : excluder.deserializationStrategies;
      excluded = false;
      if (!strategies.isEmpty()) {
        FieldAttributes attributes = new FieldAttributes(f);
        for (ExclusionStrategy strategy : strategies) {
          if (strategy.shouldSkipField(attributes)) {
            excluded = true;
            break;
          }
        }
      }
    }
    return !excluded;
  }

  @Override
  public <T> JsonTypeAdapter<T> create(GsonHelper gson, TypeToken<T> type) {
    Class raw = type.rawType;
    // Primitive classes are not assignable to Object, so this factory returns null for them.
    if (!Object.class.isAssignableFrom(raw)) {
      return null;
    } else {
      ValueProvider<T> constructor = this.constructorConstructor.create(type);
      Map<String, BoundField> boundFields = new LinkedHashMap();
      // An interface gets an adapter with an empty field map, because no fields are collected for
      // it.
      if (!raw.isInterface()) {
        Type declaredType = type.type;

        // Walks from the requested class up the superclass chain and stops before Object. At the
        // end of each pass, type becomes the resolved generic superclass and raw is re-read from
        // it. For example, class B extends A<String> visits B's fields, then A's fields with A's
        // type variables resolved against A<String>.
        for(; raw != Object.class; raw = type.rawType) {
          Field[] fields = raw.getDeclaredFields();
          int fieldCount = fields.length;

          for(int index = 0; index < fieldCount; ++index) {
            Field field = fields[index];
            // Each field is checked separately for writing and reading. A field excluded in both
            // directions is skipped without being made accessible.
            boolean serialize = this.excludeField(field, true);
            boolean deserialize = this.excludeField(field, false);
            if (serialize || deserialize) {
              this.accessor.makeAccessible(field);
              // Resolving against the current, possibly parameterized, type gives a field declared
              // as T in a generic superclass its concrete type.
              Type fieldType = TypeResolver.resolve(type.type, raw, field.getGenericType());

              final SerializedName annotation = (SerializedName)field.getAnnotation(SerializedName.class);
              List<String> fieldNames;
              // Without @SerializedName the naming policy supplies one name. With it, the primary
              // value comes first, followed by each alternate.
              if (annotation == null) {
                fieldNames = Collections.singletonList(this.fieldNamingPolicy.resolveName(field));
              } else {
                String name = annotation.value();
                String[] alternates = annotation.alternate();
                if (alternates.length == 0) {
                  fieldNames = Collections.singletonList(name);
                } else {
                  fieldNames = new ArrayList(alternates.length + 1);
                  fieldNames.add(name);
                  for(String alternate : alternates) {
                    fieldNames.add(alternate);
                  }
                }
              }

              BoundField previous = null;
              int i = 0;

              int size;
              for(size = fieldNames.size(); i < size; ++i) {
                String name = (String)fieldNames.get(i);
                // Only the primary name is used for writing, and alternates are bound for reading
                // only. A field named "id" with alternate "ident" writes "id" but accepts either
                // on input.
                if (i != 0) {
                  serialize = false;
                }

                TypeToken<?> fieldTypeToken = new TypeToken<>(fieldType);
                boolean isPrimitive = fieldTypeToken.rawType instanceof Class
                        && ((Class<?>) fieldTypeToken.rawType).isPrimitive();

                AdapterAnnotation descriptor = (AdapterAnnotation) field.getAnnotation(AdapterAnnotation.class);
                JsonTypeAdapter<?> typeAdapter = null;
                // An annotation adapter, when present and not null, is used instead of the one
                // gson returns for the field type. jsonAdapterPresent records which of the two was
                // chosen.
                if (descriptor != null) {
                  typeAdapter = jsonAdapterFactory.create(constructorConstructor, gson, fieldTypeToken, descriptor);
                }
                boolean jsonAdapterPresent = typeAdapter != null;
                if (typeAdapter == null) {
                  typeAdapter = gson.getAdapter(fieldTypeToken);
                }

                // put returns any binding already stored under this name. previous keeps only the
                // first such collision, for the error message.
                BoundField replaced = (BoundField)boundFields.put(name, new ReflectiveFieldBinding(this, name, serialize, deserialize, field,
                        jsonAdapterPresent, typeAdapter, gson, fieldTypeToken, isPrimitive));
                if (previous == null) {
                  previous = replaced;
                }
              }

              // A name clash anywhere in the class chain fails the whole adapter. A subclass field
              // and a superclass field both named "id" throw IllegalArgumentException.
              if (previous != null) {
                throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
              }
            }
          }

          Type newTypeStruct = TypeResolver.resolve(type.type, raw, raw.getGenericSuperclass());
          TypeToken<T> tang = new TypeToken<>(newTypeStruct);
          type = tang;
        }
      }

      // The LinkedHashMap keeps subclass fields before superclass fields, and write emits them in
      // that order.
      return new ReflectiveAdapter<>(constructor, boundFields);
    }
  }

  /**
   * Reads and writes JSON objects by looking up each property in the bound-field map built by
   * create.
   */
  public static final class ReflectiveAdapter<T> extends JsonTypeAdapter<T> {
    public final ValueProvider<T> constructor;
    public final Map<String, ReflectiveTypeAdapterFactory.BoundField> boundFields;

    public ReflectiveAdapter(ValueProvider<T> constructor, Map<String, ReflectiveTypeAdapterFactory.BoundField> boundFields) {
      this.constructor = constructor;
      this.boundFields = boundFields;
    }

    @Override
    public T read(ActionHandler in) {
      // A JSON null gives null without calling the constructor.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      } else {
        // The instance is built first and then filled field by field. Properties with no binding,
        // or bound for writing only, are skipped. Properties absent from the input leave whatever
        // the constructor set.
        T instance = this.constructor.getValue();

        // IllegalStateException from the reader, such as an unexpected token kind, becomes
        // JsonSyntaxException. IllegalAccessException is turned into an AssertionError, since
        // create made each bound field accessible.
        try {
          in.beginObject();

          while(in.hasNext()) {
            String name = in.nextName();
            ReflectiveTypeAdapterFactory.BoundField field = (ReflectiveTypeAdapterFactory.BoundField)this.boundFields.get(name);
            if (field != null && field.deserialized) {
              field.readField(in, instance);
            } else {
              in.skipValue();
            }
          }
        } catch (IllegalStateException e) {
          throw new JsonSyntaxException(e);
        } catch (IllegalAccessException e) {
          throw new AssertionError(e);
        }

        in.endObject();
        return instance;
      }
    }

    @Override
    public void write(JsonWriter out, T value) {
      if (value == null) {
        out.r();
      } else {
        out.l();

        try {
          Iterator iterator = this.boundFields.values().iterator();

          while(iterator.hasNext()) {
            ReflectiveTypeAdapterFactory.BoundField boundField = (ReflectiveTypeAdapterFactory.BoundField)iterator.next();
            // isWritten decides for each value whether the field is emitted, and the property name
            // is written only when it is.
            if (boundField.isWritten(value)) {
              out.p(boundField.name);
              boundField.writeField(out, value);
            }
          }
        } catch (IllegalAccessException e) {
          throw new AssertionError(e);
        }

        out.o();
      }
    }
  }

  /**
   * Binding of one JSON property name to one Java field, with flags for whether it may be written
   * and read.
   */
  public abstract static class BoundField {
    public final String name;
    public final boolean serialized;
    public final boolean deserialized;

    public BoundField(String name, boolean serialized, boolean deserialized) {
      this.name = name;
      this.serialized = serialized;
      this.deserialized = deserialized;
    }

    public abstract boolean isWritten(Object value) throws IllegalAccessException;

    public abstract void readField(ActionHandler reader, Object value) throws IllegalAccessException;

    public abstract void writeField(JsonWriter reader, Object value) throws IllegalAccessException;
  }
}
