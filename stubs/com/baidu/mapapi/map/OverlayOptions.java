// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions (no registry serves the SDK).
package com.baidu.mapapi.map;

/** The description of an overlay, from which BaiduMap.addOverlay makes it. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
