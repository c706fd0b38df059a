/*
 * Encrypts and decrypts text with DES, passing ciphertext around as an uppercase hex string.
 * encrypt turns the text into bytes, encrypts them under a key built from the KEY prefix followed
 * by the caller's key, and hex-encodes the result with byte2hex. decrypt runs the same steps
 * backwards through hex2byte and the private DES decrypt. A value only decrypts with the same key
 * argument it was encrypted with.
 */
package com.norvavio.business.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptDesHelper {
    private static final String ALGORITHM = "DES";
    private static final String KEY = "YOUR_DES_KEY_PREFIX";

    /**
     * Each byte is masked to 0 to 255 and written as two hex digits, and a single digit gets a
     * leading zero: byte -1 gives "FF", byte 10 gives "0A".
     */
    public static String byte2hex(byte[] b) {
        StringBuilder hs = new StringBuilder();
        String stmp;
        for (byte value : b) {
            stmp = Integer.toHexString(value & 0xFF);
            if (stmp.length() == 1) {
                hs.append("0").append(stmp);
            }
            else {
                hs.append(stmp);
            }
        }
        return hs.toString().toUpperCase();
    }

    public static String decrypt(String pwdStr, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The no-argument getBytes and the String constructor here and in encrypt use the platform
        // default charset, so both ends must agree on it.
        byte[] x = hex2byte(pwdStr.getBytes());
        return new String(decrypt(x, (KEY + key).getBytes()));
    }

    public static String encrypt(String pwdStr, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bt = encrypt(pwdStr.getBytes(), (KEY + key).getBytes());

        return byte2hex(bt);
    }

    public static byte[] hex2byte(byte[] b) {
        // Two characters make one byte, so an odd length is rejected. A non-hex pair makes
        // parseInt throw NumberFormatException. "FF" parses to 255, which the cast turns into -1.
        if ((b.length % 2) != 0) {
            throw new IllegalArgumentException("");
        }
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    /**
     * Decrypt
     */
    private static byte[] decrypt(byte[] src, byte[] keyCode) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        // DESKeySpec reads only the first 8 bytes of the key bytes and throws InvalidKeyException
        // if fewer are given.
        DESKeySpec dks = new DESKeySpec(keyCode);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        return cipher.doFinal(src);
    }

    /**
     * Encrypt data
     */
    private static byte[] encrypt(byte[] data, byte[] keyCode) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(keyCode);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        return cipher.doFinal(data);
    }

}
