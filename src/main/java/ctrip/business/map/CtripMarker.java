/*
 * Wraps a Baidu map Marker so callers work with CtripLatLng and plain values instead of SDK types.
 * Every method checks the wrapped marker for null first and, when it is absent, returns -1, null
 * or false, or does nothing. Positions are converted on the way out with
 * CtripBaiduMapUtil.convertBaiduToAmap and on the way in with convertAmapToBaidu.
 */
package ctrip.business.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * 通过添加图标来标记地图上的某一点
 */
public class CtripMarker {

    /**
     * May be null; every accessor below tolerates that.
     */
    private Marker marker;

    public CtripMarker(Marker marker) {
        this.marker = marker;
    }

    public boolean innerMarkerEquals(CtripMarker aMarker) {
        if (marker != null) {
            // Equality is delegated to the SDK markers, so two wrappers around the same Marker
            // compare equal.
            return marker.equals(aMarker.marker);
        }

        return false;
    }

    /**
     * 获取锚点在x轴的比例值，即符合anchorX * width的规则，例如width 100像素，anchorX=0.5f，
     * 则表示中点和指定坐标点在屏幕x轴上重合
     */
    public float getAnchorX() {
        if (marker != null) {
            return marker.getAnchorX();
        }
        // -1 signals that no marker is wrapped, outside the usual 0 to 1 anchor range.
        return -1;
    }

    /**
     * 获取锚点在y轴的比例值，即符合anchorY * height的规则，例如height 100像素，anchorY=0.5f，
     * 则表示中点和指定坐标点在屏幕y轴上重合
     */
    public float getAnchorY() {
        if (marker != null) {
            return marker.getAnchorY();
        }
        return -1;
    }

    /**
     * 获取附加的点击时弹出的信息
     */
    public Bundle getExtraInfo() {
        if (marker != null) {
            return marker.getExtraInfo();
        }
        return null;
    }

    /**
     * 获取Marker显示的地理位置
     */
    public CtripLatLng getPosition() {
        if (marker != null) {
            LatLng position = marker.getPosition();
            return CtripBaiduMapUtil.convertBaiduToAmap(position);
        }
        return null;
    }

    /**
     * 获取当前的title
     */
    public String getTitle() {
        if (marker != null) {
            return marker.getTitle();
        }
        return null;
    }

    /**
     * 移除Marker点
     */
    public void removeMarker() {
        if (marker != null) {
            marker.remove();
        }
    }

    /**
     * 设置Marker点图片锚点相对于指定地理位置的百分比位置
     */
    public void setAnchor(float x, float y) {
        if (marker != null) {
            marker.setAnchor(x, y);
        }
    }

    public void setExtraInfo(Bundle bundle) {
        if (marker != null) {
            marker.setExtraInfo(bundle);
        }
    }

    /**
     * 更换Marker图标
     */
    public void setIcon(int icon) {
        if (marker != null) {
            // icon is an Android drawable resource id; a new descriptor is created on each call.
            BitmapDescriptor icon_descriptor = BitmapDescriptorFactory.fromResource(icon);
            marker.setIcon(icon_descriptor);
        }
    }

    /**
     * 自定义View更换Marker图标
     */
    public void setIcon(View view) {
        if(marker != null) {
            // The view is rendered into a bitmap at call time, so later changes to the view do not
            // update the marker.
            BitmapDescriptor icon_descriptor = BitmapDescriptorFactory.fromView(view);
            marker.setIcon(icon_descriptor);
        }
    }

    /**
     * 设置Marker显示的地理位置
     */
    public void setPosition(CtripLatLng latLng) {
        // The conversion runs even when no marker is wrapped, and its result is then discarded.
        LatLng position = CtripBaiduMapUtil.convertAmapToBaidu(latLng);
        if (marker != null) {
            marker.setPosition(position);
        }
    }

    /**
     * 设置当前的title
     */
    public void setTitle(String title) {
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    /**
     * 将Marker置于其他Marker点的顶层
     */
    public void setToTop() {
        if (marker != null) {
            marker.setToTop();
        }
    }

    /**
     * 设置Marker覆盖物的Z轴值，值越大Z轴位置越大，覆盖关系越靠上，默认0
     */
    public void setZIndex(int zIndex) {
        if (marker != null) {
            // Narrowed to short, so values beyond -32768..32767 wrap: 40000 becomes -25536.
            marker.setZIndex((short) zIndex);
        }
    }
}
