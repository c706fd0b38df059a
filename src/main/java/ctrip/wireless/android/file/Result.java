/*
 * success depends only on a nonzero result, and FileWriterHandle also reads that field as its
 * handle.
 */
package ctrip.wireless.android.file;

import androidx.annotation.Keep;

@Keep
public class Result {
    public boolean success() {
        return result != 0;
    }
    public int code;
    public String message;
    int result;
}
