package unnamed;

/**
 * Fixed byte signatures shared as static constants.
 */
public class KeyBytes
{
    // XZ stream header magic
    public final static byte[] primaryBytes = new byte[]{
            -3, 55, 122, 88, 90, 0
    };

    // XZ stream footer magic
    public final static byte[] secondaryBytes = new byte[]{
            89, 90
    };
}
