/*
 * Builds cache keys for loaded resources by passing the request's model, signature, target size,
 * transformations, resource and transcode classes and options straight to the EngineKey
 * constructor.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;

import java.util.Map;

/**
 * 缓存key工厂
 */
public class EngineKeyFactory {
    public EngineKey buildEngineKey(Object model,
                                    Key signature,
                                    int width,
                                    int height,
                                    Map<Class<?>, ResourceTransformation<?>> transformations,
                                    Class<?> resourceClass,
                                    Class<?> transcodeClass,
                                    Options options) {
       // A new key is built on every call, with no caching or checking of the arguments.
       return new EngineKey(model, signature, width, height, transformations, resourceClass,
                transcodeClass, options);
    }
}
