package ctrip.business.imageloader;

/**
 * Kinds of abnormal image: shown far smaller or bigger than its pixels (by area, width or
 * height), or loaded from a mixed host.
 */
public enum AbnormalImageType {
    /**
     * No abnormality; logAbnormalImage skips it.
     */
    none,
    small,
    big,
    smallWidth,
    bigWidth,
    smallHeight,
    bigHeight,
    mixed
}
