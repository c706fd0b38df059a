/*
 * Keeps the push SDK's settings in one private SharedPreferences file. Each value sits under its
 * own key, with a getter that supplies a default and a setter that commits synchronously. It also
 * builds the external-storage folder for logs and picks a server address from a fixed list. The
 * app id is cached in a static field that the folder path, the account name and the app check all
 * read. getAppID or setAppID should run before getPushFolder, because the folder path takes the
 * cached id as it stands. Turning logging off through setEnableLog also deletes the log folders.
 */
package ctrip.android.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class PushConfig {

    public final static String CTRIP_APP_ID = "1";
    /**
     * Cached app id. getAppID fills it on first read and setAppID replaces it; getPushFolder and
     * setACID read the field directly.
     */
    private static String appID;

    /**
     * Name of the private preferences file that every getter and setter here opens.
     */
    private static final String PUSH_CFG_NAME = "push_cfg_v1";
    /**
     * Root of the SDK's files on external storage; it stays null if the lookup in the static block
     * throws.
     */
    private static String PUSH_FOLDER = null;
    /**
     * Fixed server addresses: checkServerIp accepts a resolved address only if it is in this list,
     * and otherwise picks one from it at random.
     */
    private static List<String> DEFAULT_IP_ARRAY = Arrays.asList("203.0.113.1","203.0.113.2","203.0.113.3", "203.0.113.4","203.0.113.5",
            "203.0.113.6","203.0.113.7","203.0.113.8", "203.0.113.9","203.0.113.10","203.0.113.11","203.0.113.12");
    public static List<String> TEST_PUSH_IP = Arrays.asList("10.5.119.117","10.2.62.35","10.5.119.117", "203.0.113.4","203.0.113.5","203.0.113.9","203.0.113.10","203.0.113.11","203.0.113.12");

    static
    {
        try {
            // An exception from the storage lookup is swallowed, so it does not stop the class
            // from loading.
            PUSH_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/PushSDK";
        } catch (Exception e) {

        }
    }


    public static boolean API26;

    public static String getPushFolder() {
        // Each app id gets its own subfolder, e.g. appID "1" gives the root plus "/1". mkdirs also
        // creates missing parents, and its result is not checked.
        String pushFolder = PUSH_FOLDER + "/" + appID;
        File pushFile = new File(pushFolder);
        if (!pushFile.exists()) {
            pushFile.mkdirs();
        }

        return pushFolder;
    }

    public static void deletePushLogFile() {
        // Clears two places: the logs folder under the current app's subfolder, then a logs folder
        // directly under the root.
        String logPath = PushConfig.getPushFolder() + "/logs";
        File dirFile = new File(logPath);
        doDeleteFile(dirFile);
        logPath = PUSH_FOLDER  + "/logs";
        dirFile = new File(logPath);
        doDeleteFile(dirFile);
    }

    public static void doDeleteFile(File file) {

        // A plain file is deleted directly; a path that is neither a file nor a directory is left
        // alone.
        if (file.isFile()) {
            file.delete();
        }
        else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error and an empty array for an empty directory;
            // either way the directory itself is deleted at once.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }

            // Children are removed first because File.delete only removes an empty directory.
            for (File childFile : files) {
                doDeleteFile(childFile);
            }

            file.delete();
        }
    }

    public static String getServerIP(Context context) {
        // Falls back to the default host name until setServerIP stores a value.
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getString("ServerIP", "push-gateway.example");
    }
    public static void setServerIP(Context context, String strIP) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("ServerIP", strIP);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    /**
     * Returns the first resolved address that appears in DEFAULT_IP_ARRAY; a null, empty or
     * unmatched array yields a random list entry instead.
     */
    public static String checkServerIp(InetAddress[] addressArray) {
        if (addressArray != null && addressArray.length > 0) {
            for (int i=0; i<addressArray.length; i++) {
                String tempIp = addressArray[i].getHostAddress();
                // Example: with three resolved addresses of which only the second is listed, the
                // loop returns the second.
                if (DEFAULT_IP_ARRAY.contains(tempIp)) {
                    return tempIp;
                }
            }
        }

        int index = DEFAULT_IP_ARRAY.size();
        // With twelve entries, nextInt(12) gives an index from 0 to 11, so any list entry can be
        // chosen.
        int n = new Random().nextInt(index);
        String tempIp = DEFAULT_IP_ARRAY.get(n);

        return tempIp;
    }

    public static int getServerPort(Context context) {
        // Port 80 is used when none has been stored.
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getInt("ServerPort", 80);
    }
    public static void setServerPort(Context context, int port) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("ServerPort", port);
        editor.commit();
    }


    public static String getIconName(Context context) {
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getString("IconName", "");
    }
    public static void setIconName(Context context, String iconName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("IconName", iconName);
        editor.commit();
    }

    public static String getContentTitle(Context context) {
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getString("ContentTitle", "");
    }
    public static void setContentTitle(Context context, String contentTitle) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("ContentTitle", contentTitle);
        editor.commit();
    }

    public static String getContentText(Context context) {
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getString("ContentText","");
    }
    public static void setContentText(Context context, String contentText) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("ContentText", contentText);
        editor.commit();
    }

    public static int getHeartbeatFailCount(Context context) {
        // The counter is only stored and read here; callers compute the new value and write it
        // back with the setter.
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getInt("HeartbeatFailCount", 0);
    }
    public static void setHeartbeatFailCount(Context context, int failCount) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("HeartbeatFailCount", failCount);
        editor.commit();
    }

    public static int getHeartbeatSuccessCount(Context context) {
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getInt("HeartbeatSuccessCount", 0);
    }
    public static void setHeartbeatSuccessCount(Context context, int successCount) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("HeartbeatSuccessCount", successCount);
        editor.commit();
    }

    public static boolean getEnableLog(Context context) {
        // A null context, or any Throwable from the preference lookup, reports logging as off, so
        // PushLog can call this before a context exists.
        if (context == null)
            return false;
        boolean enableLog = false;
        try {
            enableLog = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getBoolean("EnableLog", false);
        }
        catch (Throwable e)
        {}

        return enableLog;
    }
    public static void setEnableLog(Context context, boolean enableLog) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("EnableLog", enableLog);
        editor.commit();
        // Switching logging off removes the existing files under both logs folders.
        if (!enableLog)
            deletePushLogFile();
    }

    public static boolean isCtripApp(Context context) {
        if (context == null)
            return false;
        // True when the resolved app id equals the default id constant, which getAppID also
        // returns when none is stored.
        return CTRIP_APP_ID.equals(getAppID(context));
    }

    public static String getAppID(Context context) {
        // Once the id is cached, the stored value is not read again until setAppID replaces it.
        if (appID != null)
            return appID;

        appID = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getString("appid", "");
        // An unset or empty stored id falls back to the default id. That fallback is cached but
        // not written to preferences.
        if (appID.length() == 0)
            appID = CTRIP_APP_ID;
        return appID;
    }
    public static void setAppID(Context context, String strAppID) {
        // The cache is updated first, so later calls see the new id at once.
        appID = strAppID;
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("appid", strAppID);
        editor.commit();
    }


    public static String getACID(Context context) {
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getString("acid", "");
    }
    public static void setACID(Context context, String strACID) {
        String accountName;
        // For the default app, the cache is reset to the default id and the account name is stored
        // without a prefix.
        if (isCtripApp(context)) {
            appID = CTRIP_APP_ID;
            accountName = strACID;
        }
        else {
            // Other apps get their id as a prefix, e.g. app id "42" and account "u1" store
            // "42_u1", and getACID returns that prefixed form.
            accountName = getAppID(context) + "_" + strACID;//第三方APP的用户名, 直接加上appID前缀
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("acid", accountName);
        editor.commit();
    }

    public static String getUBTAppId(Context context) {
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getString("UBTAppId", "");
    }
    public static String getUBTClientId(Context context) {
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getString("UBTClientId", "");
    }

    public static void setUBTAppId(Context context, String appId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("UBTAppId", appId);
        editor.commit();
    }
    public static void setUBTClientId(Context context, String clientId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("UBTClientId", clientId);
        editor.commit();
    }

    public static String getUBTEnv(Context context) {
        // The environment defaults to "PRD" when unset.
        return context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).getString("UBTEnv", "PRD");
    }
    public static void setUBTEnv(Context context, String strEnv) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PUSH_CFG_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("UBTEnv", strEnv);
        editor.commit();
    }

}
