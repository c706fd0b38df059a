/*
 * Static facade over DBManagerHelper for the local message and config store, adding failure
 * counting and metric reporting around its calls. At boot, checkLocalDBForAppBoot measures the
 * database file. If the file is over its size limit and rows reach capacity, it removes a quarter
 * of each priority's rows per pass, then reports a trim metric and a status metric. Failed
 * deletions are handed to DBDeleteFailHandle, which is asked to retry them at boot and to filter
 * what getMessages returns. Two static counters, consecutive delete failures and total failed
 * saves, persist across calls and are exposed through getters.
 */
package com.ctrip.ubt.mobilev2.store;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.bill.UBTBillManager;
import com.ctrip.ubt.mobile.bill.UBTEventStep;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTDataType;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.Debug;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.collect.Collector;
import com.ctrip.ubt.mobilev2.common.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManager {

    private final static String LOG_TAG = "DBManager";

    /**
     * Counts consecutive failed deleteMessages calls; the next successful delete resets it to
     * zero.
     */
    private static long deleteFailTimes = 0;
    /**
     * Running total of messages whose save failed; nothing in this class resets it.
     */
    private static long saveMessagesFailCount = 0;

    /**
     * Every read in the first block is guarded. If measuring throws, isOutMaxSpace stays false, no
     * trimming happens, and the status metric still goes out with whatever fields were filled.
     */
    public static void checkLocalDBForAppBoot() {
        int maxDBSaveCount = ConfigManager.getInstance().getDBCapacity();
        Map<String, String> dataInfo = new HashMap<>();
        long realTimeCount = 0;
        long normalCount = 0;
        double kbytesTotal = 0.0;
        boolean isOutMaxSpace = false;
        try {
            kbytesTotal = DBManagerHelper.getInstance().getDBFileKBytes();
            // Compares kilobytes with the configured max divided by 1024, so a max of 10,485,760
            // gives a 10,240 KB threshold. The flag is computed once and is not rechecked inside
            // the loop.
            isOutMaxSpace = kbytesTotal >= (ConfigManager.getInstance().getDBMaxFileSize() / 1024);
            realTimeCount = getRowCount(UBTPriorityType.REALTIME);
            normalCount = getRowCount(UBTPriorityType.NORMAL);
            dataInfo.put("currentDBFileSize", String.valueOf(kbytesTotal));
            dataInfo.put("realTimeDBMsgCount", String.valueOf(realTimeCount));
            dataInfo.put("normalDBMsgCount", String.valueOf(normalCount));
            dataInfo.put("isOutOfMaxSpace", isOutMaxSpace ? "1" : "0");
        }
        catch (Throwable e) {
            LogCatUtil.e(LOG_TAG, "checkLocalDBForAppBoot exception", e);
        }
        int loopCount = 0;
        int realTimeDeleteCount = 0;
        int normalDeleteCount = 0;
        // At most five passes; a pass ends the loop early once the combined row count drops below
        // getDBCapacity.
        while (isOutMaxSpace && loopCount < 5) {
            loopCount++;
            if (realTimeCount + normalCount < maxDBSaveCount) {
                Debug.getInstance().addLog("Clean DB over, current realtime count:" + realTimeCount + ";normal count:" + normalCount);
                break;
            }
            // Each pass removes a truncated quarter of each priority: 10 realtime and 3 normal
            // rows give 2 and 0.
            int needRemoveNumRealTime = (int) (realTimeCount / 4.0);
            int needRemoveNumNormal = (int) (normalCount / 4.0);
            // With fewer than four rows in both priorities nothing would be removed, so the pass
            // is skipped but still counts toward the five.
            if (needRemoveNumRealTime < 1 && needRemoveNumNormal < 1) {
                continue;
            }
            DBManagerHelper.getInstance().removeIfOverMax(needRemoveNumRealTime, UBTPriorityType.REALTIME);
            DBManagerHelper.getInstance().removeIfOverMax(needRemoveNumNormal, UBTPriorityType.NORMAL);
            Debug.getInstance().addLog("DB out of Max space, delete realtime count:" + needRemoveNumRealTime+",normal count:"+needRemoveNumNormal);

            Map<String,String> cleanDetail = new HashMap<>();
            cleanDetail.put("realtimecount",String.valueOf(realTimeCount));
            cleanDetail.put("normalcount",String.valueOf(normalCount));
            cleanDetail.put("del_realtimecount",String.valueOf(needRemoveNumRealTime));
            cleanDetail.put("del_normalcount",String.valueOf(needRemoveNumNormal));
            cleanDetail.put("cleanCount", String.valueOf(loopCount));
            // The metric value is the requested removal count, computed before the helper deletes
            // anything.
            int allRmRows = needRemoveNumRealTime + needRemoveNumNormal;
            //sdk_storage_trim:数据库容量超出限额被删除的总条数
            UBTMobileAgent.getInstance().sendMetric("sdk_storage_trim", allRmRows, cleanDetail);

            UBTBillManager.getInstance().addUBTEvent(UBTDataType.m_malfunction, UBTEventStep.UBTEventStepDBClean, allRmRows, -1L);

            realTimeDeleteCount = realTimeDeleteCount + needRemoveNumRealTime;
            normalDeleteCount = normalDeleteCount + needRemoveNumNormal;
            // Counts are re-read so the capacity check and the next quarter use the post-delete
            // sizes.
            realTimeCount = getRowCount(UBTPriorityType.REALTIME);
            normalCount = getRowCount(UBTPriorityType.NORMAL);
        }
        try {
            if (realTimeDeleteCount > 0 || normalDeleteCount > 0) {
                // Example: 5 realtime and 12 normal rows removed over 2 passes gives R5,N12,C2
                // followed by the current epoch millis.
                String cleanDBInfo = String.format("R%d,N%d,C%d,%d", realTimeDeleteCount, normalDeleteCount, loopCount, System.currentTimeMillis());
                saveLatestCleanDBInfo(cleanDBInfo);
            }
            // Asks DBDeleteFailHandle to re-delete earlier failed IDs and merges their log fields
            // into the status metric.
            Map<String, String> redeleteInfo = getReDeleteInfo();
            if (redeleteInfo != null && !redeleteInfo.isEmpty()) {
                dataInfo.putAll(redeleteInfo);
            }
            Map<String, String> mapLogs = DBDeleteFailHandle.getInstance().getDeleteMsgIDsCountFromSP();
            if (mapLogs != null && !mapLogs.isEmpty()) {
                dataInfo.putAll(mapLogs);
            }
        }
        catch (Throwable e) {
            LogCatUtil.e(LOG_TAG, "checkLocalDBForAppBoot addDataInfo exception", e);
        }
        //sdk_db_status:数据库空间基础数据收集
        UBTMobileAgent.getInstance().sendMetric("sdk_db_status", kbytesTotal, dataInfo);
    }

    /**
     * Null or empty keys return true without touching the DB. On failure the keys are recorded
     * with DBDeleteFailHandle for that priority.
     */
    public static boolean deleteMessages(List<Long> deletedKeys, UBTPriorityType priorityType) {
        boolean result = true;
        if (deletedKeys != null && !deletedKeys.isEmpty()) {
            result = DBManagerHelper.getInstance().remove(deletedKeys, priorityType);
            if (result) {
                deleteFailTimes = 0;
            }else {
                deleteFailTimes += 1;
                DBDeleteFailHandle.getInstance().addDeleteFailMsgIds(deletedKeys, priorityType);
            }
        }
        return result;
    }

    public static Map<String, String> getAllConfig(){
        return DBManagerHelper.getInstance().queryAllConfig();
    }

    /**
     * The default travels as a string and is parsed back; a stored value that is not a decimal int
     * makes parseInt throw NumberFormatException.
     */
    public static int getConfigInt(String configKey, int defaultValue) {
        String configValue = DBManagerHelper.getInstance().queryConfigByKey(configKey, String.valueOf(defaultValue));
        return Integer.parseInt(configValue);
    }

    /**
     * Same round trip as getConfigInt; a non-numeric stored value throws NumberFormatException.
     */
    public static long getConfigLong(String configKey, long defaultValue) {
        String configValue =  DBManagerHelper.getInstance().queryConfigByKey(configKey, String.valueOf(defaultValue));
        return Long.parseLong(configValue);
    }

    public static String getConfigString(String configKey, String defaultValue) {
        return DBManagerHelper.getInstance().queryConfigByKey(configKey, defaultValue);
    }

    public static long getDeleteFailTimes() {
        return deleteFailTimes;
    }

    /**
     * CurrentDBSize is the kilobyte size times 1024, so it can be set beside the raw configured
     * max in DBSize.
     */
    public static Map getInDBMessageStatisticsForDev() {
        Map map = new HashMap();
        map.put("NormalMsgCount", "" + getRowCount(UBTPriorityType.NORMAL));
        map.put("RealTimeMsgCount", "" + getRowCount(UBTPriorityType.REALTIME));
        double dbFileSize = DBManagerHelper.getInstance().getDBFileKBytes();
        map.put("CurrentDBSize", "" + dbFileSize * 1024);
        map.put("DBSize", "" + ConfigManager.getInstance().getDBMaxFileSize());
        return map;
    }

    /**
     * Batch size comes from getMaxQueryCount.
     */
    public static List<Message> getMessages(UBTPriorityType priorityType){
        return getMessages(ConfigManager.getInstance().getMaxQueryCount(), priorityType);
    }

    /**
     * Only models reporting at least one deleted message contribute, and realtime fields overwrite
     * normal ones on a shared key. An exception returns whatever was collected so far.
     */
    private static Map<String, String> getReDeleteInfo(){
        Map<String, String> data = new HashMap<String, String>();
        try {
            DeleteMsgStatusModel normalModel = DBDeleteFailHandle.getInstance().reDeleteMsgIDs(UBTPriorityType.NORMAL);
            DeleteMsgStatusModel realTimeModel = DBDeleteFailHandle.getInstance().reDeleteMsgIDs(UBTPriorityType.REALTIME);
            if (normalModel != null && normalModel.getDeleteMsgCount() > 0) {
                data.putAll(normalModel.getLogInfo());
            }
            if (realTimeModel != null && realTimeModel.getDeleteMsgCount() > 0) {
                data.putAll(realTimeModel.getLogInfo());
            }
        }catch (Throwable e){
            LogCatUtil.e(LOG_TAG, "getReDeleteInfo exception", e);
        }
        return data;
    }

    public static long getRowCount(UBTPriorityType priorityType) {
        return DBManagerHelper.getInstance().getRowCount(priorityType);
    }

    public static long getSaveMessagesFailCount(){
        return saveMessagesFailCount;
    }

    /**
     * A null or empty key list counts as success.
     */
    public static boolean increaseMessageRetryCount(List<Long> messageKeys, UBTPriorityType priorityType) {
        if (messageKeys == null || messageKeys.isEmpty()) {
            return true;
        }
        return DBManagerHelper.getInstance().update(messageKeys, priorityType);
    }

    /**
     * Uses the same threshold as the boot check: true once the file reaches the max size divided
     * by 1024.
     */
    private static boolean outofMaxSpace(){
        double dbFileSize = DBManagerHelper.getInstance().getDBFileKBytes();
        if (dbFileSize < (ConfigManager.getInstance().getDBMaxFileSize() / 1024)) {
            return false;
        }else {
            return true;
        }
    }

    public static void saveConfig(Map<String, String> configMap) {
        if(configMap == null || configMap.isEmpty()) {
            return;
        }
        // Copies the map so the helper works on a snapshot of the caller's entries.
        HashMap<String, String> tempConfig = new HashMap<>(configMap);
        DBManagerHelper.getInstance().saveConfig(tempConfig);
    }

    private static void saveLatestCleanDBInfo(String cleanDBInfo) {
        // Kept in settings through ConfigService under latest_clean_db_info rather than in the
        // message tables.
        ConfigService.updateSettings(DispatcherContext.getInstance().getContext(), "latest_clean_db_info", cleanDBInfo);
        LogCatUtil.d(LOG_TAG, "latestCleanDBInfo:" + cleanDBInfo);
    }

    public static void saveMessages(List<Message> messages){
        if(messages == null || messages.isEmpty()){
            return;
        }

        // The snapshot is what gets saved and billed; the caller's own list goes to Collector on
        // failure and to triggerDataMessage.
        List<Message> tempMessages = new ArrayList<>(messages);
        boolean result = DBManagerHelper.getInstance().save(tempMessages);

        if(!result){
            UBTBillManager.getInstance().addUBTEvent(tempMessages, UBTEventStep.UBTEventStepApiWriteDbFail, "unknown", true);

            Collector.getInstance().addSaveFailMessage(messages);
            saveMessagesFailCount += tempMessages.size();
        }else{
            UBTBillManager.getInstance().addUBTEvent(tempMessages, UBTEventStep.UBTEventStepDb, "unknown", true);
        }

        // Business triggers run whether or not the save succeeded, and any exception they raise is
        // swallowed, so saveMessages does not throw from here.
        try {
            UBTBusinessManager.getInstance().triggerDataMessage(messages);
        }catch (Throwable throwable){
        }
    }

    public static boolean updateConfig(String configKey, String configValue) {
        // An empty key is reported as success without any write.
        return TextUtils.isEmpty(configKey) ? true : DBManagerHelper.getInstance().updateConfig(configKey, configValue);
    }

    public static List<Message> getMessages(int count, UBTPriorityType priorityType){
        Debug.getInstance().addLog(priorityType.toString() + " load message count is:" + count);
        List<Message> ubtMessages = DBManagerHelper.getInstance().query(count, priorityType);
        // Rows are passed through DBDeleteFailHandle.filterMessages for the same priority before
        // being returned.
        ubtMessages = DBDeleteFailHandle.getInstance().filterMessages(ubtMessages, priorityType);
        return ubtMessages;
    }
}
