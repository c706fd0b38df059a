// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Something drawn on a BaiduMap; removing it takes it off its map. */
public abstract class Overlay {
    BaiduMap map;
    Bundle extraInfo;
    int zIndex;
    boolean visible = true;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
