/*
 * Pairs each state of a single call with an int code, 0 to 6 in declaration order. fromValue finds
 * the state by scanning values(), so fromValue(4) gives ANSWERED. An unmatched code such as 7 also
 * gives the code-0 state, so the result cannot be told apart from a real 0.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * 单通电话的状态
 */
public enum ClientCallState {
    INITIALIZATION(0),  // 初始
    ORIGINATED(1),      // 已发起
    ALERTING(2),        // 振铃
    INCOMING(3),        // 来电
    ANSWERED(4),        // 已接通
    HELD(5),            // 保持
    HANGUP(6);          // 已挂断

    private final int value;

    ClientCallState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value gives INITIALIZATION.
     */
    public static ClientCallState fromValue(int value) {
        for (ClientCallState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return INITIALIZATION;
    }
}
