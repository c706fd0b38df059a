package ctrip.foundation.remote

/**
 * 远程资源trace配置: traceSamplingRate is the share of remote package loads traced, in percent
 * (a trace id is sampled when id % 100 is below it).
 */
class RemoteTraceConfig(@JvmField var traceSamplingRate: Int = 29)
