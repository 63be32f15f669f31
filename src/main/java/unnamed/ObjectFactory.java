/*
 * Returns a new GenericList on every getValue call; the registry argument is ignored.
 */
package unnamed;

public class ObjectFactory implements ValueProvider<Object>{

    public ObjectFactory(FactoryRegistry registry) {}

    @Override
    public Object getValue() {
        return new GenericList<>();
    }
}
