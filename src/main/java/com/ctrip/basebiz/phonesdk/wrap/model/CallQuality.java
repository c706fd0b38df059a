/*
 * Plain mutable holder for one call's quality figures, and the type that
 * IPhoneEventListener.reportCallQuality receives. Every value starts at 0 or null and is filled in
 * through its setter. Nothing validates the values or derives one from another.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

public class CallQuality {
    /**
     * Ties the figures to a call. It stays null until setCallId is called.
     */
    private String callId;
    /**
     * rxPackages and rxMissed are counts held as long, and the other five figures are floats.
     */
    private long rxPackages;
    private long rxMissed;
    private float rxLost;
    private float rxAvgLossPeriod;
    private float rxAvgJitter;
    private float rxSpeed;
    private float txSpeed;

    public CallQuality() {
    }

    public String getCallId() {
        return this.callId;
    }

    public long getRxPackages() {
        return this.rxPackages;
    }

    public long getRxMissed() {
        return this.rxMissed;
    }

    public float getRxLost() {
        return this.rxLost;
    }

    public float getRxAvgLossPeriod() {
        return this.rxAvgLossPeriod;
    }

    public float getRxAvgJitter() {
        return this.rxAvgJitter;
    }

    public float getRxSpeed() {
        return this.rxSpeed;
    }

    public float getTxSpeed() {
        return this.txSpeed;
    }

    /**
     * Each setter overwrites its field, so the last call wins.
     */
    public void setCallId(final String callId) {
        this.callId = callId;
    }

    public void setRxPackages(final long rxPackages) {
        this.rxPackages = rxPackages;
    }

    public void setRxMissed(final long rxMissed) {
        this.rxMissed = rxMissed;
    }

    public void setRxLost(final float rxLost) {
        this.rxLost = rxLost;
    }

    public void setRxAvgLossPeriod(final float rxAvgLossPeriod) {
        this.rxAvgLossPeriod = rxAvgLossPeriod;
    }

    public void setRxAvgJitter(final float rxAvgJitter) {
        this.rxAvgJitter = rxAvgJitter;
    }

    public void setRxSpeed(final float rxSpeed) {
        this.rxSpeed = rxSpeed;
    }

    public void setTxSpeed(final float txSpeed) {
        this.txSpeed = txSpeed;
    }
}
