package unnamed;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Base of the custom drawee scale types: subclasses give getTransformImpl, Fresco's
 * ScalingUtils.AbstractScaleType works out the scales it is called with.
 */
public abstract class AbstractScaleType extends ScalingUtils.AbstractScaleType {
}
