/*
 * A gate for reporting: a record is reported only if every registered policy returns true.
 */
package ctrip.business.imageloader.imageinspect;

public interface ImageInspectUbtPolicy {

    /**
     * 检查是否需要上报
     */
    boolean check(ImageInspectBean imageInspectBean);
}
