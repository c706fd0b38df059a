package ctrip.base.ui.mediatools.styleimpl.resource.type;

/**
 * Picture ratio a camera ratio icon is drawn for.
 */
public enum RatioType {
    /**
     * Only these two ratios have icons; any other ratio needs a constant here.
     */
    RATIO_34,
    RATIO_169
}
