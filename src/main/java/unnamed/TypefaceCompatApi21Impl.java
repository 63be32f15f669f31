/*
 * Builds Typeface objects from a font family object by calling the non-public
 * Typeface.createFromFamiliesWithDefault through reflection. findCreateFromFamiliesMethod looks up
 * that method for a given family class, and createTypeface later invokes it through the inherited
 * method and class fields.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TypefaceCompatApi21Impl extends FontFamilyTypefaceImpl {

    @Override
    public Typeface createTypeface(Object instance) {
        try {
            Object familyArray = Array.newInstance(fontFamilyClass, 1);
            Array.set(familyArray, 0, instance);
            // Passes a one-element family array, sans-serif as the fallback name and -1 for both
            // int arguments. Reflection failures are rethrown unchecked.
            return (Typeface) createFromFamiliesMethod.invoke(null, familyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Method findCreateFromFamiliesMethod(Class<?> familyClass) throws NoSuchMethodException {
        Class<Typeface> typefaceClass = Typeface.class;
        Object paramsArray = Array.newInstance(familyClass, 1);
        // The family array's class is obtained from a real one-element array, because the
        // parameter type must match exactly.
        Class<?>[] parameterTypes = new Class<?>[]{paramsArray.getClass(), String.class, int.class, int.class};
        Method createFromFamiliesWithDefaultMethod =
                typefaceClass.getDeclaredMethod("createFromFamiliesWithDefault", parameterTypes);
        // The method is not public, so it must be made accessible before invoke can call it.
        createFromFamiliesWithDefaultMethod.setAccessible(true);
        return createFromFamiliesWithDefaultMethod;
    }
}
