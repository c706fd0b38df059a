/*
 * Holds the SDK's process-wide settings in static fields that the host fills through setters and
 * other code reads back, with defaults of release environment, no UBT and debug on. It also offers
 * stateless helpers: Base64 and MD5 encoding, a Base64-DES-Base64 decode chain used by
 * appIdValidate, thread pool creation, and device probes for network, headset, Bluetooth and
 * foreground state. setContext must run before the shared preference helpers, getNetworkType and
 * isWiredHeadsetOn can do real work; until then they return empty strings, "UNKNOW" or false. A
 * per-call map of received packet times is read and cleared by getRxPackageDiffByCallId.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.ctrip.basebiz.phonesdk.wrap.http.HttpRequest;
import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CommonUtils {

    /**
     * 当前开发环境
     */
    private static ClientEnvironment clientEnvironment = ClientEnvironment.RELEASE;

    /**
     * 账户域名
     */
    private static String domain;

    /**
     * 开发端应用tag
     */
    private static String appCode;

    /**
     * 用户登录sipid
     */
    private static String sipId;

    /**
     * UBT模式
     */
    private static UBTModeType ubtModeType = UBTModeType.NOUSEUBT;

    /**
     * 渠道
     */
    private static String channel;

    /**
     * 应用上下文
     */
    private static Context mContext;

    /**
     * 是否是调试模式 默认为debug模式
     */
    private static boolean isDebug = true;

    /**
     * sdk版本号
     */
    private static final String VERSION = "Android_3.3.0";

    /**
     * DES in ECB mode with PKCS5 padding; used by decodeDes, so the ciphertext must be a whole
     * number of 8-byte blocks.
     */
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * 是否打开通话质量的上报，默认关闭，应用可以通过接口手动打开或关闭
     */
    private static boolean isEnableCallQualityReport = false;

    private static String appKey;
    private static IHttpRequest iHttpRequest;
    private static AudioManager audioMgr = null;
    private static ConnectivityManager conMgr;

    /**
     * Keyed by call ID; each list holds received packet times in order, turned into gaps and then
     * removed by getRxPackageDiffByCallId.
     */
    private static Map<String, List<Long>> rxPackagesListMap = new HashMap<String, List<Long>>();
    private static int audioStreamTimeout = 60;
    /**
     * Public, so other code may flip it directly as well as through getNotifyRtpTimeout and
     * setNotifyRtpTimeout.
     */
    public static AtomicBoolean isNotifyRtpTimeout = new AtomicBoolean(false);

    public static void setClientEnvironment(ClientEnvironment environment) {
        // A null argument keeps the current value, so the RELEASE default survives a null call.
        if (environment == null) {
            return;
        }
        clientEnvironment = environment;
    }

    public static void setDomain(String domain) {
        CommonUtils.domain = domain;
    }

    public static void setAppCode(String appCode) {
        CommonUtils.appCode = appCode;
    }

    public static void setSipId(String id) {
        sipId = id;
    }

    public static void setUbtModeType(UBTModeType type) {
        // A null argument keeps the current value, so the NOUSEUBT default survives a null call.
        if (type == null) {
            return;
        }
        ubtModeType = type;
    }

    public static void setContext(Context context) {
        // Stores the application context so no Activity is retained; a null argument throws
        // NullPointerException here.
        mContext = context.getApplicationContext();
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setAppKey(String appkey) {
        appKey = appkey;
    }

    public static void setHttpRequest(IHttpRequest httpRequest) {
        iHttpRequest = httpRequest;
    }

    public static void setEnableCallQualityReport(boolean enableCallQualityReport) {
        isEnableCallQualityReport = enableCallQualityReport;
    }

    public static void setChannel(String channelStr) {
        channel = channelStr;
    }

    public static void saveSharedPreference(String key, String value) {
        // Before setContext the write is dropped without notice.
        if (mContext == null) {
            return;
        }
        SharedPreferences preferences = mContext.getSharedPreferences("phonesdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and its boolean result is ignored.
        editor.commit();
    }

    public static String getSharedPreference(String key) {
        // Before setContext, and for a missing key, the caller gets "" rather than null.
        if (mContext == null) {
            return "";
        }
        SharedPreferences preferences = mContext.getSharedPreferences("phonesdk", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static ClientEnvironment getClientEnvironment() {
        return clientEnvironment;
    }

    public static String getDomain() {
        return domain;
    }

    public static String getAppCode() {
        return appCode;
    }

    public static String getSipId() {
        return sipId;
    }

    public static UBTModeType getUbtModeType() {
        return ubtModeType;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isEnableCallQualityReport() {
        return isEnableCallQualityReport;
    }

    public static String getChannel() {
        return channel;
    }

    public static Context getContext() {
        return mContext;
    }

    public static IHttpRequest getHttpRequest() {
        // Falls back to the HttpRequest singleton when nothing was injected; passing null to
        // setHttpRequest restores the fallback.
        return iHttpRequest == null ? HttpRequest.getInstance() : iHttpRequest;
    }

    public static String getVERSION() {
        return VERSION;
    }

    public static Executor createThreadPool(int poolSize) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows
        // beyond poolSize and extra tasks wait; poolSize must be at least 1 or the constructor
        // throws IllegalArgumentException.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, 60 * 1000, TimeUnit.MILLISECONDS, queue);
        // Lets even core threads end after 60 000 ms idle, so an unused pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public static byte[] decodeBase64(String string) throws IOException {
        MyBase64Decoder decoder = new MyBase64Decoder();
        return decoder.decodeBuffer(string);
    }

    public static String encodeBase64(String orignStr) {
        // Uses the platform default charset; NO_WRAP keeps the output on one line with no trailing
        // newline. A null argument throws NullPointerException.
        return Base64.encodeToString(orignStr.getBytes(), Base64.NO_WRAP);
    }

    public static String md5(String plainText) {
        // Null and empty input both give "" instead of a digest.
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte tmp[] = md.digest();
            for (byte b : tmp) {
                // Masks to 0-255 so negative bytes do not print as ffffffxx; a byte of 0x0a gives
                // "a", padded to "0a", so the result is always 32 lowercase hex characters.
                String s = Integer.toHexString(b & 0xff);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                ret += s;
            }
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        return ret;
    }

    /**
     * Runs three steps in order: Base64-decode the input, DES-decrypt with the key's
     * default-charset bytes, then Base64-decode that plaintext again. Any failure in the chain,
     * including a key shorter than 8 bytes or bad padding, is printed and yields "".
     */
    public static String appIdValidate(String orignStr, String key) {
        String resultStr = "";
        try {
            byte[] keyByte = key.getBytes();
            byte[] base64kv = decodeBase64(orignStr);
            String desResult = decodeDes(base64kv, keyByte);
            byte[] appIdByte = decodeBase64(desResult);
            resultStr = new String(appIdByte);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return resultStr;
    }

    public static String decodeDes(byte[] src, byte[] keyArray) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DESKeySpec reads the first 8 bytes of keyArray and throws InvalidKeyException if there
        // are fewer.
        DESKeySpec desKeySpec = new DESKeySpec(keyArray);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secreetKey = keyFactory.generateSecret(desKeySpec);
        cipher.init(Cipher.DECRYPT_MODE, secreetKey, new SecureRandom());
        byte[] plainText = cipher.doFinal(src);
        // The plaintext bytes are turned into a String with the platform default charset.
        return new String(plainText);
    }

    public static boolean getNotifyRtpTimeout() {
        return isNotifyRtpTimeout.get();
    }

    public static void setNotifyRtpTimeout(boolean isRtpTimeout) {
        isNotifyRtpTimeout.set(isRtpTimeout);
    }

    public static String getNetworkType() {

        // Stays "UNKNOW" when an exception is caught (for example a NullPointerException before
        // setContext) and for connected types that are neither Wi-Fi nor mobile.
        String netType = "UNKNOW";
        try {
            // The ConnectivityManager is looked up once and cached in a static field for later
            // calls.
            if (conMgr == null) {
                conMgr = (ConnectivityManager) CommonUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            NetworkInfo info = conMgr.getActiveNetworkInfo();
            // No active network, or one not yet connected, is reported as "-".
            if (info == null || !info.isConnected()) {
                netType = "-";
                return netType;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped into generation labels; any subtype not listed
                // returns "UNKNOW".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        netType = "2G";
                        return netType;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netType = "3G";
                        return netType;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    // The raw subtype value 19 is grouped with the 4G subtypes.
                    case 19:
                        netType = "4G";
                        return netType;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netType = "5G";
                        return netType;
                    default:
                        netType = "UNKNOW";
                        return netType;
                }
            }

            return netType;
        } catch (Exception e) {
            return netType;
        }

    }

    /**
     * 判断当前应用程序是否处于前台
     */
    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // 获得当前运行的进程
        List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
        if (taskList == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningProcessInfo : taskList) {
            // Only a process whose name equals the package name and whose importance is exactly
            // IMPORTANCE_FOREGROUND counts; visible or service importance returns false.
            if (runningProcessInfo.processName.equals(context.getPackageName()) && runningProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWiredHeadsetOn() {
        // The AudioManager is cached after the first lookup; if no context is set yet the lookup
        // is retried on the next call.
        if (audioMgr == null) {
            Context context = getContext();
            if (context != null) {
                audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
        }
        if (audioMgr == null) {
            return false;
        }
        return audioMgr.isWiredHeadsetOn();
    }

    public static boolean isBluetoothConnected() {
        // Reads its context from FoundationContextHolder, not from the one stored by setContext,
        // and fetches a fresh AudioManager on every call.
        Context context = FoundationContextHolder.context;
        if (context == null) {
            return false;
        }

        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager == null) {
            return false;
        }

        try {
            // Only A2DP audio routing is checked; any exception from the platform is reported as
            // not connected.
            if (mAudioManager.isBluetoothA2dpOn()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getRxPackageDiffByCallId(String callID) {
        List<Long> packageList = rxPackagesListMap.get(callID);
        long lastTime = 0L;
        if (null == packageList || packageList.isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Each entry becomes its gap from the previous one, the first measured from 0: times 100,
        // 150, 230 give "100,50,80".
        for (long time : packageList) {
            sb.append(time - lastTime);
            sb.append(",");
            lastTime = time;
        }
        if (TextUtils.isEmpty(sb)) {
            return "";
        }
        // The call's entry is removed once read, so a second call for the same ID returns "".
        rxPackagesListMap.remove(callID);
        // Drops the trailing comma added after the last gap.
        return sb.substring(0, sb.length() - 1);
    }

    public static int getAudioStreamTimeout() {
        return audioStreamTimeout;
    }

    public static void setAudioStreamTimeout(int timeout) {
        // Zero and negative values are ignored, so the timeout stays at its last positive value,
        // 60 by default.
        if (timeout > 0) {
            audioStreamTimeout = timeout;
        }
    }
}
