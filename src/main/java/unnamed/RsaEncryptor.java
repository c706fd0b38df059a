package unnamed;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a request field (a member's phone number, user name or password) with the member
 * service's RSA public key, given as its modulus and public exponent in hex: PKCS#1 v1.5 padding,
 * the cipher text returned as lower-case hex.
 */
public final class RsaEncryptor {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private RsaEncryptor() {
    }

    public static String encrypt(byte[] data, String modulusHex, String exponentHex) {
        try {
            // Both hex strings are read as positive numbers. Bad hex, a bad key, or data too long
            // for the key (k - 11 bytes with PKCS#1 v1.5, e.g. 117 for a 1024-bit key) all end as
            // IllegalStateException.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(exponentHex, 16));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return toHex(cipher.doFinal(data));
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }

    private static String toHex(byte[] bytes) {
        // Two characters per byte, leading zeros kept, so 0x0A gives "0a". The mask after the
        // shift stops sign extension: byte -1 gives "ff".
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
