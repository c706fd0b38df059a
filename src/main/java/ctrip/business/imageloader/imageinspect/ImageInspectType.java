/*
 * Names which ratio was out of range; NONE marks a record tied to none of them.
 */
package ctrip.business.imageloader.imageinspect;

public enum ImageInspectType {
    NONE,
    AREA,
    WIDTH,
    HEIGHT
}
