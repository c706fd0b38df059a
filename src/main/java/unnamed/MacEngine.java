package unnamed;

/**
 * Computes message authentication codes with one key.
 */
public interface MacEngine {

    /**
     * The length in bytes of the codes this engine makes.
     */
    int getMacLength2();

    /**
     * The key that every later code is computed with.
     */
    void initKey(byte[] key);

    /**
     * The code is getMacLength2() bytes long.
     */
    byte[] computeMac(byte[] data);
}
