package ctrip.business.malfunctioncenter

/**
 * 收集信息工具类
 */
object CTMalfunctionCenter {

    /**
     * Until init is called, collect and onBackground do nothing. A later init replaces the earlier
     * handler.
     */
    private var handler: CTMalfunctionCenterHandler? = null

    fun init(handler: CTMalfunctionCenterHandler) {
        this.handler = handler
    }

    fun isEnable() = handler != null

    /**
     *  @param ubtKey 上报key
     *  @param value 上报value
     *  @param category 上报类别
     *  @param extraInfo 上报属性值，用于筛选&聚合
     *  @param orgInfo 上报属性值，用于透传
     *  @param e 随上报传入的异常
     */
    @JvmOverloads
    fun collect(
        ubtKey: String,
        value: Number,
        category: String,
        extraInfo: Map<String, String>,
        orgInfo: Map<String, Any?>,
        e: Throwable? = null
    ) {
        handler?.collect(ubtKey, value, category, extraInfo, orgInfo, e)
    }

    fun onBackground() {
        handler?.onBackground()
    }

}
