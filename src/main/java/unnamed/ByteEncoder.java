/*
 * Encodes bytes as standard Base64 text with '=' padding. A static block fills two lookup tables:
 * ENCODE_TABLE maps 6-bit values 0..63 to characters, and DECODE_TABLE maps ASCII characters back
 * to those values. encode turns each 3-byte group into four table characters, then pads a one- or
 * two-byte tail.
 */
package unnamed;

/**
 * 以文本的形式编码字节，功能与 BASE64 相同（标准字母表，'=' 填充）
 *
 */
public final class ByteEncoder {
    /**
     * Indexed by ASCII code 0..127; each alphabet character holds its 6-bit value and every other
     * entry holds 0xFF, which is -1 as a signed byte.
     */
    public static final byte[] DECODE_TABLE = new byte[128];

    public static final char[] ENCODE_TABLE = new char[64];

    static {
        int i;
        for (i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = (byte) 0xFF;
        }

        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte)(i - 'A');
        }
        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte)(i - 'a' + 26);
        }
        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte)(i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        int k;
        for (i = 26, k = 0; i <= 51; i++, k++) {
            ENCODE_TABLE[i] = (char) ('a' + k);
        }

        int j;
        for (i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }





    public static String encode(byte[] data) {
        if (null == data) return null;
        int len = data.length * 8;
        if (len == 0) {
            return "";
        }
        int mod = len % 24;
        int size = len / 24;
        // Four characters per started 3-byte group: 5 bytes give len 40, one full group plus 16
        // leftover bits, so 8 characters.
        int end = (mod == 0) ? (4 * size) : (4 * (size + 1));
        char[] cs = new char[end];
        int szi = 0, csi = 0, remaining = len;
        // Example group 0x4D 0x61 0x6E: 0x4D>>2=19 gives 'T', (0x4D&3)<<4 | 0x61>>4 = 22 gives
        // 'W', (0x61&0xF)<<2 | 0x6E>>6 = 5 gives 'F', 0x6E&0x3F = 46 gives 'u'.
        while (remaining >= 24) {
            byte b1 = data[szi++], b2 = data[szi++], b3 = data[szi++];
            byte l = (byte)(b2 & 0x0f), r = (byte)(b1 & 0x03);
            // A negative byte sign-extends when shifted, so the XOR clears the copied sign bits
            // and the cast drops the rest; for 0xFF, -1>>2 ^ 0xC0 casts to 63.
            byte pos1 = (byte)((b1 & 0xFFFFFF80) == 0 ? b1 >> 2 : (b1) >> 2 ^ 0xC0);
            byte pos2 = (byte)((b2 & 0xFFFFFF80) == 0 ? b2 >> 4 : (b2) >> 4 ^ 0xF0);
            byte temp = (byte)((b3 & 0xFFFFFF80) == 0 ? b3 >> 6 : (b3) >> 6 ^ 0xFC);
            cs[csi++] = ENCODE_TABLE[pos1];
            cs[csi++] = ENCODE_TABLE[pos2 | r << 4];
            cs[csi++] = ENCODE_TABLE[temp | l << 2];
            cs[csi++] = ENCODE_TABLE[(b3 & 0x3f)];
            remaining -= 24;
        }
        if (remaining == 8) {
            byte r = (byte)(data[szi] & 0x03);
            byte pos1 = (byte)((data[szi] & 0xFFFFFF80) == 0 ? (data[szi]) >> 2 : (data[szi]) >> 2 ^ 0xC0);
            cs[csi++] = ENCODE_TABLE[pos1];
            cs[csi++] = ENCODE_TABLE[r << 4];
            cs[csi++] = '=';
            cs[csi] = '=';
        } else if (remaining == 16) {
            byte l = (byte)(data[szi + 1] & 0x0f), r = (byte)(data[szi] & 0x03);
            byte pos1 = (byte)((data[szi] & 0xFFFFFF80) == 0 ? data[szi] >> 2 : data[szi] >> 2 ^ 0xC0);
            byte pos2 = (byte)((data[szi + 1] & 0xFFFFFF80) == 0 ? data[szi + 1] >> 4 : data[szi + 1] >> 4 ^ 0xF0);
            cs[csi++] = ENCODE_TABLE[pos1];
            cs[csi++] = ENCODE_TABLE[pos2 | r << 4];
            cs[csi++] = ENCODE_TABLE[l << 2];
            cs[csi] = '=';
        }
        return new String(cs);
    }
}
