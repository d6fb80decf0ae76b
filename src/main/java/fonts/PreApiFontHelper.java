/*
 * Creates a Typeface from one font family object through reflection on Typeface's declared
 * createFromFamiliesWithDefault method. findFamiliesMethod looks that method up for a given family
 * class. createTypeface calls it through the inherited createMethod and familyClass fields.
 */
package fonts;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PreApiFontHelper extends FilterPredicate {
    @Override
    public Method findFamiliesMethod(Class fontFamilyClass) throws NoSuchMethodException {
        // The method takes an array of the family class, so a one-element array is created only to
        // get that array type for the lookup.
        Class fontFamiliesClass = Array.newInstance(fontFamilyClass, 1).getClass();
        Method families = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                fontFamiliesClass,
                String.class,
                Integer.TYPE,
                Integer.TYPE);
        // Allows the call even when the method is not public.
        families.setAccessible(true);
        return families;
    }

    @Override
    public Typeface createTypeface(Object family) {
        try {
            // Wraps the single family in a one-element array of familyClass to match the parameter
            // type.
            Object familyArray = Array.newInstance(familyClass, 1);
            Array.set(familyArray, 0, family);

            // The receiver is null because the method is static; "sans-serif" and the two -1
            // values are passed as the String and int arguments.
            return (Typeface) createMethod.invoke(
                    null,  // static
                    familyArray,
                    "sans-serif",
                    -1,
                    -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown unchecked, so this method never returns null for
            // them.
            throw new RuntimeException(e);
        }
    }
}
