package com.ctrip.ubt.mobile.util;

import com.ctrip.ubt.mobile.common.DispatcherContext;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of UBT packages. The key and IV come from the UBT settings (UBT_AES_KEY and
 * UBT_AES_IV, 16 characters each); without them encrypt throws and the package is not sent.
 */
public class AESCipherUtil {
    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        String key = DispatcherContext.getInstance().getConfigString("UBT_AES_KEY", "");
        String iv = DispatcherContext.getInstance().getConfigString("UBT_AES_IV", "");
        // Lengths are counted in characters. The UTF-8 bytes are 16 long (AES-128) only when all
        // characters are single-byte.
        if (key.length() != 16 || iv.length() != 16) {
            throw new GeneralSecurityException("UBT_AES_KEY/UBT_AES_IV are not set");
        }
        // PKCS5 padding rounds the output up to the next multiple of 16 bytes. Example: 20 bytes
        // encrypt to 32, and 16 bytes also encrypt to 32.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }
}
