/*
 * Sorts fastjson JSONObjects that each hold one entry, whose value is an object carrying "size",
 * with the largest first.
 */
package ctrip.foundation.filestorage.util

import com.alibaba.fastjson.JSONObject

/**
 * 按目录大小降序排序
 */
class SortLargeDirsComparator<T> : Comparator<Any?> {
    /**
     * Only the first key is read. A non-JSONObject counts as size 0, and a null getLong sorts as
     * smallest. Example: sizes 10 and 30 give compareValues(30, 10) > 0, so 30 comes first.
     */
    override fun compare(o1: Any?, o2: Any?): Int {
        var dir01Size: Long? = 0
        var dir02Size: Long? = 0
        if (o1 is JSONObject) {
            val key = o1.keys
            val dirInfo = o1[key.toList()[0]] as JSONObject
            dir01Size = dirInfo.getLong("size")
        }
        if (o2 is JSONObject) {
            val key = o2.keys
            val dirInfo = o2[key.toList()[0]] as JSONObject
            dir02Size = dirInfo.getLong("size")
        }
        return compareValues(dir02Size, dir01Size)
    }
}
