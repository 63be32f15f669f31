/*
 * Picks how to build a new instance of a requested type and returns that recipe as a
 * ValueProvider. create tries, in order: a registered creator for the full generic type, one for
 * the raw class, the raw class's declared no-argument constructor, a factory chosen by collection
 * or map interface, and finally a ReflectionConstructor. Every provider it builds beyond the first
 * two receives this host, and the two creator lookups read the shared instanceCreators map.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

public final class ModuleHost {
    /**
     * Keyed by Type, so one map holds both generic types and plain classes; the map is stored as
     * passed, not copied.
     */
    public final Map<Type, InstanceCreator<?>> instanceCreators;
    
    public final Excluder excluder = Excluder.DEFAULT;

    public ModuleHost(Map<Type, InstanceCreator<?>> instanceCreators) {
        this.instanceCreators = instanceCreators;
    }

    public <T> ValueProvider<T> create(final TypeToken<T> typeToken) {
        final Type type = typeToken.type;
        final Class<? super T> rawType = typeToken.rawType;

        // The exact generic type wins over the raw class: a creator registered for List<String> is
        // used before one registered for List.
        final InstanceCreator<T> typeCreator = (InstanceCreator<T>) instanceCreators.get(type);
        if (typeCreator != null) {
            return new ValueProvider<T>() {
                @Override
                public T getValue() {
                    return typeCreator.createInstance(type);
                }
            };
        }

        final InstanceCreator<T> rawTypeCreator = (InstanceCreator<T>) instanceCreators.get(rawType);
        if (rawTypeCreator != null) {
            return new ValueProvider<T>() {
                @Override
                public T getValue() {
                    // Although found by raw class, the creator still receives the full generic
                    // type.
                    return rawTypeCreator.createInstance(type);
                }
            };
        }
        

        NoArgInstantiator defaultCreator = null;
        final Constructor<? super T> constructor;
        try {
            // Throws NoSuchMethodException when no parameterless constructor is declared; the
            // empty catch lets the search fall through to the collection and map factories.
            constructor = rawType.getDeclaredConstructor();
            if (!constructor.isAccessible()) {
            	excluder.makeAccessible(constructor);
            }
            defaultCreator = new NoArgInstantiator(this, constructor);
        } catch (NoSuchMethodException e) {}
        if (defaultCreator != null) {
            return (ValueProvider<T>) defaultCreator;
        }
        

        ValueProvider specialConstructor = null;

        // Subtypes are tested before their supertypes: SortedSet and EnumSet before Set, Queue
        // (which includes Deque) next, and every other Collection falls to ListFactory.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                specialConstructor = new SortedSetCreator(this);
            } else if (EnumSet.class.isAssignableFrom(rawType)) {
                specialConstructor = new EnumSetInstanceCreator(this, type);
            } else if (Set.class.isAssignableFrom(rawType)) {
                specialConstructor = new SetCreator(this);
            } else if (Queue.class.isAssignableFrom(rawType)) {
                specialConstructor = new ArrayDequeSupplier(this);
            } else {
                specialConstructor = new ListFactory(this);
            }
        }

        else if (Map.class.isAssignableFrom(rawType))
        {
            // ConcurrentNavigableMap is also a ConcurrentMap and a SortedMap, so it must be tested
            // first.
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType))
            	specialConstructor = new ConcurrentMapFactory2(this);
            else if (ConcurrentMap.class.isAssignableFrom(rawType))
            	specialConstructor = new ConcurrentMapFactory(this);
            else if (SortedMap.class.isAssignableFrom(rawType))
                specialConstructor = new TreeMapSupplier(this);
            // maps whose key type is not a String get their own implementation
            else if (type instanceof ParameterizedType
                        && !String.class.isAssignableFrom(TypeResolver.getRawType(TypeResolver.canonicalize((Type) Objects.requireNonNull(((ParameterizedType) type).getActualTypeArguments()[0]))))) {
                // Only parameterized maps reach here; for example Map<Integer, V> gets
                // MapSupplier, while Map<String, V> or a raw Map gets ObjectFactory.
                specialConstructor = new MapSupplier(this);
            }
            else
                specialConstructor = new ObjectFactory(this);
        }
        
        // Still null only when the raw type is neither a Collection nor a Map.
        if (specialConstructor != null) return specialConstructor;
        
        return (ValueProvider<T>) new ReflectionConstructor(this, rawType, type);
    }


    /**
     * Lists the registered creators only, not the excluder.
     */
    @Override public String toString() {
        return instanceCreators.toString();
    }
}
