/*
 * Gives FeatureFlags implementations defaults of enabled, not hidden and not dismissable, which
 * subclasses may override.
 */
package unnamed;

public abstract class AbstractDefaultFlags implements FeatureFlags {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isDismissable() {
        return false;
    }
}
