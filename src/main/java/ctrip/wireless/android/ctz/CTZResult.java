/*
 * Holds a native call's outcome: a string status code, a message and an output byte array.
 */
package ctrip.wireless.android.ctz;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * 处理 CTZ 压缩、解压接口的返回值类型
 */
@Keep
public class CTZResult {
    @Override
    public String toString() {
        return "CTZResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", result=" + Arrays.toString(result) +
                '}';
    }

    public boolean success() {
        // Success means the code is exactly "0", and calling equals on the literal treats a null
        // code as failure instead of throwing.
        return "0".equals(code);
    }

    public String code;
    public String msg;
    public byte[] result;
}
