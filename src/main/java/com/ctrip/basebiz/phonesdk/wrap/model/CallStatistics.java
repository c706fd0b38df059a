/*
 * Carries one call's media-quality report as a mutable bean. It holds call identifiers (code,
 * callId, xcid, peer), a validity flag, the duration and the last result code. It then holds
 * paired rx/tx readings for loss, duplication, discard, reorder, loss periods, packet and byte
 * counts, speed and jitter, plus round-trip times shared by both directions. No method computes
 * anything: each setter stores its argument as given and each getter returns it, so every rate
 * must already be worked out by whoever fills the object. Fields never set keep Java defaults:
 * null for strings, 0 for numbers, false for the flag.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * Holds no invariants between fields, so a reader that runs before every setter has been called
 * sees a mix of set and default values.
 */
public class CallStatistics {
    private String code;
    private String callId;
    private String xcid;
    private String peer;
    /**
     * Accessed through getIsValid and setIsValid rather than isValid(), so bean tooling that
     * derives property names from accessors sees a property named isValid.
     */
    private boolean isValid;
    /**
     * A long with no unit fixed here; the value is whatever the caller passes to setDuration.
     */
    private long duration;
    /**
     * Defaults to 0 until setLastResultCode is called, so a real 0 cannot be told apart from an
     * unset value.
     */
    private int lastResultCode;
    /**
     * rx：下行 tx：上行
     */
    private float rxLossRate;//rx丢包率
    /**
     * Each rate pairs an rx field with a tx field of the same meaning; both are float and stored
     * with no range check, so a percentage and a fraction would both be accepted.
     */
    private float txLossRate;
    private float rxDupRate;//rx重复包率
    private float txDupRate;

    private float rxDiscardRate;//rx 丢弃率
    private float txDiscardRate;

    private float rxReorderRate;//rx 无序率
    private float txReorderRate;


    /**
     * The round-trip figures have no rx/tx split; one max/avg/min set covers the call, and nothing
     * enforces rttMin <= rttAvg <= rttMax.
     */
    private float rttMax;//报文时延
    private float rttAvg;
    private float rttMin;

    /**
     * Loss periods come as avg/max/min triples per direction, as floats, unlike the long packet
     * counters below.
     */
    private float rxAvgLossPeriod;//下行
    private float rxMaxLossPeriod;
    private float rxMinLossPeriod;

    private float txAvgLossPeriod; //上行
    private float txMaxLossPeriod;
    private float txMinLossPeriod;

    /**
     * Counters are long, so they hold totals past the int limit of 2,147,483,647 without wrapping.
     */
    private long rxUpdateCount;
    private long rxPackages;
    private long txUpdateCount;
    private long txPackages;

    private long rxDiscard; //无效包
    private long txDiscard;

    private long rxMissed; //丢包
    private long txMissed;

    /**
     * rxLoss/txLoss are kept apart from rxMissed/txMissed above; the class never relates the two,
     * so each must be filled from its own source.
     */
    private long rxLoss;
    private long txLoss;

    private long rxDup; //重复包
    private long txDup;

    private long rxReorder; //无序包
    private long txReorder;

    /**
     * Stored as long even though the loss rates above are float; no conversion is done between
     * them.
     */
    private long rxFractLoss;
    private long txFractLoss;

    private int samplingRate;
    /**
     * rxLost/txLost are float while rxLoss/txLoss are long; the two sets are independent fields.
     */
    private float rxLost;
    private float txLost;

    /**
     * Byte totals are float, so large totals lose precision past the 24-bit mantissa, e.g.
     * 16,777,217 is stored as 16,777,216.
     */
    private float rxBytes;

    private float txBytes;

    /**
     * Speed per direction, stored as given; the class does not derive it from bytes and duration.
     */
    private float rxSpeed;
    private float txSpeed;


    /**
     * Jitter per direction as avg/max/min triples, mirroring the loss-period triples; the order
     * among the three is not checked.
     */
    private float rxAvgJitter;
    private float rxMaxJitter;
    private float rxMinJitter;

    private float txAvgJitter;
    private float txMaxJitter;
    private float txMinJitter;

    /**
     * Getters return the stored field directly; String getters return null when the matching
     * setter was never called.
     */
    public String getCallId() {
        return callId;
    }

    public String getCode() {
        return code;
    }

    public long getDuration() {
        return duration;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public int getLastResultCode() {
        return lastResultCode;
    }

    public String getPeer() {
        return peer;
    }

    public float getRttAvg() {
        return rttAvg;
    }

    public float getRttMax() {
        return rttMax;
    }

    public float getRttMin() {
        return rttMin;
    }

    public float getRxAvgJitter() {
        return rxAvgJitter;
    }

    public float getRxAvgLossPeriod() {
        return rxAvgLossPeriod;
    }

    public float getRxBytes() {
        return rxBytes;
    }

    public long getRxDiscard() {
        return rxDiscard;
    }

    public float getRxDiscardRate() {
        return rxDiscardRate;
    }

    public long getRxDup() {
        return rxDup;
    }

    public float getRxDupRate() {
        return rxDupRate;
    }

    public long getRxFractLoss() {
        return rxFractLoss;
    }

    public long getRxLoss() {
        return rxLoss;
    }

    public float getRxLossRate() {
        return rxLossRate;
    }

    public float getRxLost() {
        return rxLost;
    }

    public float getRxMaxJitter() {
        return rxMaxJitter;
    }

    public float getRxMaxLossPeriod() {
        return rxMaxLossPeriod;
    }

    public float getRxMinJitter() {
        return rxMinJitter;
    }

    public float getRxMinLossPeriod() {
        return rxMinLossPeriod;
    }

    public long getRxMissed() {
        return rxMissed;
    }

    public long getRxPackages() {
        return rxPackages;
    }

    public long getRxReorder() {
        return rxReorder;
    }

    public float getRxReorderRate() {
        return rxReorderRate;
    }

    public float getRxSpeed() {
        return rxSpeed;
    }

    public long getRxUpdateCount() {
        return rxUpdateCount;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public float getTxAvgJitter() {
        return txAvgJitter;
    }

    public float getTxAvgLossPeriod() {
        return txAvgLossPeriod;
    }

    public float getTxBytes() {
        return txBytes;
    }

    public long getTxDiscard() {
        return txDiscard;
    }

    public float getTxDiscardRate() {
        return txDiscardRate;
    }

    public long getTxDup() {
        return txDup;
    }

    public float getTxDupRate() {
        return txDupRate;
    }

    public long getTxFractLoss() {
        return txFractLoss;
    }

    public long getTxLoss() {
        return txLoss;
    }

    public float getTxLossRate() {
        return txLossRate;
    }

    public float getTxLost() {
        return txLost;
    }

    public float getTxMaxJitter() {
        return txMaxJitter;
    }

    public float getTxMaxLossPeriod() {
        return txMaxLossPeriod;
    }

    public float getTxMinJitter() {
        return txMinJitter;
    }

    public float getTxMinLossPeriod() {
        return txMinLossPeriod;
    }

    public long getTxMissed() {
        return txMissed;
    }

    public long getTxPackages() {
        return txPackages;
    }

    public long getTxReorder() {
        return txReorder;
    }

    public float getTxReorderRate() {
        return txReorderRate;
    }

    public float getTxSpeed() {
        return txSpeed;
    }

    public long getTxUpdateCount() {
        return txUpdateCount;
    }

    public String getXcid() {
        return xcid;
    }

    /**
     * Setters overwrite the field unconditionally, so calling one twice keeps only the last value,
     * and String setters accept null.
     */
    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The parameter is named valid and assigned without this., which works because it does not
     * shadow the field isValid.
     */
    public void setIsValid(boolean valid) {
        isValid = valid;
    }

    public void setLastResultCode(int lastResultCode) {
        this.lastResultCode = lastResultCode;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public void setRttAvg(float rttAvg) {
        this.rttAvg = rttAvg;
    }

    public void setRttMax(float rttMax) {
        this.rttMax = rttMax;
    }

    public void setRttMin(float rttMin) {
        this.rttMin = rttMin;
    }

    public void setRxAvgJitter(float rxAvgJitter) {
        this.rxAvgJitter = rxAvgJitter;
    }

    public void setRxAvgLossPeriod(float rxAvgLossPeriod) {
        this.rxAvgLossPeriod = rxAvgLossPeriod;
    }

    public void setRxBytes(float rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setRxDiscard(long rxDiscard) {
        this.rxDiscard = rxDiscard;
    }

    public void setRxDiscardRate(float rxDiscardRate) {
        this.rxDiscardRate = rxDiscardRate;
    }

    public void setRxDup(long rxDup) {
        this.rxDup = rxDup;
    }

    public void setRxDupRate(float rxDupRate) {
        this.rxDupRate = rxDupRate;
    }

    public void setRxFractLoss(long rxFractLoss) {
        this.rxFractLoss = rxFractLoss;
    }

    public void setRxLoss(long rxLoss) {
        this.rxLoss = rxLoss;
    }

    public void setRxLossRate(float rxLossRate) {
        this.rxLossRate = rxLossRate;
    }

    public void setRxLost(float rxLost) {
        this.rxLost = rxLost;
    }

    public void setRxMaxJitter(float rxMaxJitter) {
        this.rxMaxJitter = rxMaxJitter;
    }

    public void setRxMaxLossPeriod(float rxMaxLossPeriod) {
        this.rxMaxLossPeriod = rxMaxLossPeriod;
    }

    public void setRxMinJitter(float rxMinJitter) {
        this.rxMinJitter = rxMinJitter;
    }

    public void setRxMinLossPeriod(float rxMinLossPeriod) {
        this.rxMinLossPeriod = rxMinLossPeriod;
    }

    public void setRxMissed(long rxMissed) {
        this.rxMissed = rxMissed;
    }

    public void setRxPackages(long rxPackages) {
        this.rxPackages = rxPackages;
    }

    public void setRxReorder(long rxReorder) {
        this.rxReorder = rxReorder;
    }

    public void setRxReorderRate(float rxReorderRate) {
        this.rxReorderRate = rxReorderRate;
    }

    public void setRxSpeed(float rxSpeed) {
        this.rxSpeed = rxSpeed;
    }

    public void setRxUpdateCount(long rxUpdateCount) {
        this.rxUpdateCount = rxUpdateCount;
    }

    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    public void setTxAvgJitter(float txAvgJitter) {
        this.txAvgJitter = txAvgJitter;
    }

    public void setTxAvgLossPeriod(float txAvgLossPeriod) {
        this.txAvgLossPeriod = txAvgLossPeriod;
    }

    public void setTxBytes(float txBytes) {
        this.txBytes = txBytes;
    }

    public void setTxDiscard(long txDiscard) {
        this.txDiscard = txDiscard;
    }

    public void setTxDiscardRate(float txDiscardRate) {
        this.txDiscardRate = txDiscardRate;
    }

    public void setTxDup(long txDup) {
        this.txDup = txDup;
    }

    public void setTxDupRate(float txDupRate) {
        this.txDupRate = txDupRate;
    }

    public void setTxFractLoss(long txFractLoss) {
        this.txFractLoss = txFractLoss;
    }

    public void setTxLoss(long txLoss) {
        this.txLoss = txLoss;
    }

    public void setTxLossRate(float txLossRate) {
        this.txLossRate = txLossRate;
    }

    public void setTxLost(float txLost) {
        this.txLost = txLost;
    }

    public void setTxMaxJitter(float txMaxJitter) {
        this.txMaxJitter = txMaxJitter;
    }

    public void setTxMaxLossPeriod(float txMaxLossPeriod) {
        this.txMaxLossPeriod = txMaxLossPeriod;
    }

    public void setTxMinJitter(float txMinJitter) {
        this.txMinJitter = txMinJitter;
    }

    public void setTxMinLossPeriod(float txMinLossPeriod) {
        this.txMinLossPeriod = txMinLossPeriod;
    }

    public void setTxMissed(long txMissed) {
        this.txMissed = txMissed;
    }

    public void setTxPackages(long txPackages) {
        this.txPackages = txPackages;
    }

    public void setTxReorder(long txReorder) {
        this.txReorder = txReorder;
    }

    public void setTxReorderRate(float txReorderRate) {
        this.txReorderRate = txReorderRate;
    }

    public void setTxSpeed(float txSpeed) {
        this.txSpeed = txSpeed;
    }

    public void setTxUpdateCount(long txUpdateCount) {
        this.txUpdateCount = txUpdateCount;
    }

    public void setXcid(String xcid) {
        this.xcid = xcid;
    }
}
