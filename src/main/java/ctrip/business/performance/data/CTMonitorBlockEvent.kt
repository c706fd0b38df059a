package ctrip.business.performance.data

/**
 * One block seen by the hitch monitor: when it started, how long it blocked (ms), the transaction
 * it belongs to, and for clicks the view's xPath, bounds and the screenshot file.
 */
class CTMonitorBlockEvent {
    var startTime: Long = 0
    var blockTime: Long = 0
    /**
     * Empty, not null, when there is no transaction.
     */
    var thransactionID: String = ""
    /**
     * xPath, bound and screenShot stay null unless they are set, as for clicks.
     */
    var xPath: String? = null
    var bound: String? = null
    var screenShot: String? = null
}
