/*
 * Manages a set of overlays on a Baidu map for subclasses that describe them as OverlayOptions.
 * addToMap first clears earlier overlays through removeFromMap, then adds a fresh option list and
 * keeps each Overlay the map returns in mOverlayList. The zoom methods fit the camera either to
 * the Marker overlays in that list or to the points from getOverlayStepsLatLng, so addToMap must
 * run before zoomToSpan can move anything. The class also holds style flags (dash, direction,
 * priority, traffic) that subclasses read while building their options.
 */
package ctrip.business.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.MapLogUtil;

public abstract class CtripBaiduOverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    /**
     * When null, addToMap, removeFromMap and every zoom method return without doing anything.
     */
    BaiduMap mBaiduMap = null;
    private List<OverlayOptions> mOverlayOptionList = null;
    /**
     * Holds the overlays actually created by the last addToMap; subclasses iterate it to match
     * clicked markers.
     */
    List<Overlay> mOverlayList = null;

    protected BaiduMap.OnPolylineClickListener mPolineClick;
    protected int displayPriority;
    protected boolean isDash;
    protected boolean isDestinationForward;
    protected boolean isFromCRN;
    protected boolean isShowDirection;
    protected boolean supportTraffic;

    /**
     * 构造函数
     *
     * @param baiduMap 该路线图层所在的BaiduMap对象
     */
    public CtripBaiduOverlayManager(BaiduMap baiduMap) {
        // The field initializers run before this body, so every one of these null checks passes.
        if (mBaiduMap == null) {
            mBaiduMap = baiduMap;
        }

        if (mOverlayOptionList == null) {
            mOverlayOptionList = new ArrayList<OverlayOptions>();
        }

        if (mOverlayList == null) {
            mOverlayList = new ArrayList<>();
        }
    }

    /**
     * 将路线图层添加到地图上
     *
     * @see {@link CtripBaiduOverlayManager#removeFromMap()}
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking duplicate overlays on the map.
        removeFromMap();

        List<OverlayOptions> optionList = getOverlayOptions();

        if (optionList != null) {
            mOverlayOptionList.addAll(optionList);
        }

        for (OverlayOptions options : mOverlayOptionList) {
            // Each option is added in its own try, so one failing option is logged and skipped
            // while the rest still reach the map.
            try {
                Overlay overlay = mBaiduMap.addOverlay(options);

                if (overlay != null) {
                    mOverlayList.add(overlay);
                }
            } catch (Throwable e) {
                MapLogUtil.logCatchBaiduSdkCrash(e, "", "");
            }
        }
    }

    /**
     * 保存指定Overlay的列表
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Subclasses return the points that zoomToSpanWithPadding should fit; the default null makes
     * that method do nothing.
     */
    public List<LatLng> getOverlayStepsLatLng() {
        return null;
    }

    /**
     * 将路线图层从地图上移除
     *
     * @see {@link CtripBaiduOverlayManager#addToMap()}
     */
    public final void removeFromMap() {
        if (mBaiduMap == null) {
            return;
        }

        // Both lists are cleared even if a removal throws.
        try {
            for (Overlay overlay : mOverlayList) {
                overlay.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /**
     * 移动视角缩放地图使所有Overlay都在合适的视野内
     * <p>
     * 注： 该方法只对Marker类型的overlay有效
     */
    public void zoomToSpan() {
        // Fits only Marker overlays, since polylines may hold too many points. If the list has no
        // marker, the map status is left unchanged.
        if (mBaiduMap == null) {
            return;
        }
        try {
            if (mOverlayList.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                boolean isAllPolyLine = true;
                for (Overlay overlay : mOverlayList) {
                    // polyline 中的点可能太多，只按marker 缩放
                    if (overlay instanceof Marker) {
                        builder.include(((Marker) overlay).getPosition());
                        isAllPolyLine = false;
                    }
                }
                if (!isAllPolyLine) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits every point from getOverlayStepsLatLng, ignoring markers. The four padding values go
     * straight to newLatLngBounds; an empty or null list leaves the map unchanged.
     */
    public void zoomToSpanWithPadding(int left, int top, int right, int bottom) {
        if (mBaiduMap == null) {
            return;
        }

        List<LatLng> stepsLatLngList = getOverlayStepsLatLng();
        if (stepsLatLngList == null) return;

        try {
            if (stepsLatLngList.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                Iterator<LatLng> iter = stepsLatLngList.iterator();
                LatLng nextLL = null;
                while (iter.hasNext()) {
                    nextLL = iter.next();
                    builder.include(nextLL);
                }
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), left, top, right, bottom));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动视角缩放地图使所有Overlay都在合适的视野内
     * <p>
     * 注： 该方法只对Marker类型的overlay有效
     * <p>
     * 该方法添加一个视野在缩放过程中改变的动画效果。
     *
     * @param duration 缩放过程时长
     */
    public void zoomToSpan(int duration) {
        if (mBaiduMap == null) {
            return;
        }
        if (duration <= 0) {
            zoomToSpan();
            return;
        }
        if (mOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Iterator<Overlay> iter = mOverlayList.iterator();
            boolean hasMarker = false;
            // polyline 中的点可能太多，只按marker 缩放
            while (iter.hasNext()) {
                Overlay overlay = iter.next();
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                    hasMarker = true;
                }
            }
            if (hasMarker) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()), duration);
            }
        }
    }

    /**
     * 设置 PolyLine 点击事件
     *
     * @param listener 监听器
     */
    public void setPolineClick(BaiduMap.OnPolylineClickListener listener) {
        this.mPolineClick = listener;
    }

    public boolean isSupportTraffic() {
        return supportTraffic;
    }

    public void setSupportTraffic(boolean supportTraffic) {
        this.supportTraffic = supportTraffic;
    }

    public boolean isShowDirection() {
        return isShowDirection;
    }

    public void setShowDirection(boolean showDirection) {
        this.isShowDirection = showDirection;
    }

    /**
     * 设置默认的图层标识
     *
     * @param displayPriority
     */
    public void setDisplayPriority(int displayPriority) {
        this.displayPriority = displayPriority;
    }

    public int getDisplayPriority() {
        return this.displayPriority;
    }

    public boolean isDash() {
        return isDash;
    }

    public void setDash(boolean dash) {
        this.isDash = dash;
    }

    public boolean isDestinationForward() {
        return isDestinationForward;
    }

    public void setDestinationForward(boolean destinationForward) {
        this.isDestinationForward = destinationForward;
    }

    public void setFromCRN(boolean fromCRN) {
        this.isFromCRN = fromCRN;
    }

    /**
     * Picks the forward or reverse arrow asset from isDestinationForward for direction-mode
     * polylines.
     */
    public BitmapDescriptor getCustomTexture() {
        if (isDestinationForward()) {
            return BitmapDescriptorFactory.fromAsset("route_arrow.png");
        } else {
            return BitmapDescriptorFactory.fromAsset("route_arrow_reverse.png");
        }
    }

    /**
     * Builds a list in a fixed order: the direction arrow, then the smooth, slow and congestion
     * route assets.
     */
    public List<BitmapDescriptor> getCustomTextureList() {
        ArrayList<BitmapDescriptor> textures = new ArrayList<BitmapDescriptor>();
        if (isDestinationForward()) {
            textures.add(BitmapDescriptorFactory.fromAsset("route_arrow.png"));
        } else {
            textures.add(BitmapDescriptorFactory.fromAsset("route_arrow_reverse.png"));
        }
        textures.add(BitmapDescriptorFactory.fromAsset("route_smooth.png"));
        textures.add(BitmapDescriptorFactory.fromAsset("route_slow.png"));
        textures.add(BitmapDescriptorFactory.fromAsset("route_congestion.png"));

        return textures;
    }
}
