/*
 * Builds JSON adapters for Collection types. create resolves the element type through l.f and
 * unwraps a wildcard to its first upper bound. It then asks gson for that element type's adapter
 * and asks constructorConstructor for an ObjectConstructor for the full type. CollectionAdapter
 * reads by constructing a collection and adding each element the wrapped adapter reads, and writes
 * elements in iteration order. A peeked JsonToken.NULL reads as null, and a null collection is
 * written through out.r().
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;

public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {
	  public final ConstructorConstructor constructorConstructor;

	  public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
	    this.constructorConstructor = constructorConstructor;
	  }

	  @Override
	  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
	    Type type = typeToken.type;

	    Class<? super T> rawType = typeToken.rawType;
	    // Raw types not assignable to Collection, such as String or Map, get null from this
	    // factory instead of an adapter.
	    if (!Collection.class.isAssignableFrom(rawType)) {
	      return null;
	    }

	    // resolve the collection's element type, falling back to Object
	    Type elementType = l.f(type, rawType, Collection.class);
	    // For Collection<? extends Number> the element type becomes Number, and an unbounded
	    // wildcard's first upper bound is Object.
	    if (elementType instanceof WildcardType) {
	      elementType = ((WildcardType)elementType).getUpperBounds()[0];
	    }
	    Type typeArg = elementType;
	    if (elementType instanceof ParameterizedType) {
	      ParameterizedType pType = (ParameterizedType) elementType;
	      typeArg = pType;
	    }
	    TypeAdapter<?> elementTypeAdapter = gson.getAdapter(new TypeToken<>(typeArg));
	    ObjectConstructor<?> constructor = constructorConstructor.get(typeToken);

	    @SuppressWarnings({"unchecked", "rawtypes"})
	    TypeAdapter<T> result = new CollectionAdapter(gson, 
	        typeArg, elementTypeAdapter, constructor);
	    return result;
	  }

	  public static final class CollectionAdapter<E> extends TypeAdapter<Collection<E>> {
	    public final TypeAdapter<E> elementTypeAdapter;
	    public final ObjectConstructor<? extends Collection<E>> constructor;

	    public CollectionAdapter(Gson context, Type elementType,
	        TypeAdapter<E> elementTypeAdapter,
	        ObjectConstructor<? extends Collection<E>> constructor) {
	      // The element adapter is stored wrapped together with context and the declared element
	      // type, not as it was passed in.
	      this.elementTypeAdapter =
	          new TypeAdapterRuntimeTypeWrapper<E>(context, elementTypeAdapter, elementType);
	      this.constructor = constructor;
	    }

	    @Override
	    public Collection<E> read(JsonReader in)  {
	      if (in.E() == com.google.gson.stream.JsonToken.NULL) {
	        in.A();
	        return null;
	      }

	      Collection<E> collection = constructor.construct();
	      in.f();
	      while (in.r()) {
	        E instance = elementTypeAdapter.read(in);
	        collection.add(instance);
	      }
	      in.n();
	      return collection;
	    }

	    @Override
	    public void write(com.google.gson.stream.JsonWriter out, Collection<E> collection) {
	      if (collection == null) {
	          out.r();
	          return;
	      }

	      out.i();
	      for (E element : collection) {
	        elementTypeAdapter.write(out, element);
	      }
	      out.n();
	    }
	  }
}
