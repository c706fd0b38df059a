/*
 * Calls a method with invokespecial semantics, running clazz's own implementation on thiz even
 * where a subclass overrides it. It builds a Lookup for clazz through Lookup's private (Class,
 * int) constructor, which is made accessible and cached in lookupConstructor on first use.
 */
package unnamed;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

public final class ReflectionUtil {
    public static Constructor<MethodHandles.Lookup> lookupConstructor;

    @IgnoreJRERequirement
    public static Object invokeSpecial(Method method, Class<?> clazz, Object thiz, Object[] args) throws Throwable {
        Constructor<MethodHandles.Lookup> constructor =  lookupConstructor;
        if (constructor == null) {
            constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, Integer.TYPE);
            constructor.setAccessible(true);
            lookupConstructor = constructor;
        }

        return constructor.newInstance(clazz, -1).unreflectSpecial(method, clazz).bindTo(thiz).invokeWithArguments(args);
    }
}
