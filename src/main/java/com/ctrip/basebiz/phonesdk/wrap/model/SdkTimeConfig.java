/*
 * Holds three integer timing settings with built-in defaults of 3600, 50 and 6, which apply until
 * a setter replaces them.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

public class SdkTimeConfig {
    private int registerExpire = 3600;
    private int tcpKeepAliveInterval = 50;
    private int registerSignalTimeout = 6;

    public int getRegisterExpire() {
        return registerExpire;
    }

    public int getRegisterSignalTimeout() {
        return registerSignalTimeout;
    }

    public int getTcpKeepAliveInterval() {
        return tcpKeepAliveInterval;
    }

    /**
     * Setters accept any int, including 0 or negatives; no range is enforced here.
     */
    public void setRegisterExpire(int registerExpire) {
        this.registerExpire = registerExpire;
    }

    public void setRegisterSignalTimeout(int registerSignalTimeout) {
        this.registerSignalTimeout = registerSignalTimeout;
    }

    public void setTcpKeepAliveInterval(int tcpKeepAliveInterval) {
        this.tcpKeepAliveInterval = tcpKeepAliveInterval;
    }
}
