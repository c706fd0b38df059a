package unnamed;

import java.util.Map;

/**
 * 缓存key工厂
 */
public class EngineKeyFactory {
    /**
     * Creates a new key on every call; every argument, including the requested width and height,
     * is handed to the key unchanged.
     */
    public EngineKey buildEngineKey(Object model,
                                    CacheKey2 signature,
                                    int width,
                                    int height,
                                    Map<Class<?>, ResourceTransformation<?>> transformations,
                                    Class<?> resourceClass,
                                    Class<?> transcodeClass,
                                    LoadOptions options) {
       return new EngineKey(model, signature, width, height, transformations, resourceClass,
                transcodeClass, options);
    }
}
