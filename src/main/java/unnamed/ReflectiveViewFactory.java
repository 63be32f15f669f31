/*
 * Creates an instance of any requested Resource2 subclass by calling its accessible no-argument
 * constructor through reflection, and rethrows instantiation or access failures as a
 * RuntimeException that names the class.
 */
package unnamed;

public class ReflectiveViewFactory implements ViewModelFactory {

    public static ReflectiveViewFactory instance;

    @Override
    public <T extends Resource2> T createInstance(Class<T> modelClass) {
        try {
            return modelClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
