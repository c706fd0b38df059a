/*
 * Adapts javax.crypto.Mac to MacEngine for one algorithm fixed at construction and turns its
 * checked exceptions into RuntimeException. initKey must run before computeMac, updateMac or
 * finishMac. Data can go to computeMac whole, or in chunks through updateMac followed by
 * finishMac. doFinal resets the Mac, so the same key serves the next computation.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class JavaMacEngine implements MacEngine {
    public String algorithm;
    public Mac mac;

    public int macLength;

    public JavaMacEngine(String algorithm) {
        this.algorithm = algorithm;

        try {
            mac = Mac.getInstance(algorithm);

            // Read once, since the MAC length depends only on the algorithm.
            macLength = mac.getMacLength();

        } catch (NoSuchAlgorithmException e) {

            throw new RuntimeException(e);
        }
    }


    @Override
    public int getMacLength2() {

        return macLength;
    }

    @Override
    public void initKey(byte[] key) {

        try {

            mac.init(new SecretKeySpec(key, algorithm));
        } catch (InvalidKeyException e) {

            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] computeMac(byte[] data) {

        return mac.doFinal(data);
    }


    /**
     * 结束本此hash计算
     */
    public byte[] finishMac() {
        return mac.doFinal();
    }

    public void updateMac(byte[] input, int inpOff, int len) {
        try {
            mac.update(input, inpOff, len);

        } catch (IllegalStateException e) {

            throw new RuntimeException(e);
        }
    }
}
