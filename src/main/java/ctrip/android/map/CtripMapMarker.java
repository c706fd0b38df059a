/*
 * Wraps one map marker's model and builds what the Baidu map SDK needs to show it: a bitmap icon,
 * marker options, an overlay, or an info window that carries a bubble. Callers set the model,
 * build a descriptor with createDefaultIcon or createIcon (both go through buildIcon to the icon
 * or card view builders), then pass it to addToMap, which adds an overlay or shows an info window,
 * or to buildOptions, which returns options without adding anything. Sizes measured along the way
 * (icon width and height, the bubble's anchorY, the info window's half width and height) are
 * shared state that adjustMapForInfoWindow later reads from the bubble marker to pan the map so
 * the bubble fits on screen. Clicks, drags and unselection are passed to the listener fields when
 * those are set.
 */
package ctrip.android.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import ctrip.android.map.CtripMapMarkerModel.MarkerCardType;
import ctrip.android.map.CtripMapMarkerModel.MarkerIconType;
import ctrip.android.map.CtripMapMarkerModel.MarkerOffsetDirection;
import ctrip.android.map.CtripMapMarkerModel.MarkerType;
import ctrip.android.map.model.MapType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.UUID;

import unnamed.MapEventCallback;
import unnamed.MapLifecycleCallback;
import unnamed.ViewIds5;
import unnamed.MapLogUtil;
import unnamed.MapLatLngConverter;

/**
 * All fields are public, so flags such as added and bubbleVisible and the measured sizes can be
 * changed from outside as well as by the methods below.
 */
public class CtripMapMarker implements MapMarker {

    private static final String TAG = "CMapMarker";

    /**
     * The Baidu overlay stored by addToMap or setMarker. addToMap sets it to null when the marker
     * is shown as an info window, because no overlay is made in that case.
     */
    public Marker marker;
    /**
     * A new random value for each instance, created when the object is built and returned by
     * getUuid. Two markers built from the same model still get different values.
     */
    public String uuid = UUID.randomUUID().toString();

    public CtripMapMarkerModel model;
    public Bundle extraInfo;
    /**
     * Stays -1 until addToMap or buildOptions reads the icon bitmap's pixel size. The anchor math
     * then divides by these values.
     */
    public int markerHeight = -1;
    public int markerWidth = -1;
    public boolean reservedFlag;
    public boolean auxiliaryFlag;
    public boolean spareFlag;
    public String text;
    public boolean extraFlag;
    /**
     * Screen density from the shared application context. The constructor replaces a value of 0 or
     * less with 2.0.
     */
    public float density = 0;
    /**
     * Set on a bubble marker by its owner's addToMap or buildOptions, from the owner's icon
     * height. The bubble uses it for its info window's vertical offset, and adjustMapForInfoWindow
     * uses it when checking the top margin.
     */
    public int anchorY;
    /**
     * Passed as the second argument to BaiduMap.showInfoWindow when this marker is shown as an
     * info window, and returned by isClickable.
     */
    public boolean clickable = true;
    public boolean infoWindowEnabled;
    public CtripMapMarker linkedMarker;
    /**
     * setBubble sets this on the bubble. It makes addToMap show an info window built from a marker
     * view instead of adding an icon overlay.
     */
    public boolean showInfoWindow;
    /**
     * Only a flag. showBubble and setBubbleVisible change it only when a bubble marker exists,
     * while hideBubble and dismissBubble always clear it.
     */
    public boolean bubbleVisible;
    /**
     * The grow animation is requested when animateOnAdd or animateOnShow is true and
     * animationSuppressed is false.
     */
    public boolean animateOnAdd;
    public boolean animationSuppressed;
    /**
     * Set by buildIcon to whether a caller-supplied view was passed in.
     */
    public boolean viewBased;
    public boolean animateOnShow;
    /**
     * Set to true by addToMap once its inputs pass the checks, and by createInfoWindow, even
     * though createInfoWindow does not show the window.
     */
    public boolean added;

    /**
     * Set by setBubble. Most bubble code reads it through getBubbleMarker.
     */
    public CtripMapMarker bubbleMarker;
    public MapEventCallback markerListener;
    /**
     * These three are filled when this marker is turned into an info window. infoWindowCenterWidth
     * is half the measured view width. adjustMapForInfoWindow reads them from the bubble marker.
     */
    public InfoWindow infoWindow;
    public int infoWindowCenterWidth;
    public int infoWindowHeight;
    /**
     * Only notifyUnSelected uses this. It is separate from markerListener, which gets clicks and
     * drags.
     */
    public MapLifecycleCallback selectionListener;

    /** The caller's id of this marker, for findMarkerByIdentify. */
    public String identify;
    /** The caller's tag of the item this marker was made from. */
    public Object tag;
    /** Whether tapping may select this marker. */
    public boolean selectable = true;
    /** Whether the marker's bubble may show. */
    public boolean bubbleEnabled = true;
    /** Set once the bubble has been added with the marker. */
    public boolean bubbleShown;
    /** This marker is the bubble of another marker. */
    public boolean isBubble;
    /** Whether the marker may join a cluster. */
    public boolean clusterable;
    /** Kept when the map's markers are cleared. */
    public boolean keepOnClear;
    /** Reset when the map's lines are cleared (a marker that belongs to a line). */
    public boolean resetOnLineClear;
    /** The marker placed halfway along an arc line. */
    public boolean isArcLineMarker;
    /** The marker shows a direction (it is turned to the line's heading). */
    public boolean isDirectionMarker;
    /** The marker belongs to a route and goes with it. */
    public boolean attachedToRoute;
    /** Selecting this marker leaves the previously selected one selected. */
    public boolean keepOtherSelected;
    /** The marker is a callout (a bubble-like label) rather than a place. */
    public boolean isCallout;
    /** The marker may be moved by the user. */
    public boolean isMovable;


    /**
     * marker 的构造参数
     */
    public CtripMapMarker(CtripMapMarkerModel model,
                          MapEventCallback callback, Bundle extraInfo) {
        this.model = model;
        this.markerListener = callback;
        this.extraInfo = extraInfo;
        // The shared application context supplies the density. A value of zero or less falls back
        // to 2.0.
        density = FoundationContextHolder.context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 2.0f;
        }
    }

    /**
     * Used on the info-window view, or on its action texts, so that a tap is reported through
     * notifyMarkerClick with this instance as the marker.
     */
    public View.OnClickListener markerClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMarkerClick(CtripMapMarker.this);
                }
            };

    /**
     * Given to the whole info-window view when the action text has content, so a tap outside the
     * action texts reports no click.
     */
    public View.OnClickListener emptyClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            };


    /**
     * Forwards the marker it is given, which need not be this instance. It does nothing when no
     * markerListener is set.
     */
    public void notifyDragStart(CtripMapMarker marker) {
        if (markerListener != null) {
            markerListener.onMarkerDragStart(marker);
        }
    }


    /**
     * Reports to selectionListener only. It does nothing when that listener is null.
     */
    public void notifyUnSelected(CtripMapMarker marker) {
        if (selectionListener != null) {
            selectionListener.unSelected(marker);
        }
    }
    public void release() {

    }

    /**
     * The bubble gets the same coordinate object as this marker, so both point at one position.
     * showInfoWindow makes the bubble's own addToMap show it as an info window. A null bubble or a
     * missing model on this marker is ignored, and bubble.model must be non-null.
     */
    public void setBubble(CtripMapMarker bubble) {
        if(bubble == null || this.model == null){
            return;
        }
        bubble.model.mCoordinate = this.model.mCoordinate;
        bubble.showInfoWindow = true;
        bubbleMarker = bubble;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setModel(CtripMapMarkerModel model) {
        this.model = model;
    }

    public void recycle() {}

    /**
     * Only sets the flag. Without a prior setBubble it logs an error and leaves bubbleVisible
     * unchanged.
     */
    public void showBubble() {
        if (getBubbleMarker() == null) {
            LogUtil.e(TAG,  "the bubble marker is null,you need to setBubble first");
            return;
        }
        bubbleVisible = true;
    }

    public void setBubbleVisible(boolean visible) {
        if (getBubbleMarker() == null) {
            LogUtil.e(TAG, "the bubble marker is null,you need to setBubble first");
            return;
        }
        bubbleVisible = visible;
    }

    public void onBubbleChanged(final boolean visible) {
    }
    /**
     * True only when the model asks for updateViewWhileSelected and the marker is either one of
     * the icon styles or an aggregate card. With no model it returns false.
     */
    public boolean shouldUpdateViewOnSelect() {
        if (model == null) return false;
        if (model.updateViewWhileSelected && (isIconStyle() || isAggregateCard())) {
            return true;
        }
        return false;
    }

    /**
     * Puts the marker on the map view it was made for. The map kinds' markers (BaiduMarkerItem,
     * CGoogleMarker) do this; a plain marker belongs to no map view and has nothing to add to.
     */
    public void addToMap() {
    }

    public Marker addToMap(BaiduMap mBaiduMap, BitmapDescriptor bitmapDescriptor) {
        // The model must be set, since model.mCoordinate is read in the check below. When any
        // check fails, the method returns null and neither added nor marker changes.
        Marker baiduMaker = null;

        if (mBaiduMap != null && bitmapDescriptor != null
                && model.mCoordinate != null) {
            final MarkerOptions baiduMarkerOption = new MarkerOptions();
            // The stored coordinate is converted to the Baidu coordinate system. If conversion
            // returns null, the method stops before anything is added.
            CtripMapLatLng ctripMapLatLng = MapLatLngConverter
                    .convertCoordinateWithLocation(model.mCoordinate,
                            MapType.BAIDU);
            if (ctripMapLatLng == null) {
                return null;
            }
            double lat = ctripMapLatLng.getLatitude();
            double lng = ctripMapLatLng.getLongitude();
            final LatLng latLng = new LatLng(lat, lng);

            baiduMarkerOption.icon(bitmapDescriptor).position(latLng)
                    .rotate((float)model.angle).extraInfo(extraInfo);

            // The bitmap's pixel size must be read before the anchor code below, which divides by
            // markerWidth and markerHeight.
            markerHeight = bitmapDescriptor.getBitmap().getHeight();
            markerWidth = bitmapDescriptor.getBitmap().getWidth();

            if (getBubbleMarker() != null) {
                // The bubble sits over the full icon height when this marker is selected or a POI
                // icon, and otherwise over 62% of it. For example, a 100 px icon gives anchorY 100
                // or 62.
                getBubbleMarker().anchorY = (isSelected() || model.mIconType == MarkerIconType.POI) ? markerHeight : Math.round(markerHeight * 0.62f);
            }

            // The selected and unselected states each have their own offset direction on the
            // model.
            final MarkerOffsetDirection offsetDir = isSelected() ? model.selectedOffsetDirection : model.offsetDirection;
            float offset = 0.5F;
            if (model.mCardType == MarkerCardType.MULTI_POI_HEAT && !model.isSelected) {
                // Unselected multi-POI heat cards move the horizontal anchor left. For example, if
                // 7 dp is 21 px and the icon is 210 px wide, offset = 0.5 - 0.1 + 0.03 = 0.43.
                offset = 0.5f - (float)DeviceUtil.getPixelFromDip(7f) / markerWidth + 0.03f;
            }
            // CENTER puts the point at the icon's vertical middle, UP at its bottom edge (the icon
            // sits above the point) and DOWN at its top edge. Any other direction keeps the SDK's
            // default anchor.
            switch (offsetDir) {
                case CENTER:
                    baiduMarkerOption.anchor(offset, 0.5F);
                    break;

                case UP:
                    baiduMarkerOption.anchor(offset, 1.0F);
                    break;

                case DOWN:
                    baiduMarkerOption.anchor(offset, 0.0F);
                    break;

                default:
                    break;
            }

            // model.yOffset is in dp and is converted to pixels, except that -19762 gives 0. ICON
            // markers anchored UP get an extra 5.5 dp. xOffset is passed without conversion.
            int yOffset = (model.yOffset != -19762) ? DeviceUtil.getPixelFromDip(model.yOffset) : 0;
            baiduMarkerOption.xOffset(model.xOffset);
            baiduMarkerOption.yOffset((model.mType == MarkerType.ICON &&
                    offsetDir == MarkerOffsetDirection.UP) ? yOffset + DeviceUtil.getPixelFromDip(5.5F) : yOffset);

            // Each anchor call below replaces the earlier one, so for WORDS cards the dot
            // direction overrides the offset direction. For example, with DOWN, if 4.5 dp is 9 px
            // and the icon is 90 px tall, the anchor is (0.5, 0.9).
            if (model.mCardType == MarkerCardType.WORDS) {
                switch (model.dotDirection) {
                    case DOWN:
                        baiduMarkerOption.anchor(0.5f, 1.0f - ((float)DeviceUtil.getPixelFromDip(4.5f)/ (float)markerHeight));
                        break;
                    case UP:
                        baiduMarkerOption.anchor(0.5f, ((float)DeviceUtil.getPixelFromDip(4.5f)/(float)markerHeight)*0.9f);
                        break;
                    case LEFT:
                        baiduMarkerOption.anchor(((float)DeviceUtil.getPixelFromDip(4.5f)/(float)markerWidth), ((float)DeviceUtil.getPixelFromDip(9f)/(float)markerHeight)*0.9f);
                        break;
                    case RIGHT:
                        baiduMarkerOption.anchor(1.0f-((float)DeviceUtil.getPixelFromDip(4.5f)/(float)markerWidth), ((float)DeviceUtil.getPixelFromDip(9f)/(float)markerHeight)*0.9f);
                        break;
                    case NONE:
                        baiduMarkerOption.anchor(0.5f, 0.5f);
                        break;
                    default:
                        break;
                }
            }

            if (model.mCardType == MarkerCardType.COMPOUND && model.anchor != null) {
                    baiduMarkerOption.anchor(model.anchor[0], model.anchor[1]);

            }

            // An explicit model.anchor, a two-element array holding x then y, overrides every
            // anchor set above for all card types.
            if (model.anchor != null) {
                baiduMarkerOption.anchor(model.anchor[0], model.anchor[1]);
            }

            // Travel spot and ordered-point cards always use bottom-centre when unselected, even
            // when model.anchor is set. When selected, they use model.anchor if it exists.
            if (model.mCardType == MarkerCardType.TRAVEL_AGG_SPOT || model.mCardType == MarkerCardType.TRAVEL_ORDERED_POINT) {
                if (model.isSelected) {
                    if (model.anchor != null) {
                        baiduMarkerOption.anchor(model.anchor[0], model.anchor[1]);
                    } else {
                        baiduMarkerOption.anchor(0.5f, 1.0f);
                    }
                } else {
                    baiduMarkerOption.anchor(0.5f, 1.0f);
                }

            }

            // Bubble path: the marker is shown as a Baidu InfoWindow around a newly built view,
            // and no overlay is added, so the method returns null. The vertical offset comes from
            // anchorY. For example, with anchorY 100, WORDS gives round(-80 + 4) = -76, and other
            // types give -63 plus 3 dp.
            if (showInfoWindow) {
                LogUtil.d(TAG, "mAnchorY==" + anchorY);
                View view = createMarkerView(model);

                BitmapDescriptorFactory.fromView(view);
                InfoWindow tempInfowindow = null;
                if (model.mCardType == MarkerCardType.WORDS) {
                    tempInfowindow = new InfoWindow(view, latLng, Math.round(-anchorY * 0.8f + 4f));

                } else {
                    tempInfowindow = new InfoWindow(view, latLng, Math.round(-anchorY * 0.63f + DeviceUtil.getPixelFromDip(3f)));
                }
                // If the first action text exists and has text, only the action texts report
                // clicks and the rest of the view is given the empty listener. Otherwise, the
                // whole view reports clicks.
                TextView tempMarkerActionTxt = (TextView)view.findViewById(ViewIds5.markerActionTxt);
                TextView markerActionTxt2 = (TextView)view.findViewById(ViewIds5.markerActionTxt2);

                if (tempMarkerActionTxt != null) {
                    if (TextUtils.isEmpty(tempMarkerActionTxt.getText())) {
                        view.setOnClickListener(markerClickListener);
                    } else {
                        tempMarkerActionTxt.setOnClickListener(markerClickListener);
                        if (markerActionTxt2 != null) {
                            markerActionTxt2.setOnClickListener(markerClickListener);
                        }
                        view.setOnClickListener(emptyClickListener);
                    }
                } else {
                    view.setOnClickListener(markerClickListener);
                }
                mBaiduMap.showInfoWindow(tempInfowindow, clickable);
                infoWindow = tempInfowindow;
                // The view is measured with UNSPECIFIED specs to get its natural size. Half the
                // width and the full height are stored for adjustMapForInfoWindow.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                view.measure(widthMeasureSpec, heightMeasureSpec);
                infoWindowCenterWidth = view.getMeasuredWidth() / 2;
                infoWindowHeight = view.getMeasuredHeight();
                LogUtil.d(TAG, "mInfoWindowCenterWidth=" + infoWindowCenterWidth);
                LogUtil.d(TAG, "mInfoWindowHeight=" + infoWindowHeight);
            } else {
                // The grow animation applies only to the overlay path. An info window is never
                // animated here.
                if ((animateOnAdd || animateOnShow) && !animationSuppressed) {
                    baiduMarkerOption.animateType(MarkerOptions.MarkerAnimateType.grow);
                }
                baiduMaker = (Marker) mBaiduMap.addOverlay(baiduMarkerOption);
            }
            // Both fields are set on either path, so after the info-window path marker holds null.
            added = true;
            this.marker = baiduMaker;
        }

        return baiduMaker;
    }

    /**
     * The bounds contain only mLatLng, so the animation moves the map's view to that point over
     * the given number of milliseconds.
     */
    public void animateMapToBounds(BaiduMap mBaiduMap, LatLng mLatLng, int duration) {
        if (mBaiduMap != null && mLatLng != null) {
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(mLatLng);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()), duration);
        }
    }


    /**
     * marker的初始化方法
     */
    public BitmapDescriptor createDefaultIcon()
    {
        // Unlike createIcon, this does not require a coordinate and passes no caller view.
        if (model == null) {
            return null;
        }
        return buildIcon(null);
    }

    public BitmapDescriptor createIcon(View view) {
        // Returns null when there is no model or no coordinate. Otherwise the given view is passed
        // on to the icon or card builder.
        if (model == null || model.mCoordinate == null) {
            return null;
        }
        return buildIcon(view);
    }



    /**
     * 创建marker视图
     * @param model marker数据模型
     */
    public View createMarkerView(CtripMapMarkerModel model) {
        // Builds a new view on each call. ICON models get an icon view and CARD models get a card
        // view. Any other type, a missing context or a missing model returns null.
        final Context context = FoundationContextHolder.context;
        if (context == null || model == null) {
            return null;
        }

        if (model.mType == MarkerType.ICON) {
            CtripMapIconMarkerView iconMarkerView = new CtripMapIconMarkerView(context);
            iconMarkerView.createOrUpdateMarker(model);
            return iconMarkerView;
        } else if (model.mType == MarkerType.CARD) {
            CtripMapCardMarkerView cardMarkerView = new CtripMapCardMarkerView(context);
            cardMarkerView.createOrUpdateMarker(model);
            return cardMarkerView;
        } else {
            return null;
        }
    }


    /**
     * Does the same work as the info-window path of addToMap but does not call showInfoWindow or
     * touch the marker field. It reads model without a null check, and it returns null when there
     * is no coordinate or conversion fails.
     */
    public InfoWindow createInfoWindow() {
        CtripMapLatLng ctripMapLatLng = model.mCoordinate;
        if (ctripMapLatLng == null) {
            return null;
        }
        ctripMapLatLng = MapLatLngConverter.convertCoordinateWithLocation(ctripMapLatLng, MapType.BAIDU);
        if (ctripMapLatLng == null) {
            return null;
        }
        double lat = ctripMapLatLng.getLatitude();
        double lng = ctripMapLatLng.getLongitude();
        final LatLng latLng = new LatLng(lat, lng);
        LogUtil.d(TAG, "mAnchorY==" + anchorY);
        View view = createMarkerView(model);
        InfoWindow tempInfowindow = null;
        if (model.mCardType == MarkerCardType.WORDS) {
            tempInfowindow = new InfoWindow(view, latLng, Math.round(-anchorY * 0.8f + 4f));

        } else {
            tempInfowindow = new InfoWindow(view, latLng, Math.round(-anchorY * 0.63f + DeviceUtil.getPixelFromDip(3f)));
        }

        // The click wiring matches addToMap: an action text with content takes the click, and the
        // rest of the view gets the empty listener.
        TextView tempMarkerActionTxt = (TextView)view.findViewById(ViewIds5.markerActionTxt);
        TextView markerActionTxt2 = (TextView)view.findViewById(ViewIds5.markerActionTxt2);

        if (tempMarkerActionTxt != null) {
            if (TextUtils.isEmpty(tempMarkerActionTxt.getText())) {
                view.setOnClickListener(markerClickListener);
            } else {
                tempMarkerActionTxt.setOnClickListener(markerClickListener);
                if (markerActionTxt2 != null) {
                    markerActionTxt2.setOnClickListener(markerClickListener);
                }
                view.setOnClickListener(emptyClickListener);
            }
        } else {

            view.setOnClickListener(markerClickListener);
        }


        // The window is stored and measured so adjustMapForInfoWindow can use its size. added
        // becomes true below even though the window is not shown here.
        infoWindow = tempInfowindow;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        infoWindowCenterWidth = view.getMeasuredWidth() / 2;
        infoWindowHeight = view.getMeasuredHeight();
        LogUtil.d(TAG, "mInfoWindowCenterWidth=" + infoWindowCenterWidth);
        LogUtil.d(TAG, "mInfoWindowHeight=" + infoWindowHeight);
        added = true;
        return tempInfowindow;
    }

    public final BitmapDescriptor buildIcon(
            final View view) {
        if (model == null) {
            return null;
        }

        // Records whether a caller view was supplied, before the branch below uses it.
        viewBased = view != null;

        BitmapDescriptor tmpBitmapDescriptor = null;
        // ICON and CARD models each get their own builder. Any other type returns null, and the
        // model type is still logged.
        if (model.mType == MarkerType.ICON) {
            tmpBitmapDescriptor = buildIconDescriptor(view);
        } else if (model.mType == MarkerType.CARD) {
            tmpBitmapDescriptor = buildCardDescriptor(view);
        }

        MapLogUtil.logMarkerType(model);
        return tmpBitmapDescriptor;
    }

    public MarkerOptions buildOptions(BaiduMap mBaiduMap, BitmapDescriptor bitmapDescriptor)
    {
        // Repeats the positioning logic of addToMap but returns the options without adding them,
        // with no info-window path. It still updates markerHeight, markerWidth and the bubble's
        // anchorY as side effects, and it changes neither added nor marker.
        MarkerOptions baiduMarkerOption = null;

        if (mBaiduMap != null && bitmapDescriptor != null
                && model.mCoordinate != null) {
            baiduMarkerOption = new MarkerOptions();
            CtripMapLatLng ctripMapLatLng = MapLatLngConverter
                    .convertCoordinateWithLocation(model.mCoordinate,
                            MapType.BAIDU);
            if (ctripMapLatLng == null) {
                return null;
            }
            double lat = ctripMapLatLng.getLatitude();
            double lng = ctripMapLatLng.getLongitude();
            final LatLng latLng = new LatLng(lat, lng);

            // The coordinate is converted and the icon size read as in addToMap. The size must be
            // known before the anchor fractions below are computed.
            baiduMarkerOption.icon(bitmapDescriptor).position(latLng)
                    .rotate((float)model.angle).extraInfo(extraInfo);
            markerHeight = bitmapDescriptor.getBitmap().getHeight();
            markerWidth = bitmapDescriptor.getBitmap().getWidth();

            if (getBubbleMarker() != null) {
                getBubbleMarker().anchorY = (isSelected() || model.mIconType == MarkerIconType.POI) ? markerHeight : Math.round(markerHeight * 0.62f);
            }

            // The offset direction, the multi-POI shift and the yOffset rule, including the -19762
            // case, work as in addToMap.
            final MarkerOffsetDirection offsetDir = isSelected() ? model.selectedOffsetDirection : model.offsetDirection;
            float offset = 0.5F;
            if (model.mCardType == MarkerCardType.MULTI_POI_HEAT && !model.isSelected) {
                offset = 0.5f - (float)DeviceUtil.getPixelFromDip(7f) / markerWidth + 0.03f;
            }
            switch (offsetDir) {
                case CENTER:
                    baiduMarkerOption.anchor(offset, 0.5F);
                    break;

                case UP:
                    baiduMarkerOption.anchor(offset, 1.0F);
                    break;

                case DOWN:
                    baiduMarkerOption.anchor(offset, 0.0F);
                    break;

                default:
                    break;
            }

            int yOffset = (model.yOffset != -19762) ? DeviceUtil.getPixelFromDip(model.yOffset) : 0;
            baiduMarkerOption.xOffset(model.xOffset);
            baiduMarkerOption.yOffset((model.mType == MarkerType.ICON &&
                    offsetDir == MarkerOffsetDirection.UP) ?
                    yOffset + DeviceUtil.getPixelFromDip(5.5F) :
                    yOffset);


            // Anchor precedence is the same as in addToMap: dot direction for WORDS, then
            // model.anchor, then the travel-card rule, with each later call winning.
            if (model.mCardType == MarkerCardType.WORDS) {
                switch (model.dotDirection) {
                    case DOWN:
                        baiduMarkerOption.anchor(0.5f, 1.0f - ((float)DeviceUtil.getPixelFromDip(4.5f)/ (float)markerHeight));
                        break;
                    case UP:
                        baiduMarkerOption.anchor(0.5f, ((float)DeviceUtil.getPixelFromDip(4.5f)/(float)markerHeight)*0.9f);
                        break;
                    case LEFT:
                        baiduMarkerOption.anchor(((float)DeviceUtil.getPixelFromDip(4.5f)/(float)markerWidth), ((float)DeviceUtil.getPixelFromDip(9f)/(float)markerHeight)*0.9f);
                        break;
                    case RIGHT:
                        baiduMarkerOption.anchor(1.0f-((float)DeviceUtil.getPixelFromDip(4.5f)/(float)markerWidth), ((float)DeviceUtil.getPixelFromDip(9f)/(float)markerHeight)*0.9f);
                        break;
                    case NONE:
                        baiduMarkerOption.anchor(0.5f, 0.5f);
                        break;
                    default:
                        break;
                }
            }

            if (model.mCardType == MarkerCardType.COMPOUND) {
                if (model.anchor != null) {
                    baiduMarkerOption.anchor(model.anchor[0], model.anchor[1]);
                }
            }

            if (model.anchor != null) {
                baiduMarkerOption.anchor(model.anchor[0], model.anchor[1]);
            }

            // 旅游聚合锚点
            if (model.mCardType == MarkerCardType.TRAVEL_AGG_SPOT || model.mCardType == MarkerCardType.TRAVEL_ORDERED_POINT) {
                // A selected travel card uses the model's anchor when one is given. Otherwise, and
                // always when unselected, it uses bottom-centre.
                if (model.isSelected) {
                    if (model.anchor != null) {
                        baiduMarkerOption.anchor(model.anchor[0], model.anchor[1]);
                    } else {
                        baiduMarkerOption.anchor(0.5f, 1.0f);
                    }
                } else {
                    baiduMarkerOption.anchor(0.5f, 1.0f);
                }

            }
            // Unlike addToMap, the animation check here always runs, because there is no
            // info-window path.
            if ((animateOnAdd || animateOnShow) && !animationSuppressed) {
                baiduMarkerOption.animateType(MarkerOptions.MarkerAnimateType.grow);
            }
        }

        return  baiduMarkerOption;
    }

    /**
     * 创建卡片式marker的图标
     */
    public final BitmapDescriptor buildCardDescriptor(
            final View view) {
        if (model == null) {
            return null;
        }

        // A view already stored on the model is used as is, and no new card view is made.
        if (model.markerView != null) {
            return BitmapDescriptorFactory.fromView(model.markerView);
        }

        final Context context = FoundationContextHolder.context;
        CtripMapCardMarkerView cardMarkerView = null;
        // Without an application context no view can be built, so the method returns null.
        if (context != null) {
            cardMarkerView = new CtripMapCardMarkerView(context);
            cardMarkerView.createOrUpdateMarker(model, view);
            return BitmapDescriptorFactory.fromView(cardMarkerView);
        }

        return null;
    }


    /**
     * 创建Icon模式下marker图标
     * @return marker图标
     */
    public final BitmapDescriptor buildIconDescriptor(final View markerView) {
        if (model == null) {
            return null;
        }

        final Context context = FoundationContextHolder.context;
        CtripMapIconMarkerView iconMarkerView = null;
        // A new icon view is built each time from the model and the optional caller view, then
        // turned into a bitmap descriptor.
        if (context != null) {
            iconMarkerView = new CtripMapIconMarkerView(context);
            iconMarkerView.createOrUpdateMarker(model, markerView);

            return BitmapDescriptorFactory.fromView(iconMarkerView);
        }
        return null;
    }


    public boolean isInteractive() {
        if (model != null) {
            // WORDS cards are interactive only when the model enables it. Every other type is
            // interactive, and a marker with no model is not.
            return model.mCardType == MarkerCardType.WORDS ? model.enableInteractionForWordsAnnotation : true;
        } else {
            return false;
        }
    }


    public CtripMapMarker getBubbleMarker() {
        return bubbleMarker;
    }

    public Marker getMarker() {
        return marker;
    }

    public String getUuid() {
        return uuid;
    }

    public CtripMapMarkerModel getModel() {
        return model;
    }

    /**
     * Unlike showBubble, this does not check for a bubble marker. dismissBubble does exactly the
     * same.
     */
    public void hideBubble() {
        bubbleVisible = false;
    }
    public void dismissBubble() {
        bubbleVisible = false;
    }

    public boolean isAggregateCard() {
        boolean result = false;
        if (model != null) {
            // Only CARD models qualify. TRAVEL_DEST_REC counts only when its icon type is not
            // DEFAULT.
            if (model.mType == MarkerType.CARD) {
                if (model.mCardType == MarkerCardType.POI_HEAT
                        || model.mCardType == MarkerCardType.MULTI_POI_HEAT
                        || model.mCardType == MarkerCardType.COMPOUND
                        ||  model.mCardType == MarkerCardType.TRAVEL_AGG_SPOT
                        || model.mCardType == MarkerCardType.TRAVEL_ORDERED_POINT
                        || (model.mCardType == MarkerCardType.TRAVEL_DEST_REC && model.mIconType != MarkerIconType.DEFAULT)) {
                    result = true;
                }
            }
        }

        return result;
    }

    public boolean isClustered() {
        // A marker counts as clustered whenever its model has any cluster type.
        return model != null && model.mClusterType != null;
    }

    public boolean isForceBottom() {
        return model != null && model.forceBottom;
    }

    public boolean isIconStyle() {
        boolean result = false;
        if (model != null) {
            // Only ICON models qualify, and for these nearly every listed icon type does. CUSTOM
            // qualifies only when the normal and selected icon names differ. This result feeds
            // shouldUpdateViewOnSelect.
            if (model.mType == MarkerType.ICON) {
                if (model.mIconType == MarkerIconType.HOTEL || model.mIconType == MarkerIconType.HOTEL_RED ||
                        model.mIconType == MarkerIconType.HOTEL_BLUE_BED || model.mIconType == MarkerIconType.SHOPPING ||
                        model.mIconType == MarkerIconType.PLAY || model.mIconType == MarkerIconType.SCENIC ||
                        model.mIconType == MarkerIconType.FOOD || model.mIconType == MarkerIconType.POI ||
                        model.mIconType == MarkerIconType.HOTEL_RED_POI || model.mIconType == MarkerIconType.POI_HOTEL ||
                        model.mIconType == MarkerIconType.MINSU|| model.mIconType == MarkerIconType.CITY_CENTER
                        || model.mIconType == MarkerIconType.CURRENT_POS || model.mIconType == MarkerIconType.TRAFFIC
                        || model.mIconType == MarkerIconType.TRAFFIC_AIRPLANE || model.mIconType == MarkerIconType.TRAFFIC_BUS
                        || model.mIconType == MarkerIconType.TRAFFIC_PORT || model.mIconType == MarkerIconType.TRAFFIC_METRO
                        || model.mIconType == MarkerIconType.TRAFFIC_TRAIN || model.mIconType == MarkerIconType.START_POS
                        || model.mIconType == MarkerIconType.DEST_POS || model.mIconType == MarkerIconType.TARGET_POS
                        || model.mIconType == MarkerIconType.PARK || model.mIconType == MarkerIconType.TICKET
                        || model.mIconType == MarkerIconType.CURRENTHOTEL || model.mIconType == MarkerIconType.AIRPORT
                        || model.mIconType == MarkerIconType.TRAINSTATION || model.mIconType == MarkerIconType.COMMERICALAREA
                        || model.mIconType == MarkerIconType.METRO || model.mIconType == MarkerIconType.LANDMARK
                        || model.mIconType == MarkerIconType.NEARBYHOTEL || model.mIconType == MarkerIconType.BLUEPOING
                        || model.mIconType == MarkerIconType.RENTALCAR_CENTER || model.mIconType == MarkerIconType.RENTALCAR_STORE
                        || model.mIconType == MarkerIconType.CUSTOMNUMBER || model.mIconType == MarkerIconType.COVID
                        || (model.mIconType == MarkerIconType.CUSTOM && !TextUtils.equals(model.mIconName, model.mIconSelectedName)) /*含有选中态的资源位*/
                        || model.mIconType == MarkerIconType.DEFAULT) {
                    result = true;
                }
            }
        }

        return result;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Selection state is kept on the model, not on this object, so replacing the model with
     * setModel changes it.
     */
    public boolean isSelected() {
        return model != null && model.isSelected;
    }

    // 移动地图以适应气泡显示
    public void adjustMapForInfoWindow(BaiduMap mBaiduMap, Marker marker, int infoWindowLandMarginTop, int infoWindowLandMarginBottom) {
        // The bubble marker must already be set and measured by its addToMap or createInfoWindow,
        // since its fields are read without a check. All positions are in full-screen pixels.
        if (mBaiduMap == null || marker == null) {
            return;
        }
        int screenWidth = DeviceUtil.getScreenWidth();
        int screenHeight = DeviceUtil.getScreenHeight();
        final int movedStandardX = screenWidth / 2;
        // The screen centre splits the left and right cases. It is also used in place of the
        // current map target's screen point when the map status has no target.
        final int movedStandardY = DeviceUtil.getScreenHeight() / 2;

        LatLng standardLanLng = (mBaiduMap.getMapStatus() != null) ? mBaiduMap.getMapStatus().target : null;
        Projection mapProjection = mBaiduMap.getProjection();
        if (mapProjection == null) {
            return;
        }
        Point originPoint = (standardLanLng != null) ? mapProjection.toScreenLocation(standardLanLng) :
                new Point(movedStandardX, movedStandardY);

        LogUtil.d(TAG, "info window view originPoint x=" + originPoint.x + " y=" + originPoint.y);
        final LatLng latLng = marker.getPosition();
        Point toScreenLocation = mapProjection.toScreenLocation(latLng);
        LogUtil.d(TAG, "info window view toScreenLocation x=" + toScreenLocation.x + " y=" + toScreenLocation.y);

        // Left case: the marker is left of centre and closer to the left edge than half the bubble
        // width. For example, with a half width of 150 and marker x of 100, moveX = 50 and the
        // target moves 50 px left, so the marker moves right on screen.
        if (toScreenLocation.x < movedStandardX &&
                toScreenLocation.x < getBubbleMarker().infoWindowCenterWidth) {
            final int moveX = getBubbleMarker().infoWindowCenterWidth - toScreenLocation.x;
            LogUtil.d(TAG, "map will move " + moveX);
            Point newPoint = new Point(originPoint.x - moveX, originPoint.y);
            // The top and bottom margins are also checked in this case. If the marker's y is less
            // than marginTop + bubble height + anchorY, the target moves up by the shortfall. If
            // the distance to the screen bottom is less than the bottom margin, the target moves
            // down by the difference.
            newPoint.y = (toScreenLocation.y < infoWindowLandMarginTop + getBubbleMarker().infoWindowHeight + getBubbleMarker().anchorY) ?
                    originPoint.y - (infoWindowLandMarginTop + getBubbleMarker().infoWindowHeight + getBubbleMarker().anchorY - toScreenLocation.y) :
                    originPoint.y;

            newPoint.y = (screenHeight - toScreenLocation.y < infoWindowLandMarginBottom) ?
                    newPoint.y + (infoWindowLandMarginBottom - (screenHeight - toScreenLocation.y)) :
                    newPoint.y;
            LogUtil.d(TAG, "info window view toScreenLocation newPoint x=" + newPoint.x + " y=" + newPoint.y);
            animateMapToBounds(mBaiduMap, mapProjection.fromScreenLocation(newPoint), 300);

        } else if (toScreenLocation.x > movedStandardX
                && toScreenLocation.x + getBubbleMarker().infoWindowCenterWidth > screenWidth) {
            final int moveX = getBubbleMarker().infoWindowCenterWidth - (screenWidth - toScreenLocation.x);
            LogUtil.d(TAG, "map will move " + moveX);
            Point newPoint = new Point(originPoint.x + moveX, originPoint.y);
            newPoint.y = (toScreenLocation.y < infoWindowLandMarginTop + getBubbleMarker().infoWindowHeight + getBubbleMarker().anchorY) ?
                    originPoint.y - (infoWindowLandMarginTop + getBubbleMarker().infoWindowHeight + getBubbleMarker().anchorY - toScreenLocation.y) :
                    originPoint.y;
            newPoint.y = (screenHeight - toScreenLocation.y < infoWindowLandMarginBottom) ?
                    newPoint.y + (infoWindowLandMarginBottom - (screenHeight - toScreenLocation.y)) :
                    newPoint.y;
            LogUtil.d(TAG, "info window view toScreenLocation newPoint x=" + newPoint.x + " y=" + newPoint.y);
            animateMapToBounds(mBaiduMap, mapProjection.fromScreenLocation(newPoint), 300);

        } else if (toScreenLocation.y < infoWindowLandMarginTop + getBubbleMarker().infoWindowHeight + getBubbleMarker().anchorY) {
            // 气泡高度 + marker高度 + 地图内容区域可用高度 > 布局实际高度
            Point newPoint = new Point(originPoint.x, originPoint.y);
            newPoint.y = originPoint.y - (infoWindowLandMarginTop + getBubbleMarker().infoWindowHeight + getBubbleMarker().anchorY - toScreenLocation.y);
            LogUtil.d(TAG, "info window view toScreenLocation newPoint x=" + newPoint.x + " y=" + newPoint.y);
            animateMapToBounds(mBaiduMap, mapProjection.fromScreenLocation(newPoint), 300);
        } else if (screenHeight - toScreenLocation.y < infoWindowLandMarginBottom) {
            Point newPoint = new Point(originPoint.x, originPoint.y);
            newPoint.y = originPoint.y + (infoWindowLandMarginBottom - (screenHeight - toScreenLocation.y));
            animateMapToBounds(mBaiduMap, mapProjection.fromScreenLocation(newPoint), 300);
        }
    }

    /**
     * Clicks from either info-window listener arrive here with this instance. It does nothing when
     * no markerListener is set.
     */
    public void notifyMarkerClick(CtripMapMarker marker) {
        if (markerListener != null) {
            markerListener.onMarkerClick(marker);
        }
    }

    /**
     * Passes the given marker to the listener during a drag. It does nothing when no
     * markerListener is set.
     */
    public void notifyMarkerDrag(CtripMapMarker marker) {
        if (markerListener != null) {
            markerListener.onMarkerDrag(marker);
        }
    }

    /**
     * Passes the given marker to the listener when a drag ends. It does nothing when no
     * markerListener is set.
     */
    public void notifyMarkerDragEnd(CtripMapMarker marker) {
        if (markerListener != null) {
            markerListener.onMarkerDragEnd(marker);
        }
    }
}
