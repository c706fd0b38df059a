/*
 * Holds four jitter-buffer integers set once in the constructor; with private fields and no
 * setters, the values cannot change afterwards.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

public class JetterBufferConfig {

    private int initValue;
    private int minPreValue;
    private int maxPreValue;
    private int maxValue; //最大延迟（Max Delay）

    /**
     * No check ties the values together, so minPreValue may exceed maxPreValue, or initValue may
     * fall outside them.
     */
    public JetterBufferConfig(int initValue, int minPreValue, int maxPreValue, int maxValue) {
        this.initValue = initValue;
        this.minPreValue = minPreValue;
        this.maxPreValue = maxPreValue;
        this.maxValue = maxValue;
    }

    public int getInitValue() {
        return initValue;
    }

    public int getMaxPreValue() {
        return maxPreValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinPreValue() {
        return minPreValue;
    }
}
