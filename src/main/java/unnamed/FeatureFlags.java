package unnamed;

/**
 * What a filter coder says of itself: whether it is on, whether it stays out of sight, and
 * whether it may be dropped (AbstractDefaultFlags gives the defaults).
 */
public interface FeatureFlags {
    boolean isEnabled();

    boolean isHidden();

    boolean isDismissable();
}
