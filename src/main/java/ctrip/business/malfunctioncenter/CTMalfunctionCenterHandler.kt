package ctrip.business.malfunctioncenter

/**
 * CTMalfunctionCenter背后的执行类
 */
interface CTMalfunctionCenterHandler {

    /**
     *  @param ubtKey 上报key
     *  @param value 上报value
     *  @param category 上报类别
     *  @param extraInfo 上报属性值，用于筛选&聚合
     *  @param orgInfo 上报属性值，用于透传
     *  @param e 随上报传入的异常
     */
    fun collect(
        ubtKey: String,
        value: Number,
        category: String,
        extraInfo: Map<String, String>,
        orgInfo: Map<String, Any?>,
        e: Throwable?
    )

    /**
     * Reached through CTMalfunctionCenter.onBackground, and only after a handler has been
     * installed with init.
     */
    fun onBackground()
}
