/*
 * Single-method callback that receives the elapsed call time as a long.
 */
package com.ctrip.basebiz.phonesdk.wrap.listener;

/**
 * 通话计时回调，duration 为通话秒数
 */
public interface OnDurationChangedListener {

    void onChanged(long duration);
}
