/*
 * RSA public-key helpers in which keys and signatures arrive as Base64 strings and keys are
 * decoded as X.509 public-key specs. Signatures are checked with SHA256withRSA over a byte array
 * or a whole file's contents, and data is encrypted with RSA/ECB/PKCS1Padding. The file variant
 * reads the file fully through getByteFromFile and then delegates to the byte-array check.
 */
package ctrip.foundation.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RSAUtil {

    public static final String KEY_ALGORITHM = "RSA";
    public static final String KEY_PROVIDER = "BC";
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
    private static final String ALGORITHM_MD5WITHRSA = "MD5withRSA";
    private static final String ALGORITHM_SHA256WITHRSA = "SHA256withRSA";
    public static final String CIPHER_ALGORITHM = KEY_ALGORITHM + "/ECB/PKCS1Padding";

    /**
     * Base64 public key text returned by getGeneralPubKey; the embedded line breaks are part of
     * the string passed to decryptBASE64.
     */
    private static final String GENERAL_PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg4eSRhN+7viLTHc/QVBlV2oEt\n" +
            "c6pY/YQR9W12qzZuW8W/GJoO7wQ9yFQf9Ge6kdMMGoS+4e60Ije17goai7clfAxa\n" +
            "kew0qhktnyHa6i6rft0QmfRW78JjfVFdjMeBNUJrC9Vmx1AQ3UxiEilmQd44Aaew\n" +
            "ucrsgvc5ifV173Jt7wIDAQAB";
    /**
     * Returns false when the signature does not match. Key bytes that are not a valid public key
     * raise InvalidKeySpecException, and Base64 text that cannot be decoded raises
     * IllegalArgumentException from Base64.decode before any check.
     */
    public static boolean RSAVerifyBySHA256(byte[] bytes, String pubkey, String sign)
            throws InvalidKeyException, NoSuchAlgorithmException,
            SignatureException, InvalidKeySpecException {
        byte[] keyBytes = decryptBASE64(pubkey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Signature signature = Signature
                .getInstance(ALGORITHM_SHA256WITHRSA);
        signature.initVerify(publicKey);
        signature.update(bytes);
        return signature.verify(decryptBASE64(sign));

    }

    /**
     * Loads the whole file into memory first; getByteFromFile yields null for a null file or a
     * short read, and that null is handed on to the byte-array overload.
     */
    public static boolean RSAVerifyBySHA256(File file, String pubkey, String sign) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException, SignatureException,
            InvalidKeySpecException {
        byte[] bytes = getByteFromFile(file);
        return RSAVerifyBySHA256(bytes, pubkey, sign);
    }

    //BASE64解码
    @SuppressLint("NewApi")
    public static byte[] decryptBASE64(String key) {

        // Plain Base64 decoding with DEFAULT flags, with no cipher involved; every key and
        // signature string in this class goes through it.
        return Base64.decode(key, Base64.DEFAULT);
    }

    /**
     * Encrypts in a single PKCS#1 v1.5 block, so data can be at most the modulus length minus 11
     * bytes, e.g. 245 bytes for a 2048-bit key, and longer input throws IllegalBlockSizeException.
     * The padding is random, so equal inputs give different outputs.
     */
    public static byte[] encryptByPublicKey(byte[] data, String key)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = decryptBASE64(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey keyPublic = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, keyPublic);
        return cipher.doFinal(data);
    }

    /**
     * Returns null for a null file or when fewer bytes than f.length() could be read.
     */
    private static byte[] getByteFromFile(File f) throws IOException {
        if (f == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            int size = (int) f.length();
            if (size > Integer.MAX_VALUE) {
                in.close();
                return null;
            }
            byte[] bytes = new byte[size];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so it loops until the array is full or the
            // stream ends with -1.
            while (offset < bytes.length
                    && (numRead = in.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
            if (offset < bytes.length) {
                in.close();
                return null;
            }
            return bytes;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public static String getGeneralPubKey() {
        return GENERAL_PUB_KEY;
    }

    /**
     * @param key Base64编码的byte字符串
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static boolean isPublicKeyValid(String key) throws NoSuchAlgorithmException {
        // Only InvalidKeySpecException maps to false; Base64 text that cannot be decoded throws
        // IllegalArgumentException out of this method instead.
        boolean ret = false;

        byte[] keyBytes = decryptBASE64(key);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        try {
            keyFactory.generatePublic(keySpec);
            ret = true;
        } catch (InvalidKeySpecException e) {
            ret = false;
        }
        return ret;
    }
}
