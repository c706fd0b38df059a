/*
 * Shared file paths, log tags, storage keys, module keys and issue field names for the monitor.
 * The paths are built once, at class load, from the file storage root, so that root must be
 * available when this class is first used.
 */
package ctrip.business.performance;

import ctrip.foundation.filestorage.CTFileStorageManager;

public final class CTMonitorConstants {


    /**
     * Example: a storage root R gives R/apm, R/apm/anr, R/apm/anr_log.zip, R/apm/anr/logcat.txt
     * and R/apm/anr/trace.txt.
     */
    public static final String APM_FILE_PATH = CTFileStorageManager.getInstance().getPath() + "/apm";
    public static final String ANR_FILE_PATH = APM_FILE_PATH + "/anr";
    public static final String ANR_ZIP_FILE_PATH = APM_FILE_PATH + "/anr_log.zip";
    public static final String ANR_LOGCAT_PATH = ANR_FILE_PATH + "/logcat.txt";
    public static final String ANR_STACK_PATH = ANR_FILE_PATH + "/trace.txt";

    public static final String TAG = "CTMonitor";
    public static final String CLICK_BLOCK_TAG = "CTMonitorClickBlock";
    public static final String BACK_EVENT_TAG = "CTMonitorBackEvent";

    public static final String MATRIX_TAG = "CTMonitorMatrix";
    public static final String HITCH_TAG = "CTMonitorHitch";
    public static final String STORAGE_DOMAIN = "CTMonitorDomain";
    public static final String SYSTEM_ANR_CACHE_KEY = "CTMonitorSystemAnrCache";

    /**
     * These are the keys for CTMonitor's module map and getModule. MODULE_BLOCK and TYPE_BLOCK
     * share the value "block" but are separate constants.
     */
    public static final String MODULE_BLOCK = "block";
    public static final String MODULE_HITCH = "hitch";
    public static final String MODULE_PAGE_SUMMARY = "pageSummary";
    public static final String MODULE_MEMORY = "memory";
    public static final String MODULE_MEMORY_V2 = "memoryv2";
    public static final String MODULE_MEMORY_V3 = "memoryV3";
    public static final String MODULE_QUICK_CLICK = "quickClick";
    public static final String MODULE_CLICK_BLOCK = "clickBlock";
    public static final String MODULE_COMMON = "common";
    public static final String MODULE_OPEN_URL = "openUrl";
    public static final String MODULE_BACK_EVENT = "backEvent";

    public static final String TYPE_BLOCK = "block";
    public static final String TYPE_ANR_CUSTOM = "anr_custom";
    public static final String ISSUE_STACK_KEY = "stackKey";
    public static final String ISSUE_MEM_FREE = "mem_free";
    public static final String ISSUE_TIME = "time";
    public static final String ISSUE_MEM_TOTAL = "mem";
    public static final String ISSUE_CPU_APP = "cpu_app";
    public static final String ISSUE_CPU_USAGE = "usage";
    public static final String ISSUE_THREAD_STACK = "threadStack";
    public static final String ISSUE_METHOD_STACK = "stack";
    public static final String ISSUE_COST = "cost";
    /**
     * Prefix of the message Android's Looper logs when it begins dispatching a message.
     */
    public static final String LOOPER_START_TAG = ">>>>> Dispatching";
}
