package ctrip.android.dynamic.bean

/**
 * 动态加载
 */
enum class DynamicLoadType {
    //预加载
    TYPE_PRE_LOAD,

    // 尽快加载
    TYPE_FRONT_LOAD,

    // 阻塞加载
    TYPE_BLOCKING_LOAD
}
