/*
 * Holds two static constants, a zero int and a one-element int array.
 */
package unnamed;

public final class BlurViewAttrs {
    public static final int BlurView_blurOverlayColor = 0x00000000;

    public static final int[] BlurView = {
            0x7f030083
    };
}
