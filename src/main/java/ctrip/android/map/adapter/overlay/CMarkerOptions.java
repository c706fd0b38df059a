/*
 * Holds the options for a map marker: position, angle, offset, collision and accessibility
 * settings, and animation. It also holds runtime-only objects: a view, a bitmap, click listeners
 * and a descriptor. Fields marked @JSONField(serialize = false) are left out of fastjson output,
 * and the transient ones are also skipped by Java serialization. clearSelfCache and onDestroy hand
 * cleanup to the marker view when it is a CRNAdapterMapMarkerView; onDestroy also drops the view
 * reference.
 */
package ctrip.android.map.adapter.overlay;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.android.map.adapter.crn.CRNAdapterMapMarkerView;
import ctrip.android.map.adapter.model.CMarkerDirection;

import java.io.Serializable;

import unnamed.AdapterLatLng;
import unnamed.CAdapterMarkerClickListener;
import unnamed.CAdapterMarkerDescriptor;
import unnamed.CAdapterMarkerLongClickListener;
import unnamed.CAdapterMarkerOffset;

public class CMarkerOptions extends COverlayOptions implements Serializable {
    private AdapterLatLng coordinate;

    /**
     * Defaults to 0 and is stored without any range normalization.
     */
    private float angle;

    private CAdapterMarkerOffset offset;
    private boolean poiCollided;

    private String accessibilityDescription;

    private boolean internalPointerEventNone;

    /**
     * Starts at 0 explicitly, and any int is accepted by setAnimation.
     */
    private int animation = 0;

    /**
     * Left out of fastjson output but not transient, unlike the fields below.
     */
    @JSONField(serialize = false)
    private CMarkerDirection direction;

    /**
     * Both this field and markerIcon are transient and excluded from JSON, so they exist only on
     * the live instance and are null on any deserialized copy.
     */
    @JSONField(serialize = false)
    private transient View markerView;


    @JSONField(serialize = false)
    private transient Bitmap markerIcon;

    /**
     * The listeners follow the same rule. Their accessors have no "get" prefix, so tools that find
     * properties through getter names do not see them.
     */
    @JSONField(serialize = false)
    private transient CAdapterMarkerClickListener internalClickListener;
    @JSONField(serialize = false)
    private transient CAdapterMarkerLongClickListener internalLongClickListener;

    @JSONField(serialize = false)
    private transient CAdapterMarkerDescriptor cMarkerDescriptor;


    /**
     * Only runs the COverlayOptions constructor. Every field starts at its default: animation 0,
     * booleans false, references null.
     */
    public CMarkerOptions() {
        super();
    }

    public AdapterLatLng getCoordinate() {
        return coordinate;
    }

    public float getAngle() {
        return angle;
    }

    public CAdapterMarkerOffset getOffset() {
        return offset;
    }

    public boolean isPoiCollided() {
        return poiCollided;
    }

    public String getAccessibilityDescription() {
        return accessibilityDescription;
    }

    public int getAnimation() {
        return animation;
    }

    public CMarkerDirection getDirection() {
        return direction;
    }

    public View getMarkerView() {
        return markerView;
    }

    public Bitmap getMarkerIcon() {
        return markerIcon;
    }

    public CAdapterMarkerLongClickListener internalLongClickListener() {
        return internalLongClickListener;
    }

    public CAdapterMarkerClickListener internalClickListener() {
        return internalClickListener;
    }

    public CAdapterMarkerDescriptor getCMarkerDescriptor() {
        return cMarkerDescriptor;
    }

    public void setCoordinate(AdapterLatLng coordinate) {
        this.coordinate = coordinate;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setOffset(CAdapterMarkerOffset offset) {
        this.offset = offset;
    }

    public void setPoiCollided(boolean poiCollided) {
        this.poiCollided = poiCollided;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public void setDirection(CMarkerDirection direction) {
        this.direction = direction;
    }

    public void setInternalPointerEventNone(boolean require) {
        this.internalPointerEventNone = require;
    }

    public void setAccessibilityDescription(String accessibilityDescription) {
        this.accessibilityDescription = accessibilityDescription;
    }

    public void setMarkerView(View markerView) {
        this.markerView = markerView;
    }

    public void setMarkerIcon(Bitmap markerIcon) {
        this.markerIcon = markerIcon;
    }

    public void setInternalLongClickListener(CAdapterMarkerLongClickListener listener) {
        this.internalLongClickListener = listener;
    }

    public void setInternalClickListener(CAdapterMarkerClickListener internalClickListener) {
        this.internalClickListener = internalClickListener;
    }

    public void setCMarkerDescriptor(CAdapterMarkerDescriptor cMarkerDescriptor) {
        this.cMarkerDescriptor = cMarkerDescriptor;
    }

    public boolean isInternalPointerEventNone() {
        return this.internalPointerEventNone;
    }

    /**
     * Acts only when the view is a CRNAdapterMapMarkerView, calling onRemoveSelf; a null or other
     * view is ignored. Unlike onDestroy, the view reference is kept.
     */
    public void clearSelfCache() {
        if (getMarkerView() instanceof CRNAdapterMapMarkerView) {
            ((CRNAdapterMapMarkerView) getMarkerView()).onRemoveSelf();
        }
    }

    /**
     * Calls onDestroy on a CRNAdapterMapMarkerView, then sets markerView to null whatever its
     * type. After that, getMarkerView returns null and clearSelfCache does nothing.
     */
    public void onDestroy() {
        if (getMarkerView() instanceof CRNAdapterMapMarkerView) {
            ((CRNAdapterMapMarkerView) getMarkerView()).onDestroy();
        }
        setMarkerView(null);
    }


}
