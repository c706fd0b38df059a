/*
 * Fans out data maps to every registered consumer. Each preset map carries a "type" key that marks
 * the event kind. Consumers live in a CopyOnWriteArraySet, so registering during a dispatch does
 * not disturb the loop, and adding the same consumer twice keeps one entry.
 */
package ctrip.foundation.ubt

import androidx.core.util.Consumer

import ctrip.foundation.util.LogUtil

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

object CollectFoundationDataManager {
    val COLLECT_BACK_MAP: Map<String, String> = mapOf(Pair("type", "back"))

    val COLLECT_REBUILD_TREE_MAP: Map<String, String> = mapOf(Pair("type", "rebuildTree"))

    val COLLECT_REFER_CONFIG: Map<String, String> = mapOf(Pair("type", "referConfig"))

    private val consumers: MutableSet<Consumer<Map<String, Any?>>> = CopyOnWriteArraySet()
    fun accept(data: Map<String, Any?>) {
        if (consumers.isEmpty()) return
        // An exception from one consumer ends the loop, so later consumers miss that map.
        try {
            for (consumer in consumers) {
                consumer.accept(data)
            }
        } catch (e: Exception) {
            LogUtil.e("CollectFoundationDataManager", "accept error", e)
        }
    }

    fun applyVTreeReBuild(node: Any) {
        // Copying leaves the shared preset map unchanged.
        val finalMap: MutableMap<String, Any?> = HashMap(COLLECT_REBUILD_TREE_MAP)
        // Consumers may get null from this reference once the node has been collected.
        finalMap["node"] = WeakReference(node)
        accept(finalMap)
    }


    /**
     * 数据会回调的线程是不固定的所以上层 consumer 在接收时要执行线程切换
     */
    fun registerConsumer(consumer: Consumer<Map<String, Any?>>) {
        consumers.add(consumer)
    }
}
