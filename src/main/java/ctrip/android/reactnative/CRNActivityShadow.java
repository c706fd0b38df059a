package ctrip.android.reactnative;

/**
 * The activity hooks of CRNConfig's host: the same hooks as {@link unnamed.CRNActivityShadow}.
 */
public abstract class CRNActivityShadow extends unnamed.CRNActivityShadow {
}
