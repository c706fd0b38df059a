/*
 * Builds signature and token strings from hashes, a Triple DES encryption, and a few device and
 * system properties. enSimpleSign XORs the SHA-256 of the data with a 32-byte mix of an MD5 and
 * the current time from getSMD5. It then renders the result as hex and appends an 11-character
 * tail. enGetToken2 puts device, CPU, proxy and time fields into a map and encrypts the map's text
 * with desEncodeCBC, using an IV drawn from the time's hex form. It then appends the encoded hex
 * form to the result. No state is kept between calls, and each result depends on the clock.
 */
package okio;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import unnamed.TextCodec;

public class ee {

    /**
     * Renders each byte as two lowercase hex digits, zero-padded below 16, so 0x0A becomes "0a"
     * and 16 bytes give 32 characters.
     */
    private String byte2String(byte[] bytes) {
        String hax = "";
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            if (v < 16) {
                hax += "0";
            }
            hax += Integer.toHexString(v);
        }
        return hax;
    }


    private String byte2String(byte[] binary, byte[] xor) {
        String hax = "";
        for (int i = 0; i < binary.length; i++) {
            // Byte i of both arrays is XORed before rendering, so xor must be at least as long as
            // binary; in enSimpleSign both are 32 bytes.
            int v = (binary[i] ^ xor[i]) & 0xFF;
            if (v < 16) {
                hax += "0";
            }
            hax += Integer.toHexString(v);
        }
        return hax;
    }

    //simple sign
    public String enSimpleSign(byte[] data, String mcode) {
        String res = "";

        try {
            byte[] mSMD5 = getSMD5(mcode);
            byte[] dSEHA = shaEncrypt(data);
            // The 32 SHA-256 bytes XORed with the 32 bytes from getSMD5 give 64 hex characters.
            // With the 11-character tail and upper-casing, the result is 75 characters.
            res = byte2String(dSEHA, mSMD5);
            String aid = getAndroidId();
            if (aid != null && aid.length() >= 11) {
                res += aid.substring(0, 11);
            } else {
                UUID uuid = UUID.randomUUID();
                String randCode = uuid.toString().replace("-", "");
                res += randCode.substring(0, 11);
            }
            res = res.toUpperCase();
            return res;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Reached only after an exception was caught above.
        return null;
    }

    //strong sign is disabled, always returns null
    public String enStrongSign(byte[] data, String mcode) {

        return null;
    }

    public byte[] getSMD5(String strNum) {
        Date date = new Date();
        String sf = Long.valueOf(date.getTime()).toString();
        // Pads the millisecond count to 16 characters with descending digits, so a 13-digit time
        // gets "321" in front.
        int nlength = 16 - sf.length();
        String sv = "";
        while (nlength > 0) {
            sv += nlength + "";
            nlength--;
        }
        sv += sf;
        byte[] svBytes = sv.getBytes();

        // strNum is hashed together with the padded time, so the digest changes from one
        // millisecond to the next.
        byte[] MD5Sign = md5Encrypt(strNum + sv);
        String mMD5Str = byte2String(MD5Sign);
        // interleave the MD5 bytes with the bytes of the padded timestamp
        byte[] strBy = new byte[32];
        for (int j = 0; j < strBy.length; j++) {
            // Even positions take MD5 bytes and odd positions take padded-time bytes, indices 0 to
            // 15 of each. This needs svBytes to hold at least 16 bytes, which the padding
            // guarantees.
            strBy[j] = (j % 2 == 0) ? MD5Sign[j / 2] : svBytes[j / 2];
        }

        return strBy;
    }

    private byte[] md5Encrypt(String data) {

        byte[] res = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            res = md5.digest(data.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private byte[] shaEncrypt(byte[] data) {
        byte[] res = null;
        try {
            MessageDigest MD;
            // JCA algorithm names are matched without regard to case, so "sha-256" selects
            // SHA-256.
            MD = MessageDigest.getInstance("sha-256");
            res = MD.digest(data);
            return res;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return res;
    }

    public String enGetToken() {
        return null;
    }

    public String enGetToken2() {
        try {
            Map<String, Object> mMap = new HashMap<String, Object>();
            mMap.put("Dev", getDev());
            mMap.put("Aid", getAndroidId());
            mMap.put("Cpu", getCpuName());
            mMap.put("Mac", "");
            mMap.put("Proxy", getProxy());
            Date date = new Date();
            long time = date.getTime();
            mMap.put("Time", time);

            // DESedeKeySpec requires at least 24 key bytes and uses only the first 24.
            byte[] ends = TextCodec.toBytes("Nmc5REVz4i+ChvCB3HlT6cwCLdBBTYUG");
            Long v = Long.valueOf(time);
            // The time's hex form, for example 11 characters for current clock values, serves as
            // the IV source.
            String vv = Long.toHexString(v);
            // HashMap.toString has no defined order, so the field order in the plaintext is
            // unspecified.
            return TextCodec.toText(desEncodeCBC(ends, vv.getBytes(), mMap.toString().getBytes())) + TextCodec.toText(vv.getBytes());

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public static byte[] desEncodeCBC(byte[] desKey, byte[] iv, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        DESedeKeySpec dks = new DESedeKeySpec(desKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey secretkey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

        IvParameterSpec ivp = null;
        byte[] iv1 = new byte[8];

        // Only the last 8 bytes of the IV input are used. Shorter input leaves iv1 as its default
        // zero bytes.
        if (iv.length >= 8) {
            System.arraycopy(iv, iv.length - 8, iv1, 0, 8);
        }

        ivp = new IvParameterSpec(iv1);
        cipher.init(Cipher.ENCRYPT_MODE, secretkey, ivp);
        // PKCS5 padding rounds the output up to the next multiple of 8 bytes. It adds a full block
        // when the input length is already a multiple of 8.
        byte[] ret = cipher.doFinal(data);
        return ret;
    }

    public static String getAndroidId() {

        return "";
    }

    public static String getDev() {
        StringBuffer dev = new StringBuffer();
        dev.append(Build.BRAND);
        dev.append("||" + Build.MODEL);
        dev.append("||" + Build.VERSION.SDK_INT);
        dev.append("||" + Build.FINGERPRINT);

        return dev.toString();
    }

    public static String getProxy() {
        String vpnProxy = System.getProperty("http.proxyHost");
        String strP = System.getProperty("http.proxyPort");
        // A missing port property becomes -1. A non-numeric value throws NumberFormatException,
        // which enGetToken2's try would catch.
        int port = Integer.parseInt((strP == null ? "-1" : strP));
        if (TextUtils.isEmpty(vpnProxy)) {
            vpnProxy = "0.0.0.0";
            port = 0;
        }
        return vpnProxy + ":" + port;
    }

    public static String getCpuName() {
        try {
            FileReader localFileReader = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader);
            String text = localBufferedReader.readLine();
            // Splits only at the first colon followed by whitespace, so "model name : X" yields
            // "X" as the second element.
            String[] resArray = text.split(":\\s+", 2);
            for (int i = 0; i < resArray.length; i++) {
            }
            return resArray[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when /proc/cpuinfo cannot be opened or read.
        return null;
    }

}
