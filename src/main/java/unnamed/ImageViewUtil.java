package unnamed;

/**
 * Bit helpers shared by the image views.
 */
public final class ImageViewUtil {

    private ImageViewUtil() {
    }

    /**
     * The second byte of value: the green component of an ARGB colour, and equally the pointer
     * index packed into a MotionEvent action (ACTION_POINTER_INDEX_MASK, shift 8).
     */
    public static int getGreen(int value) {
        // The mask drops the bits a signed shift copies in; for example, 0xFF336699 gives 0x66
        // (102).
        return (value >> 8) & 0xFF;
    }
}
