/*
 * Creates a Yoga layout node backed by YogaNodeJNIFinalizer for the given config.
 */
package unnamed;

import com.facebook.yoga.YogaConfig;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeJNIFinalizer;

public abstract class YogaNodeCreator {
    public static YogaNode createNode(YogaConfig config) {
        return new YogaNodeJNIFinalizer(config);
    }
}
