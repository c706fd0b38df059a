/*
 * Builds a 256-entry lookup table once, then keeps three int keys. initKeys resets the keys to
 * fixed seeds and feeds in each password character. updateKeys mixes one byte into all three keys,
 * and decryptByte derives a byte from keys[2].
 */
package unnamed;

public class ZipCryptoKeys {

    public static final int[] CRC_TABLE = new int[256];

    public final int[] keys = new int[3];

    static {
        for (int i = 0; i < 256; i++) {
            int r = i;
            for (int j = 0; j < 8; j++) {
                if ((r & 1) == 1) {
                    r = (r >>> 1) ^ 0xedB88320;
                } else {
                    r >>>= 1;
                }
            }
            CRC_TABLE[i] = r;
        }
    }

    public final int updateCrc(int crc, byte b) {
        int temp = (crc ^ b) & 0xff;
        return CRC_TABLE[temp] ^ (crc >>> 8);
    }

    public byte decryptByte() {
        int temp = keys[2] | 2;
        // OR-ing in 2 keeps temp nonzero, and the byte cast keeps bits 8 to 15 of the product; for
        // example, temp 2 gives 2*3=6, and 6>>>8 is 0.
        return (byte) ((temp * (temp ^ 1)) >>> 8);
    }

    public void initKeys(char[] password) {
        keys[0] = 0x12345678;
        keys[1] = 0x23456789;
        keys[2] = 0x34567890;
        for (char c : password) {
            // Only the low 8 bits of each char are used, so characters above 0xFF lose their high
            // bits.
            updateKeys((byte) (c & 0xFF));
        }
    }

    public void updateKeys(byte b) {
        keys[0] = updateCrc(keys[0], b);
        keys[1] += keys[0] & 0xFF;
        // The int arithmetic wraps on overflow, so keys[1] stays modulo 2^32.
        keys[1] = (keys[1] * 134775813) + 1;
        keys[2] = updateCrc(keys[2], (byte) (keys[1] >> 24));
    }
}
