/*
 * Caches one ClassModel per class, so the reflection runs once per class rather than on every
 * call.
 */
package ctrip.business.handle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ClassModels built once per bean class.
 */
public class ClassModelCache {

    private static final Map<Class<?>, ClassModel> cache = new ConcurrentHashMap<>();

    public static ClassModel getClassModel(Class<?> beanClass) {
        ClassModel model = cache.get(beanClass);
        // Two threads that miss at once may each build a model; the later put wins, and both are
        // built from the same class.
        if (model == null) {
            model = new ClassModel(beanClass);
            cache.put(beanClass, model);
        }
        return model;
    }
}
