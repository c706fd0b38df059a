package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.CallState;
import com.ctrip.basebiz.phoneclient.PhoneCallInfo;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;

/**
 * Holds per-call identifiers and the last call-statistics snapshot in static fields, so one value
 * is shared by the whole process. It also converts UUI values to and from hex.
 */
public class CallInfoUtils {

    private static String currentCallXCID;
    private static String currentTalkingCallXCID;
    private static String traceId;
    private static String callType;
    private static long lastPktSize = 0;
    private static int rtpTimeOutTimes = 0;

    private static CallStatistics lastCallStatistics = null;

    private final static char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private final static char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String getCurrentCallXCID() {
        return currentCallXCID;
    }

    public static void setCurrentCallXCID(String currentCallXCID) {
        CallInfoUtils.currentCallXCID = currentCallXCID;
    }

    public static String getCurrentTalkingCallXCID() {
        return currentTalkingCallXCID;
    }

    public static void setCurrentTalkingCallXCID(String currentTalkingCallXCID) {
        CallInfoUtils.currentTalkingCallXCID = currentTalkingCallXCID;
    }

    public static String getTraceId() {
        return traceId;
    }

    public static void setTraceId(String traceId) {
        CallInfoUtils.traceId = traceId;
    }

    public static String getCallType() {
        return callType;
    }

    public static void setCallType(String type) {
        callType = type;
    }

    /**
     * Returns "" for an empty input or an odd number of hex digits, never null.
     */
    private static String decodeHex(String hexData) {
        if (!TextUtils.isEmpty(hexData)) {
            char[] hexChars = hexData.toCharArray();
            byte[] bytes = decodeHex(hexChars);
            if (bytes != null) {
                return new String(bytes);
            }
        }
        return "";
    }

    public static String encodeHex(String orignStr) {
        if (!TextUtils.isEmpty(orignStr)) {
            // Hex digits are written in lower case. Bytes come from the platform default charset,
            // the same one decodeHex(String) uses to rebuild the text.
            char[] hexStrChar = encodeHex(orignStr.getBytes(), true);
            return new String(hexStrChar);
        }
        return "";
    }

    /**
     * 解码uui
     *
     * @param uuiValue
     * @return
     */
    public static String decodeUUI(String uuiValue) {
        // Layout read here: four leading characters that are skipped, then two hex digits giving
        // the payload size in bytes, then the hex payload. For "00C8026162;encoding=hex" the size
        // is 2, the end index is 2*2+6=10, the payload is "6162" and the result is "ab".
        if (!TextUtils.isEmpty(uuiValue) && uuiValue.length() >= 6) {
            String lengthHexStr = uuiValue.substring(4, 6);
            if (!TextUtils.isEmpty(lengthHexStr)) {
                // A length field that is not hex throws NumberFormatException to the caller.
                int length = Integer.valueOf(lengthHexStr, 16);
                int count = uuiValue.length();
                length = length * 2 + 6;
                // The whole value must be strictly longer than header plus payload, and
                // encodeUUI's ";encoding=hex" suffix satisfies this. Shorter input returns "".
                if (count > length) {
                    String orignStr = uuiValue.substring(6, length);
                    return decodeHex(orignStr);
                }
            }
        }
        return "";
    }

    /**
     * 编码uui
     *
     * @param orginValue
     * @return
     */
    public static String encodeUUI(String orginValue) {
        if (TextUtils.isEmpty(orginValue)) {
            return "";
        }
        // The size field is padded to two digits, so a size of 2 becomes "02". Encoding "ab"
        // yields "00C8026162;encoding=hex".
        StringBuffer sb = new StringBuffer("00C8");
        String valueStr = encodeHex(orginValue);
        int length = valueStr.length() / 2;
        String hexStr = Integer.toHexString(length);
        if (hexStr.length() == 1) {
            sb.append("0").append(hexStr);
        } else {
            sb.append(hexStr);
        }
        sb.append(valueStr).append(";encoding=hex");
        return sb.toString();
    }

    public static boolean hasIncommingCall(PhoneCallInfoVector callVec) {
        if (callVec != null) {
            for (int index = 0; index < callVec.size(); ++index) {
                PhoneCallInfo call = callVec.get(index);
                CallState state = call.getCallState();
                if (state == CallState.INCOMING) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasHoldCall(PhoneCallInfoVector callVec) {
        if (callVec != null) {
            for (int index = 0; index < callVec.size(); ++index) {
                PhoneCallInfo call = callVec.get(index);
                CallState state = call.getCallState();
                if (state == CallState.HELD) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasAlertCall(PhoneCallInfoVector callVec) {
        if (callVec != null) {
            for (int index = 0; index < callVec.size(); ++index) {
                PhoneCallInfo call = callVec.get(index);
                CallState state = call.getCallState();
                // Both EARLY and CONNECTING count as alerting.
                if (state == CallState.EARLY || state == CallState.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasConnecttedCall(PhoneCallInfoVector callVec) {
        if (callVec != null) {
            for (int index = 0; index < callVec.size(); ++index) {
                PhoneCallInfo call = callVec.get(index);
                CallState state = call.getCallState();
                if (state == CallState.CONFIRMED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts consecutive calls that report the same packet size, and a changed size resets the
     * count to 0. When the count reaches the audio stream timeout it is returned once and reset.
     * With a timeout of 60, the 60th repeat returns 60 and the next repeat returns 1.
     */
    public static long getRtpTimeoutTimes(long pktSize) {
        // lastPktSize starts at 0, so a first call with size 0 already counts as a repeat.
        if (lastPktSize != pktSize) {
            rtpTimeOutTimes = 0;
        } else {
            rtpTimeOutTimes++;
        }
        lastPktSize = pktSize;
        int audioStreamTimeout = CommonUtils.getAudioStreamTimeout();
        if (audioStreamTimeout == rtpTimeOutTimes) {
            long timeoutTimes = rtpTimeOutTimes;
            rtpTimeOutTimes = 0;
            return timeoutTimes;
        } else {
            return rtpTimeOutTimes;
        }
    }

    public static void setCurrentCallStatistics(CallStatistics callStatistics) {
        lastCallStatistics = callStatistics;
    }

    /**
     * True when no snapshot has been stored yet. With a stored snapshot, a null argument returns
     * false; otherwise a changed RX update count marks a new period.
     */
    public static boolean isNewRXPeriod(CallStatistics callStatistics) {
        if (lastCallStatistics == null) {
            return true;
        } else if (callStatistics != null && callStatistics.getRxUpdateCount() != lastCallStatistics.getRxUpdateCount()) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isNewRXPeriod, using the TX update count.
     */
    public static boolean isNewTXPeriod(CallStatistics callStatistics) {
        if (lastCallStatistics == null) {
            return true;
        } else if (callStatistics != null && (callStatistics.getTxUpdateCount() != lastCallStatistics.getTxUpdateCount())) {
            return true;
        }
        return false;
    }

    public static boolean isTXLoss(CallStatistics callStatistics) {
        // Only loss strictly above 25 counts; exactly 25 does not.
        if (callStatistics != null && callStatistics.getTxFractLoss() > 25) {
            return true;
        }
        return false;
    }

    public static boolean isRXLoss(CallStatistics callStatistics) {
        if (callStatistics != null && callStatistics.getRxFractLoss() > 25) {
            return true;
        }
        return false;
    }

    public static boolean isPreviewNetworkOK() {
        // The complement of the loss checks, applied to the stored snapshot. The network is OK
        // when nothing is stored or both directions are at most 25.
        if (lastCallStatistics == null || (lastCallStatistics.getTxFractLoss() <= 25 && lastCallStatistics.getRxFractLoss() <= 25)) {
            return true;
        }
        return false;
    }

    /**
     * Converts an array of characters representing hexadecimal values into an
     * array of bytes of those same values. The returned array will be half the
     * length of the passed array, as it takes two characters to represent any
     * given byte. If the passed char array has an odd number of elements,
     * null is returned.
     *
     * @param data An array of characters containing hexadecimal digits
     * @return A byte array containing binary data decoded from
     * the supplied char array, or null for an odd length.
     */
    public static byte[] decodeHex(char[] data) {
        int len = data.length;
        // Odd length returns null rather than throwing, and decodeHex(String) maps that to "".
        if ((len & 0x01) != 0) {
            return null;
        }
        byte[] out = new byte[len >> 1];
        for (int i = 0, j = 0; j < len; i++) {
            // The first character of each pair is the high nibble, so "6" and "1" give 0x61.
            int f = toDigit(data[j], j) << 4;
            j++;
            f = f | toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }
        return out;
    }

    /**
     * Converts a hexadecimal character to an integer.
     *
     * @param ch    A character to convert to an integer digit
     * @param index The index of the character in the source
     * @return An integer, or -1 if ch is not a hex character
     */
    public static int toDigit(char ch, int index) {
        // Returns -1 for a non-hex character; index is not used.
        int digit = Character.digit(ch, 16);
        return digit;
    }

    /**
     * Converts an array of bytes into an array of characters representing the hexidecimal values of each byte in order.
     * The returned array will be double the length of the passed array, as it takes two characters to represent any
     * given byte.
     *
     * @param data a byte[] to convert to Hex characters
     * @return A char[] containing lower-case or upper-case hexadecimal characters
     */
    private static char[] encodeHex(byte[] data, boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    /**
     * Converts an array of bytes into an array of characters representing the hexadecimal values of each byte in order.
     * The returned array will be double the length of the passed array, as it takes two characters to represent any
     * given byte.
     *
     * @param data     a byte[] to convert to Hex characters
     * @param toDigits the output alphabet
     * @return A char[] containing hexadecimal characters
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking after the byte is widened to int drops the sign extension, so each index
            // stays in 0..15. Byte -1 (0xFF) gives 15 and 15.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

}
