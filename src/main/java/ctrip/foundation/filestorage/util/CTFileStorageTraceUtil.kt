/*
 * Reports the results of file storage cleanup. Delete records go to CTLogUtil as a JSON string.
 * Statistics go to UBTLogUtil as a metric whose value is total and whose tags are the built map.
 * The last reported statistics are also kept in the public fields of this object until clearData
 * resets them. These fields are plain shared vars with no synchronization.
 */
package ctrip.foundation.filestorage.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import ctrip.foundation.util.CTLogUtil
import ctrip.foundation.util.UBTLogUtil
import java.util.HashMap

/**
 * 完成内部文件统计之后的log
 */
object CTFileStorageTraceUtil {
    /**
     * Several of these constants share the same value, "sandbox" or "sdcard", so readers cannot
     * tell them apart by value.
     */
    const val PATH_TOTAL = "total"
    const val PATH_INTERNAL_ROOT = "sandbox"
    const val PATH_INTERNAL_FILE = "sandbox"
    const val PATH_INTERNAL_CACHE = "sandbox"
    const val PATH_EXTERNAL_FILE = "sdcard"
    const val PATH_EXTERNAL_CACHE = "sdcard"
    private const val KEY_O_FILE_STORAGE_MANAGER_DELETE_RECORD = "o_file_storage_manager_delete_record"
    private const val KEY_O_FILE_STORAGE_MANAGER_STATISTICS_INFO = "o_file_storage_manager_statistics_info"
    private const val CONTENT_KEY_DELETE_RECORD = "deleteRecord"
    private const val CONTENT_KEY_ORIGINAL_TOTAL = "originalTotal"
    private const val CONTENT_KEY_TOTAL = "total"
    private const val CONTENT_KEY_IS_CLEAR = "isClear"
    private const val CONTENT_KEY_LARGE_DIRS = "largeDirs"
    private const val CONTENT_KEY_TOP_DIRS = "topDirs"
    /**
     * Hold the values of the most recent traceStatisticsInfo call.
     */
    var originalTotal: Long = 0
    var total: Long = 0
    var isClear = false
    var largeDirs: JSONArray? = null
    var topDirs: JSONArray? = null

    //清理action数据
    @JvmStatic
    fun clearData() {
        originalTotal = 0
        total = 0
        isClear = false
        largeDirs = null
        topDirs = null
    }

    @JvmStatic
    fun traceDeleteRecord(record: JSONArray?) {
        // A null record still logs, with an empty map, as "value == {}".
        val map: MutableMap<String, Any> = HashMap()
        if (record != null) {
            map[CONTENT_KEY_DELETE_RECORD] = record
        }
        CTLogUtil.logInfo(
            KEY_O_FILE_STORAGE_MANAGER_DELETE_RECORD,
            "value == " + JSON.toJSONString(map)
        )
    }

    @JvmStatic
    fun traceStatisticsInfo(
        originalTotal: Long,
        total: Long,
        isClear: Boolean,
        largeDirs: JSONArray?,
        topDirs: JSONArray?
    ) {
        val map: MutableMap<String, Any?> =
            HashMap()
        map[CONTENT_KEY_ORIGINAL_TOTAL] = originalTotal
        map[CONTENT_KEY_TOTAL] = total
        map[CONTENT_KEY_IS_CLEAR] = isClear
        // Null or empty arrays are left out of the map, but the fields below still store them
        // exactly as passed.
        if (largeDirs != null && !largeDirs.isEmpty()) {
            map[CONTENT_KEY_LARGE_DIRS] = largeDirs
        }
        if (topDirs != null && !topDirs.isEmpty()) {
            map[CONTENT_KEY_TOP_DIRS] = topDirs
        }
        // "this." is needed because the parameters shadow the fields of the same names.
        this.originalTotal = originalTotal
        this.total = total
        this.isClear = isClear
        this.largeDirs = largeDirs
        this.topDirs = topDirs
        UBTLogUtil.logMetric(
            KEY_O_FILE_STORAGE_MANAGER_STATISTICS_INFO,
            total,
            map
        )
    }
}
