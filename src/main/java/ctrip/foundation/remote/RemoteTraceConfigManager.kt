/*
 * Holds the trace configuration and decides, for each traceId, whether an event is logged. Every
 * tracer calls traceOpenCheck before it builds its map.
 */
package ctrip.foundation.remote

/**
 * 远程资源trace开关
 *
 */

object RemoteTraceConfigManager {

    /**
     * 远程资源的trace初始化方法
     *
     * @param remoteTraceConfig
     */
    @JvmStatic
    fun init(remoteTraceConfig: RemoteTraceConfig) {
        mRemoteTraceConfig = remoteTraceConfig
    }

    /**
     * The rate is reloaded from the config on each call while it still equals the default. Once it
     * holds another value, later init calls no longer change it.
     */
    fun traceOpenCheck(traceId: Long): Boolean {
        if (mSampleRate == DEFAULT_SAMPLING_RATE) {
            mSampleRate = mRemoteTraceConfig?.traceSamplingRate ?: DEFAULT_SAMPLING_RATE
        }
        // Events are bucketed by traceId % 100. With a rate of 29, traceId 128 gives 28 and is
        // logged, while 129 gives 29 and is dropped. Negative ids leave negative remainders, so
        // they always pass a positive rate.
        return traceId % 100 < mSampleRate;
    }


    /**
     * 远程资源trace配置
     */
    private var mRemoteTraceConfig: RemoteTraceConfig? = null


    /**
     * 默认采样率
     */
    private const val DEFAULT_SAMPLING_RATE = 29


    /**
     * 远程资源采样率
     */
    private var mSampleRate = DEFAULT_SAMPLING_RATE


}
