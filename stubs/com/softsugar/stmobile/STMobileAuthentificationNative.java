// Stand-in for the SenseTime/SoftSugar effects SDK licence check (com.softsugar.stmobile), which no registry serves: it refuses every licence.
package com.softsugar.stmobile;

import android.content.Context;

public class STMobileAuthentificationNative {

    /** Error code for an invalid licence; the SDK's success code is 0. */
    public static final int ST_E_INVALID_AUTH = -15;

    /** No activation code can be made without the SDK. */
    public static String generateActiveCodeFromBuffer(Context context, String licenseBuffer, int licenseSize) {
        return null;
    }

    public static int checkActiveCodeFromBuffer(Context context, String licenseBuffer, int licenseSize,
                                                String activationCode, int codeSize) {
        return ST_E_INVALID_AUTH;
    }
}
