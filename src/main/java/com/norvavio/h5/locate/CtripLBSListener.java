/*
 * Abstract callbacks for two stages, location fixes and address decoding, each offering update,
 * first-result and failure hooks.
 */
package com.norvavio.h5.locate;

import android.location.Address;
import android.location.Location;

/**
 * 定位监听器
 */
public abstract class CtripLBSListener {
    // 1定位

    public abstract void onLocationUpdate(Location location);

    public abstract void onFirstLocationBack(Location location);

    public abstract void onLocationFail();

    // 2地址解析,此处返回完整地址

    public abstract void onLocationDecordUpdate(Address address);

    public abstract void onFirstAddressBack(Address address);

    public abstract void onAddressFail();

    /**
     * Both flags start true and are public; nothing in this class reads or changes them.
     */
    public boolean firstBackLocation = true;
    public boolean firstBackAddress = true;

}
