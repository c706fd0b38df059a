/*
 * Remembers which push messages have already arrived and forwards each new, unexpired one to a
 * receiver inside the same app package. The in-memory set and a tab-separated text file hold the
 * same records, and every method that touches them is synchronized on the class. Loading the class
 * reads the file, drops records older than three days and rewrites the file. Each broadcast then
 * checks the set by message id, records the message and routes it by comparing the app ID taken
 * from the acid with this app's configured ID. Every received intent, duplicate or not, ends in
 * one tracking event.
 */
package ctrip.android.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class PushMsgCenter extends BroadcastReceiver {

    /**
     * One record per line: id, epoch millis, a readable local date, then the content. Only columns
     * 0, 1 and 3 are read back.
     */
    private final static String RECEIVED_CACHE_FILE = PushConfig.getPushFolder() + "/RECEIVED_CACHE_V1.txt";
    private final static int RECEIVED_MSG_MAX_COUNT = 100;
    /**
     * 3 days in milliseconds, 259,200,000, which fits in an int. This is the age limit that
     * removeExpiredMsg applies.
     */
    private final static int RECEIVED_MSG_EXPIRED_TIME = 3 * 24 * 60 * 60 * 1000;
    private final static int RECEIVED_MSG_EXPIRED_TIME2 = 1 * 24 * 60 * 60 * 1000;
    public final static String PUSH_INTENT_RECEIVE_MESSAGE = "ctrip.android.pushsdk.RECEIVE_MESSAGE";
    public final static String PARAM_PUSH_MSG_ACID = "PARAM_PUSH_MSG_ACID";
    public final static String PARAM_PUSH_MSG_BODY = "PARAM_PUSH_MSG_BODY";
    public final static String PARAM_PUSH_MSG_MID = "PARAM_PUSH_MSG_MID";
    public final static String PARAM_PUSH_MSG_EXPIRED = "PARAM_PUSH_MSG_EXPIRED";
    public final static String PARAM_PUSH_MSG_TITLE = "PARAM_PUSH_MSG_TITLE";
    public final static String PARAM_PUSH_MSG_TYPE = "PARAM_PUSH_MSG_TYPE";
    public final static String PARAM_PUSH_MSG_EXT = "PARAM_PUSH_MSG_EXT";

    /**
     * MsgCache does not override equals or hashCode, so the set keys on instances. Duplicate ids
     * are kept out by the findMsgInCache check in onReceive, not by the set.
     */
    private static HashSet<MsgCache> receivedMsgCache = new HashSet<MsgCache>();

    public static class MsgCache {
        String id;
        long time;
        String content;

        private MsgCache() {
        }
    }

    static {
        // 静态构造方法，读取已收消息列表等。
        loadReceivedMsgListFromFile();
        // Records can only age out here or in appendReceivedMsgList. The rewrite that follows runs
        // whether or not anything was removed, so the file is compacted to the surviving records.
        removeExpiredMsg();
        updateReceivedMsgListToFile();
    }

    /**
     * Records a received message in memory and appends one line to the cache file. A null id or
     * message is not recorded.
     */
    private synchronized static void appendReceivedMsgList(String messageId, String message) {

        // With a null id or body nothing is stored, so findMsgInCache will also miss that message
        // the next time it arrives.
        if (messageId == null || message == null)
            return;

        long nowTime = System.currentTimeMillis();

        BufferedWriter output = null;
        MsgCache msg = new MsgCache();
        msg.id = messageId;
        // Tabs and line breaks become spaces so that a record stays on one line and splits into
        // exactly its four columns when it is loaded.
        msg.content = message.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
        msg.time = nowTime;


        // Pruning is only tried once the set holds more than 100 records, and only records older
        // than three days are dropped. The set can therefore stay above 100. The file is rewritten
        // only when something was removed, so that it matches memory before the new line is
        // appended.
        if (receivedMsgCache.size() > RECEIVED_MSG_MAX_COUNT) {
            if (removeExpiredMsg()) {
                updateReceivedMsgListToFile();
            }
        }
        receivedMsgCache.add(msg);

        PushLog.d("MsgCenter", "追加到文件。");
        File file = new File(RECEIVED_CACHE_FILE);

        try {
            // The file is opened in append mode, so a new message costs one line instead of a full
            // rewrite.
            output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
            output.write(msg.id);
            output.write('\t');
            output.write(Long.toString(msg.time));
            output.write('\t');
            Date date = new Date(msg.time);
            output.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date));
            output.write('\t');
            output.write(msg.content);
            output.newLine();
            output.flush();

        } catch (Exception ex) {
            PushLog.d("MsgCenter", "追加消息cache列表文件失败。" + getStackTrace(ex));
            // If the append fails, the whole file is regenerated from the in-memory set, which
            // already holds the new record.
            updateReceivedMsgListToFile();

        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Used when the cache file cannot be created. The set starts empty, and every later append
     * will try to write a file again.
     */
    private synchronized static void clearReceivedMsgCache() {

        PushLog.d("MsgCenter", "清空cache文件和内存列表");
        File file = new File(RECEIVED_CACHE_FILE);
        file.delete();

        receivedMsgCache.clear();
    }

    /**
     * Matches on id only. The message argument is checked for null and otherwise ignored.
     */
    private synchronized static boolean findMsgInCache(String id, String message) {
        if (id == null || message == null)
            return false;

        Iterator<MsgCache> it = receivedMsgCache.iterator();
        while (it.hasNext()) {
            MsgCache item = it.next();
            if (id.equals(item.id)) {
                PushLog.d("MsgCenter", "CACHE中找到id：" + id);
                return true;
            }
        }

        return false;
    }

    /**
     * Renders the stack trace into memory so it can be joined into a log line. The bytes are
     * decoded with the platform default charset.
     */
    private static String getStackTrace(Exception e) {

        PushLog.d("MsgCenter", "异常信息！" + e);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos, true);
        e.printStackTrace(pw);
        pw.flush();
        return new String(baos.toByteArray());
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private synchronized static void loadReceivedMsgListFromFile() {

        PushLog.d("MsgCenter", "从文件中读取已收消息列表");
        File file = new File(RECEIVED_CACHE_FILE);

        // A missing file is created empty so that the reader below has something to open. If
        // creation fails, the memory set is cleared and loading stops.
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    PushLog.d("MsgCenter", "读取cache文件：创建接收列表文件失败。");
                    clearReceivedMsgCache();
                    return;
                }
            } catch (IOException e) {
                PushLog.d("MsgCenter", "读取cache文件：创建接收列表文件失败。" + getStackTrace(e));
                clearReceivedMsgCache();
                return;
            }
        }

        BufferedReader input = null;
        try {
            input = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String content;
            while ((content = input.readLine()) != null) {
                try {
                    // A line with fewer than four columns or a non-numeric time throws here. That
                    // one line is logged and skipped while the remaining lines still load.
                    String[] parts = content.split("\\t");
                    MsgCache msg = new MsgCache();
                    msg.id = parts[0];
                    msg.time = Long.parseLong(parts[1]);
                    msg.content = parts[3];
                    receivedMsgCache.add(msg);
                } catch (Exception e) {
                    PushLog.d("MsgCenter", "cache行解析错误！" + content);
                    PushLog.d("MsgCenter", getStackTrace(e));
                }
            }
        } catch (Exception ex) {
            PushLog.d("MsgCenter", "读取消息cache列表文件失败。" + getStackTrace(ex));
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized static boolean removeExpiredMsg() {
        PushLog.d("MsgCenter", "清除过期消息");
        boolean isRemoved = false;

        Iterator<MsgCache> it = receivedMsgCache.iterator();
        long nowTime = System.currentTimeMillis();
        while (it.hasNext()) {
            MsgCache item = it.next();
            // Example: a record stamped 4 days ago is 345,600,000 ms old, which is more than
            // 259,200,000, so it is removed.
            if (nowTime - item.time > RECEIVED_MSG_EXPIRED_TIME) {
                it.remove();
                isRemoved = true;
            }
        }

        if(isRemoved == false){
            PushLog.d("MsgCenter", "竟然一条都删不掉，泪流满面");
        }

        return isRemoved;
    }

    /**
     * Tries up to three times to replace the file with the full contents of the set. An attempt
     * counts as failed if creating the file throws or any write throws. Otherwise the loop ends
     * after the first attempt.
     */
    private synchronized static void updateReceivedMsgListToFile() {

        PushLog.d("MsgCenter", "更新已收消息列表到文件");
        BufferedWriter output = null;
        File file = new File(RECEIVED_CACHE_FILE);

        int failCount = 0;
        boolean hasFailed = true;
        while (failCount < 3 && hasFailed) {
            failCount++;
            PushLog.d("MsgCenter", "尝试写入文件：第" + failCount + "次");
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                PushLog.d("MsgCenter", "写入cache文件：创建接收列表文件失败。" + getStackTrace(e));
                // hasFailed is still true at this point, so continue moves straight to the next
                // attempt.
                continue;
            }

            output = null;
            hasFailed = false;
            try {
                // Append mode is harmless here because the file was just deleted and recreated
                // empty.
                output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
                Iterator<MsgCache> it = receivedMsgCache.iterator();
                while (it.hasNext()) {
                    MsgCache item = it.next();
                    output.write(item.id);
                    output.write('\t');
                    output.write(Long.toString(item.time));
                    output.write('\t');
                    Date date = new Date(item.time);
                    output.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date));
                    output.write('\t');
                    output.write(item.content);
                    output.newLine();
                    output.flush();
                }
            } catch (Exception ex) {
                PushLog.d("MsgCenter", "写入消息cache列表文件失败。" + getStackTrace(ex));
                hasFailed = true;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @SuppressWarnings("ForLoopReplaceableByForEach")
    @Override
    public void onReceive(Context context, Intent intent) {

        PushLog.d("MsgCenter", "消息中心收到消息");

        if (intent != null) {

            String acid = intent.getStringExtra(PARAM_PUSH_MSG_ACID);
            String messageId = intent.getStringExtra(PARAM_PUSH_MSG_MID);
            String expired = intent.getStringExtra(PARAM_PUSH_MSG_EXPIRED);
            String title = intent.getStringExtra(PARAM_PUSH_MSG_TITLE);
            String body = intent.getStringExtra(PARAM_PUSH_MSG_BODY);
            String ext = intent.getStringExtra(PARAM_PUSH_MSG_EXT);
            // Defaults to "1" unless the acid has an underscore after its first character. For
            // example "5_abc" gives "5", while "abc", "_abc" or a null acid, whose NPE is caught
            // below, keep "1".
            String msgAppId = "1";
            try {
                int pos = acid.indexOf("_");
                if (pos > 0) {
                    msgAppId = acid.substring(0, pos);
                }
            } catch (Exception e) {
                PushLog.d("MsgCenter", "未能从acid中解析出appId:" + acid);
            }

            PushLog.d("MsgCenter", "消息acid：" + acid);
            PushLog.d("MsgCenter", "消息appId：" + msgAppId);
            PushLog.d("MsgCenter", "消息mid：" + messageId);
            PushLog.d("MsgCenter", "消息expired：" + expired);
            PushLog.d("MsgCenter", "消息title：" + title);
            PushLog.d("MsgCenter", "消息body：" + body);
            PushLog.d("MsgCenter", "消息ext：" + ext);

            // Uses the default locale. A null or unparsable expired value leaves expiredDate null,
            // and the message is then handled as expired.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date expiredDate = null;
            try {
                expiredDate = formatter.parse(expired);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HashMap<String, String> traceData = new HashMap<String, String>();
            traceData.put("acid", acid);
            traceData.put("msgAppId", msgAppId);
            traceData.put("mid", messageId);
            traceData.put("expired", expired);
            traceData.put("title", title);
            traceData.put("body", body);
            traceData.put("ext", ext);

            // A null id or body never matches, so such messages always take the new-message path.
            if (!findMsgInCache(messageId, body)) {
                PushLog.d("MsgCenter", "新消息：ID=" + messageId + ",MSG=" + body);
                traceData.put("inCache", "1");

                // The message is recorded before the expiry check, so an expired message is also
                // remembered and a later copy is reported as a duplicate.
                appendReceivedMsgList(messageId, body);

                // 检查过期
                if (expiredDate != null && expiredDate.getTime() >= System.currentTimeMillis()) {

                    // 准备一个通道
                    Intent intentTmp = new Intent();
                    // Restricting the intent to this package keeps the forwarded message inside
                    // the app.
                    intentTmp.setPackage(context.getPackageName());

                    // 判断是否本App的消息
                    String appID = PushConfig.getAppID(context);
                    traceData.put("appID", appID);
                    // An app configured as ID "1" receives every message on the main action,
                    // whatever the acid prefix. Any other app receives only messages whose prefix
                    // equals its own ID.
                    if ("1".equals(appID)) {
                        PushLog.d("MsgCenter", "主app，发往ctrip.android.view.push.receiver");
                        intentTmp.setAction("ctrip.android.view.push.receiver");
                        traceData.put("main", "1");
                    } else if (appID.equals(msgAppId)) {
                        PushLog.d("MsgCenter", "发往ctrip.android.pushsdk.receiver." + appID);
                        intentTmp.setAction("ctrip.android.pushsdk.receiver.Message");
                        traceData.put("main", "0");
                    } else {
                        // No action is set in this branch, so the intent below is not sent.
                        PushLog.d("MsgCenter", "非本App的消息，忽略。");
                    }

                    // All original extras are copied, so receivers read the same PARAM_PUSH_MSG_*
                    // keys.
                    if (intent.getExtras() != null) intentTmp.putExtras(intent.getExtras());
                    if (intentTmp.getAction() != null) context.sendBroadcast(intentTmp);
                } else {
                    PushLog.d("MsgCenter", "过期消息：expired=" + expired);
                }
            } else {
                PushLog.d("MsgCenter", "重复消息：ID=" + messageId + ",MSG=" + body);
            }

            // Sent for every non-null intent, including duplicates and expired messages.
            UBTHelper.traceUBT("o_push_receive_msg", traceData);
        }
        PushLog.d("MsgCenter", "===========================");

    }
}
