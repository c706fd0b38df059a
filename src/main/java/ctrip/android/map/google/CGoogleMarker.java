/*
 * Draws a map marker inside a web-based map view by sending script commands (addMarker,
 * updateMarker, removeMarker, bringMarkerToFront) that carry the marker's uuid. buildParams turns
 * the icon into a base64 PNG, converts the coordinate for the Google map type, computes a
 * dip-sized box and an anchor point, and fastjson serializes the result into the script call. The
 * add, update and remove paths also keep the view's marker set and selection state in step with
 * the script. A Builder collects the view, model, callback and bundle, and build() reads the
 * view's product name, so the view must be set first.
 */
package ctrip.android.map.google;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BitmapDescriptor;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.model.MapType;
import ctrip.foundation.util.BitmapUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.Serializable;

import unnamed.MapLatLngConverter;
import unnamed.MapColorUtils;
import unnamed.MapEventCallback;

public class CGoogleMarker extends CtripMapMarker {
    /**
     * Holds the markerId given to the constructor; buildParams sends it as the infoWindow field of
     * the script params.
     */
    public String infoWindow2;
    /**
     * Target of every script call; reset() sets it to null, after which the null-guarded methods
     * do nothing.
     */
    public CGoogleMapView mapView;

    public static class Builder {
        public CtripMapMarkerModel model;
        public MapEventCallback<CGoogleMarker> callback;
        public CGoogleMapView mapView;
        public Bundle bundle;
        public String markerId;

        /**
         * Writes the view's product name into the model before constructing, so both mapView and
         * model must be set or this throws NullPointerException.
         */
        public CGoogleMarker build() {
            this.model.productName = mapView.getProductName();
            return new CGoogleMarker(this.mapView, this.markerId, this.model, this.callback, this.bundle);
        }

        public Builder setMapView(CGoogleMapView mapView) {
            this.mapView = mapView;
            return this;
        }

        public Builder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder setModel(CtripMapMarkerModel model) {
            this.model = model;
            return this;
        }

        public Builder setCallback(MapEventCallback<CGoogleMarker> callback) {
            this.callback = callback;
            return this;
        }
    }

    public CGoogleMarker(CGoogleMapView mapView, String markerId, CtripMapMarkerModel model, MapEventCallback<CGoogleMarker> callback, Bundle bundle) {
        // The superclass constructor does not receive markerId; it is kept only in infoWindow2.
        super(model, callback, bundle);
        this.infoWindow2 = markerId;
        this.mapView = mapView;
    }

    public void reset() {
        // Removal runs first, while mapView is still set, because it needs the view to send the
        // script call; afterwards getCoordinate returns null.
        removeFromMap();
        this.viewBased = false;
        this.model = null;
        if (this.mapView != null) {
            this.mapView = null;
        }
    }

    @Override
    public void release() {
        // Needs both a view and a non-empty uuid; otherwise nothing is sent and the added and
        // bubble flags keep their values.
        if (this.mapView != null && !TextUtils.isEmpty(this.uuid)) {
            this.mapView.executeJS("removeMarker('" + this.uuid + "');");
            this.mapView.removeMarkerFromSet(this);
            this.mapView.clearSelectedMarker(this);
            this.viewBased = false;
            this.added = false;
            this.bubbleVisible = false;
        }
    }

    public CtripMapLatLng getCoordinate() {
        return this.model != null ? this.model.mCoordinate : null;
    }

    @Override
    public void recycle() {
        // Frees nothing here: it raises this marker above the others in the script, addressed by
        // its uuid.
        bringMarkerToFront2(this.uuid);
    }

    public final void bringMarkerToFront2(String markerId) {
        if (this.mapView != null && !TextUtils.isEmpty(markerId)) {
            this.mapView.executeJS("bringMarkerToFront('" + markerId + "');");
        }
    }

    @Override
    public void showBubble() {
        super.showBubble();
        // The bubble is drawn as a marker of its own; this method adds it only when it is a
        // CGoogleMarker.
        if (this.getBubbleMarker() instanceof CGoogleMarker) {
            ((CGoogleMarker)this.getBubbleMarker()).addToMap();
        }
    }

    @Override
    public void hideBubble() {
        super.hideBubble();
        // Releasing the bubble removes it from the script, from the view's marker set and from the
        // selection.
        if (this.getBubbleMarker() != null) {
            ((CGoogleMarker)this.getBubbleMarker()).release();
        }
    }

    @Override
    public void onBubbleChanged(boolean isSelected) {
        // Stores the selection in the model and rebuilds the marker through updateModel, so the
        // icon, offset direction and anchor are recomputed for the new state.
        if (this.model != null && this.mapView != null) {
            this.model.isSelected = isSelected;
            this.updateModel(this.model);
        }
    }

    /**
     * Returns null when there is no model or coordinate, when createIcon gives nothing, or when
     * coordinate conversion fails. Otherwise it fills id, image data, size, info window,
     * coordinate, zIndex and anchor, and it overwrites model.mCoordinate with the converted value.
     */
    public final MapMarkerParams buildParams(View icon) {
        if (this.model != null && this.model.mCoordinate != null) {
            BitmapDescriptor bd = this.createIcon(icon);
            if (bd == null) {
                LogUtil.d("CMapMarker", "BitmapDescriptor is null, return null");
                return null;
            }
            Bitmap scaledBitmap = bd.getBitmap();
            // The pixel size is kept in fields; the script receives it in dip.
            this.markerHeight = scaledBitmap.getHeight();
            this.markerWidth = scaledBitmap.getWidth();
            String sResult = BitmapUtil.bitmapToBase64(scaledBitmap);
            try {
                // The bitmap is already encoded to base64, so the descriptor can be recycled here;
                // a failure is only logged.
                bd.recycle();
            } catch (Exception e) {
                LogUtil.d("CMapMarker", "bitmapDescriptor recycle exception");
                e.printStackTrace();
            }
            CGoogleMarker.MapMarkerParams params = new CGoogleMarker.MapMarkerParams();
            params.id = this.uuid;
            params.data = "data:image/png;base64," + sResult;
            CGoogleMapView.MapSizeParams ms = new CGoogleMapView.MapSizeParams();
            // Example: a 90x120 px bitmap at density 3 gives a 30x40 dip size.
            ms.width = Math.round(this.markerWidth / this.density);
            ms.height = Math.round(this.markerHeight / this.density);
            params.size = ms;
            params.infoWindow = this.infoWindow2;
            CGoogleMapView.MapLatLngParams coord = new CGoogleMapView.MapLatLngParams();
            this.model.mCoordinate = MapLatLngConverter.convertCoordinateWithLocation(this.model.mCoordinate, MapType.GOOGLE);
            if (this.model.mCoordinate == null) {
                return null;
            } else {
                coord.lat = this.model.mCoordinate.getLatitude();
                coord.lng = this.model.mCoordinate.getLongitude();
                params.coordinate = coord;
                params.zIndex = this.model.displayLevel;
                // A CGoogleMarker bubble gets this marker's dip height as its anchorY, which its
                // own showInfoWindow branch below uses to sit above this marker.
                if (this.getBubbleMarker() != null && this.getBubbleMarker() instanceof CGoogleMarker) {
                    ((CGoogleMarker)this.getBubbleMarker()).anchorY = ms.height;
                }
                // Converted from pixels to dip and subtracted from anchor.x in every branch at the
                // end.
                float finalXOffset = (float)MapColorUtils.pixelToDip(this.model.xOffset);
                // Selection picks its own direction: DOWN lifts the anchor by the full icon
                // height, CENTER by half, and any other direction by nothing.
                CtripMapMarkerModel.MarkerOffsetDirection dir = !this.isSelected() ? this.model.offsetDirection : this.model.selectedOffsetDirection;
                int heightOffset;
                switch (dir) {
                    case DOWN:
                        heightOffset = ms.height;
                        break;
                    case CENTER:
                        heightOffset = ms.height / 2;
                        break;
                    default:
                        heightOffset = 0;
                        break;
                }
                int finalYOffset = this.model.yOffset;
                // -19762 marks an unset offset
                if (finalYOffset == -19762) {
                    finalYOffset = 0;
                }

                // Anchor fractions: a model anchor with at least two values is used for every card
                // type except the two travel types, which use it only when selected and otherwise
                // use bottom-centre (0.5, 1.0).
                float[] figure = null;
                CtripMapMarkerModel.MarkerCardType cardType = this.model.mCardType;
                float[] oAnchor;
                if (cardType == CtripMapMarkerModel.MarkerCardType.COMPOUND && this.model.anchor != null && this.model.anchor.length >= 2) {
                    oAnchor = this.model.anchor;
                    figure = new float[]{oAnchor[0], oAnchor[1]};
                }

                if (this.model.anchor != null && this.model.anchor.length >= 2) {
                    oAnchor = this.model.anchor;
                    figure = new float[]{oAnchor[0], oAnchor[1]};
                }

                if (cardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_AGG_SPOT || cardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_ORDERED_POINT) {
                    if (this.model.isSelected && this.model.anchor != null && this.model.anchor.length >= 2) {
                        oAnchor = this.model.anchor;
                        figure = new float[]{oAnchor[0], oAnchor[1]};
                    } else {
                        figure = new float[]{0.5F, 1.0F};
                    }
                }

                Anchor anchor = new Anchor();
                // Example: size 30x40, fractions (0.5, 1.0), direction DOWN and an unset yOffset
                // give x = 15 and y = 40 - (40 + 0 + 6) = -6.
                if (figure != null && figure.length >= 2) {
                    anchor = new Anchor();
                    anchor.x = (float)ms.width * figure[0];
                    anchor.y = (float)ms.height * figure[1] - (float)(heightOffset + finalYOffset + 6);
                } else {
                    anchor = new Anchor();
                    // Integer division: a width of 31 gives x = 15.
                    anchor.x = (float)(ms.width / 2);
                    anchor.y = (float)ms.height - (float)(heightOffset + finalYOffset + 6);
                }

                // A marker shown as an info window ignores the fractions, direction and yOffset
                // above and takes its height from anchorY, set by its parent: anchorY 40 and a
                // 20-dip bubble, non-IBU, give y = 20 + round(40*0.65 - 5) = 41.
                if (this.showInfoWindow) {
                    anchor = new Anchor();
                    anchor.x = (float)(ms.width / 2);
                    int bubbleHeight = ms.height;
                    int bubbleOffset;
                    if (this.model.isAppTypeIBU) {
                        bubbleOffset = Math.round(this.anchorY * 0.75F - 3.0F);
                    } else {
                        bubbleOffset = Math.round(this.anchorY * 0.65F - 5.0F);
                    }

                    anchor.y = (float)(bubbleHeight + bubbleOffset);
                }

                anchor.x -= finalXOffset;
                params.anchor = anchor;
                return params;
            }
        } else {
            return null;
        }
    }

    public MapMarkerParams createParams() {
        // Dereferences mapView, so it must not be called after reset().
        this.checkBizType();
        MapMarkerParams params = null;
        if (this.model != null && this.model.markerView != null) {
            // A model view is passed to createIcon when present; otherwise null is passed.
            params = this.buildParams(this.model.markerView);
        } else {
            params = this.buildParams(null);
        }

        return params;
    }

    @Deprecated
    @Override
    public void addToMap() {
        // The marker is registered with the view and marked added even when params could not be
        // built; in that case no script call is made.
        if (this.mapView != null) {
            this.checkBizType();
            CGoogleMarker.MapMarkerParams params = this.createParams();
            if (params != null) {
                this.mapView.executeJS("addMarker(" + JSON.toJSONString(params) + ");");
            }

            this.mapView.addMarkerInternal(this);
            this.added = true;
        }
    }

    public final void checkBizType() {
        // Only the view's first check can show the toast, because the flag is cleared on every
        // call; it also needs a test environment, a model with a coordinate and an empty bizType.
        if (this.mapView.isFirstAddMarker() && this.model != null && this.model.mCoordinate != null && StringUtil.isEmpty(this.mapView.getBizType()) && Env.isTestEnv()) {
            Toast.makeText(this.mapView.getContext(), "bizType is empty", Toast.LENGTH_SHORT).show();
        }

        this.mapView.setFirstAddMarker(false);
    }

    public final void removeFromMap() {
        // Same sequence as release(): script removal, then the view's set and selection, then the
        // local flags.
        if (this.mapView != null && !TextUtils.isEmpty(this.uuid)) {
            this.mapView.executeJS("removeMarker('" + this.uuid + "');");
            this.mapView.removeMarkerFromSet(this);
            this.mapView.clearSelectedMarker(this);
            this.viewBased = false;
            this.added = false;
            this.bubbleVisible = false;
        }
    }

    public void updateModel(CtripMapMarkerModel newModel) {
        // The model is replaced even when params cannot be built. On success the view's set entry
        // is swapped by removing it by uuid and adding it again, and a selected marker is brought
        // to the front.
        if (this.mapView != null && newModel != null) {
            this.model = newModel;
            MapMarkerParams params = null;
            if (newModel.markerView != null) {
                params = this.buildParams(newModel.markerView);
            } else {
                params = this.buildParams(null);
            }

            if (params != null) {
                // Sent only when params were built. The final refreshMarkerSelection call runs either way.
                this.mapView.executeJS("updateMarker(" + JSON.toJSONString(params) + ");");
                this.mapView.removeMarkerById(this.uuid);
                this.mapView.addMarkerToSet(this);
                if (this.model.isSelected) {
                    this.recycle();
                }
            }

            this.mapView.refreshMarkerSelection(this);
        }
    }

    /**
     * Anchor point in dip within the icon box, with x from the left edge and y from the top, as
     * the width*fraction arithmetic shows.
     */
    public static class Anchor implements Serializable {
        public float x;
        public float y;
    }

    /**
     * Payload that fastjson serializes for addMarker and updateMarker; the field names become the
     * JSON keys the script reads.
     */
    public static class MapMarkerParams implements Serializable {
        public String id;
        public String data;
        public CGoogleMarker.Anchor anchor;
        public CGoogleMapView.MapSizeParams size;
        public String infoWindow;
        public CGoogleMapView.MapLatLngParams coordinate;
        public int zIndex;
    }
}
