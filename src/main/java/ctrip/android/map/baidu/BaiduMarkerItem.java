/*
 * Wraps one marker on a CBaiduMapView and runs its whole life: it picks an icon, creates the
 * native Baidu Marker, tags it with the item's uuid, registers it with the map view and sets its
 * z-order. When the model or selection changes it replaces the native marker, either at once or
 * after a shrink animation. Removal can be animated. A child bubble marker (linkedMarker) can be
 * placed above it; its vertical offset is derived from this marker's height and selection state.
 * The static accessors give anonymous callbacks access to the item. The Builder copies the map
 * view's product name into the model before it constructs the item.
 */
package ctrip.android.map.baidu;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.model.MapType;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.ConstructorTag;
import unnamed.MapLatLngConverter;
import unnamed.MapBoundsUtil;
import unnamed.MapEventCallback;
import unnamed.MapFeatureGate;
import unnamed.MapIconHolder;
import unnamed.MapLifecycleCallback;

public class BaiduMarkerItem extends CtripMapMarker
{
  public CBaiduMapView mapView;
  public boolean useCachedIcon;

  /**
   * Forwards by position to the listener constructor, so animated becomes selectable and
   * tapToBringFront becomes animateOnShow there; the tag only sets this signature apart.
   */
  public BaiduMarkerItem(CBaiduMapView mapView, CtripMapMarkerModel model, MapEventCallback<BaiduMarkerItem> callback, MapLifecycleCallback<BaiduMarkerItem> listener, Bundle extraInfo, boolean useCachedIcon, boolean animated, boolean tapToBringFront, ConstructorTag unused)
  {
    this(mapView, model, callback, listener, extraInfo, useCachedIcon, animated, tapToBringFront);
  }

  public static CBaiduMapView getMapViewOf(BaiduMarkerItem item)
  {
    return item.mapView;
  }

  public static void refreshMarkerOf(BaiduMarkerItem item)
  {
    item.refreshMarker();
  }

  public static Marker getSelfMarker(BaiduMarkerItem item)
  {
    return item.marker;
  }

  /**
   * Returns the same marker field as getSelfMarker; it is used in the remove step of the shrink
   * animation.
   */
  public static Marker getRemovingMarker(BaiduMarkerItem item)
  {
    return item.marker;
  }

  public static Marker getAnimatingMarker(BaiduMarkerItem item)
  {
    return item.marker;
  }

  /**
   * Sets animationSuppressed and returns the value it was given.
   */
  public static boolean setRemovedFlag(BaiduMarkerItem item, boolean suppressed)
  {
    item.animationSuppressed = suppressed;
    return suppressed;
  }

  /**
   * When the map view animates annotations, the marker stays on the map until the remove
   * animation's onFinish runs removeMarker; otherwise it is removed at once.
   */
  @Override
  public void release() {
    if (this.marker != null)
      if (this.mapView.isAddAnnotationWithAnimation())
        MapBoundsUtil.startRemoveAnimation(this.marker, new MapBoundsUtil.RemoveAnimationCallback()
        {
          @Override
          public void onFinish()
          {
            removeMarker();
          }
        });
      else
        removeMarker();  
  }

  /**
   * Raises the native marker above the others; it does nothing before the marker is created.
   */
  @Override
  public void recycle()
  {
    if (this.marker != null)
      this.marker.setToTop();
  }

  /**
   * Passes false, so the bubble is created but the map is not shifted to fit it.
   */
  @Override
  public void showBubble()
  {
    setBubbleVisible(false);
  }

  /**
   * Runs super.showBubble first, then continues only when the bubble marker is a BaiduMarkerItem,
   * whose native marker it creates. The map is shifted only when showNeeded is true and the map
   * has loaded.
   */
  @Override
  public void setBubbleVisible(boolean showNeeded)
  {
    super.showBubble();
    if (!(getBubbleMarker() instanceof BaiduMarkerItem))
      return;
    ((BaiduMarkerItem)getBubbleMarker()).initialCreateMarker();
    if (showNeeded)
    {
      if (!this.mapView.hasMapLoaded()) {
        return;
      }
      // The work is posted, so the map view and its BaiduMap are checked for null again inside
      // run.
      ThreadUtils.post(new Runnable()
      {
        public void run()
        {
          if ((mapView == null) || (mapView.getBaiduMap() == null))
            return ;
          // Top inset: the nav bar's bottom edge when the bar exists and is shown, otherwise 0.
          int i = (mapView.getMapNavBarView() == null) || (!(mapView.getMapNavBarView().isShown())) ? 0 : mapView.getMapNavBarView().getBottom();
          // Bottom inset: anchor point times screen height when the sliding panel is shown, with
          // an anchor of 1.0 treated as 0.5. An anchor of 0.4 on a 2000px screen gives 800; an
          // anchor of 1.0 gives 1000.
          int j = (mapView.getSlidingUpPanelLayout() == null) || (!(mapView.getSlidingUpPanelLayout().isShown())) ? 0 : Math.round((mapView.getAnchorPoint() == 1.0F ? 0.5F : mapView.getAnchorPoint()) * DeviceUtil.getScreenHeight());

          LogUtil.d("CMapMarker", "mCMapView.getMapNavBarView().getBottom()=" + i + "paddingBottom =" + j);

          adjustMapForInfoWindow(mapView.getBaiduMap(), getSelfMarker(BaiduMarkerItem.this), i, j);
        }
      });
    }
  }

  /**
   * Stores the new selection in the model and rebuilds the marker through updateMarker. It is
   * ignored until both a model and a native marker exist.
   */
  @Override
  public void onBubbleChanged(boolean selected)
  {
    if ((this.model == null) || (this.marker == null))
      return;
    this.model.isSelected = selected;
    updateMarker(this.model);
  }

  @Override
  public void addToMap()
  {
    initialCreateMarker();
  }

  /**
   * On the map view's first marker in a test environment, shows a toast if the view's bizType is
   * empty. The first-add flag is cleared on every call, so the check runs at most once per view.
   */
  public boolean initialCreateMarker()
  {
    if (this.mapView == null)
      return false;
    if (this.mapView.isFirstAddMarker())
    {
      if ((this.model != null) && (this.model.mCoordinate != null) && (StringUtil.isEmpty(this.mapView.getBizType())) && (Env.isTestEnv()))
      {
        Toast.makeText(this.mapView.getContext(), "bizType is empty", Toast.LENGTH_SHORT).show();
      }
    }
    this.mapView.setFirstAddMarker(false);
    return createMarker(false);
  }

  /**
   * Returns false only for a null icon. A missing map or a failed overlay still returns true, so
   * true does not mean a marker exists.
   */
  public final boolean addMarkerWithIcon(BitmapDescriptor targetIcon, boolean needModifyKey)
  {
    if (targetIcon == null)
      return false;
    if ((this.mapView == null) || (this.mapView.getBaiduMap() == null)) {
      return true;
    }
    this.marker = addToMap(this.mapView.getBaiduMap(), targetIcon);
    if (this.marker == null) {
      return true;
    }
    Bundle extraInfo = new Bundle();
    // Tags the native marker with the item's uuid under the same key that addChildMarker and
    // MarkerAddCallback use.
    extraInfo.putString("extar_marker_key", this.uuid);
    this.marker.setExtraInfo(extraInfo);

    // Only the first creation registers the item; refreshMarker passes true and skips this step.
    if (!needModifyKey) {
      this.mapView.registerMarker(this);
    }

    // The uuid-keyed removal runs before the add, so this item is added after any entry with its
    // uuid is dropped.
    this.mapView.removeMarkerByKey(this.uuid);
    this.mapView.mMapMarkerSet.add(this);

    // Force-bottom markers keep their default z-index and are never raised. For other markers, a
    // displayLevel of -1 falls back to the layer level, and markers on the DEFAULT layer or
    // selected ones are also moved to the top.
    if (!this.isForceBottom()) {
      if (this.model.displayLevel != -1)
      {
        this.marker.setZIndex(MapFeatureGate.toZIndex(this.model.displayLevel));
      }
      else
      {
        this.marker.setZIndex(MapFeatureGate.toZIndex(this.model.mLayerLevel.getLevel()));
        if (this.model.mLayerLevel == CtripMapMarkerModel.LayerLevel.DEFAULT) {
          recycle();
        }
      }

      if (this.model.isSelected)
        recycle();
    }

    return true;
  }

  /**
   * With useCachedIcon, one selected icon and one normal icon are shared through MapIconHolder.
   * Each is built on first use, so the first marker to need it sets the icon for every later
   * cached marker. Without the cache, a fresh icon is built on every call.
   */
  public final boolean createMarker(boolean needModifyKey)
  {
    boolean bool;
    BitmapDescriptor targetIcon = null;

    if (this.useCachedIcon)
    {
      if (this.model.isSelected)
      {
        targetIcon = MapIconHolder.getSelectedIcon();
        if (targetIcon == null)
        {
          targetIcon = createDefaultIcon();
          MapIconHolder.setSelectedIcon(targetIcon);
        }

      }
      else
      {
        targetIcon = MapIconHolder.getNormalIcon();
        if (targetIcon == null)
        {
          targetIcon = createDefaultIcon();
          MapIconHolder.setNormalIcon(targetIcon);
        }
      }
    }
    else
    {
      targetIcon = createDefaultIcon();
    }

    bool = addMarkerWithIcon(targetIcon, needModifyKey);

    return bool;
  }

  /**
   * The model is cleared right away, even when release only starts a remove animation and the
   * marker is removed later.
   */
  public void clearMarker()
  {
    release();
    this.viewBased = false;
    this.model = null;
  }

  /**
   * Recreates the native marker without registering the item again, then asks the map view to
   * select this item.
   */
  public final void refreshMarker()
  {
    createMarker(true);
    this.mapView.selectMarker(this);
  }

  public Marker getBaiduMarker()
  {
    return this.marker;
  }

  public void setBaiduMarker(Marker marker)
  {
    this.marker = marker;
  }

  /**
   * Also releases a linked Baidu child and resets the added, viewBased and bubble flags, so a
   * later createMarker starts from a clean state.
   */
  public void removeMarker()
  {
    if (this.marker != null) {
      ((Marker)this.marker).remove();
    }
    if ((this.linkedMarker != null) && (this.linkedMarker instanceof BaiduMarkerItem)) {
      this.linkedMarker.release();
    }
    this.marker = null;
    this.viewBased = false;
    this.added = false;
    this.bubbleVisible = false;
    this.mapView.clearSelectedMarker(this);
  }

  /**
   * Places the child at this marker's coordinate, converted to Baidu coordinates, raised by a
   * fraction of this marker's height. It returns quietly if the child, its icon, the map or the
   * converted coordinate is missing.
   */
  public void addChildMarker(CtripMapMarker child)
  {
    if (child == null) {
      return;
    }
    BitmapDescriptor iconBimt = child.createDefaultIcon();
    if (iconBimt == null)
      return;
    if ((this.mapView == null) || (this.mapView.getBaiduMap() == null)) {
      return;
    }
    MarkerOptions markerOptions = new MarkerOptions();
    child.anchorY = this.markerHeight;
    int v = 0;
    int yOffset = child.model.yOffset;
    // -19762 means no offset was set
    if (yOffset != -19762)
    {
      // Converts the model's offset from dp to pixels; the value is added to the computed y offset
      // below.
      v = DeviceUtil.getPixelFromDip(yOffset);
    }
    if (child.model.mCardType == CtripMapMarkerModel.MarkerCardType.MULTI_POI_HEAT)
    {
      // Heat cards move their horizontal anchor left by 7dp relative to the icon width. With a
      // 140px icon and 7dp = 21px, the anchor is 0.5 - 0.15 + 0.035 = 0.385.
      markerOptions.anchor(0.5F - (float) DeviceUtil.getPixelFromDip(7.0F) / iconBimt.getBitmap().getWidth() + 0.035F, 1.0F);
    }
    CtripMapLatLng latlng = MapLatLngConverter.convertCoordinateWithLocation(this.model.mCoordinate, MapType.BAIDU);
    if (latlng == null) {
      return;
    }
    LatLng ll = new LatLng(latlng.getLatitude(), latlng.getLongitude());
    markerOptions.icon(iconBimt).position(ll).extraInfo(this.extraInfo);
    // A selected parent raises the child by 58% of its height, an unselected one by 33%. With
    // markerHeight 100 and no model offset, that gives -58 or -33.
    markerOptions.yOffset(Math.round((this.isSelected()) ? -child.anchorY * 0.58F + v : -child.anchorY * 0.33F + v));
    // Start and destination icons always use -58% and drop the model offset and the selection
    // state.
    if ((this.model.mIconType == CtripMapMarkerModel.MarkerIconType.START_POS) || (this.model.mIconType == CtripMapMarkerModel.MarkerIconType.DEST_POS))
    {
      markerOptions.yOffset(Math.round(-child.anchorY * 0.58F));
    }
    Marker marker1 = (Marker)this.mapView.getBaiduMap().addOverlay(markerOptions);
    if (marker1 == null) {
      return;
    }
    marker1.setToTop();

    child.added = true;
    child.setMarker(marker1);
    this.linkedMarker = child;

    Bundle bundle = new Bundle();
    bundle.putString("extar_marker_key", child.uuid);
    child.getMarker().setExtraInfo(bundle);

    this.mapView.registerMarker((BaiduMarkerItem) child);
    // Marks the bubble as shown, so updateMarker adds the child again when it rebuilds this
    // marker.
    this.bubbleVisible = true;
  }

  /**
   * Takes one of four paths. With no native marker, it just refreshes. With animateOnShow and the
   * item selected, it removes the marker and refreshes at once. With animateOnShow and the item
   * not selected, it shrinks the marker first and refreshes when the animation ends. Otherwise it
   * removes the marker, adds the visible child again, refreshes and shows the bubble again.
   */
  public void updateMarker(CtripMapMarkerModel model)
  {
    if ((model == null) || (this.mapView == null)) {
      return;
    }
    if (this.marker == null) {
      refreshMarker();
      return;
    }
    if (this.animateOnShow)
    {
      if (isSelected()) {
        if (this.marker != null) {
          ((Marker)this.marker).remove();
        }
        animationSuppressed = false;
        refreshMarker();
      } else {
        // Scales from full size to zero over 250 ms and plays once; the replacement marker appears
        // only in onAnimationEnd.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F);
        scaleAnimation.setDuration(250L);
        scaleAnimation.setRepeatMode(Animation.RepeatMode.RESTART);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener()
        {
          public void onAnimationCancel() {}

          public void onAnimationEnd()
          {
            if (getRemovingMarker(BaiduMarkerItem.this) != null) {
              getAnimatingMarker(BaiduMarkerItem.this).remove();
            }
            setRemovedFlag(BaiduMarkerItem.this, true);
            refreshMarker();
          }

          public void onAnimationRepeat() {
          }

          public void onAnimationStart() {
          }
        });
        this.marker.setAnimation(scaleAnimation);
        this.marker.startAnimation();
      }
    } else {
      ((Marker)this.marker).remove();
      if ((this.linkedMarker != null) && (this.bubbleVisible)) {
        if (this.linkedMarker.getMarker() != null) {
          this.linkedMarker.getMarker().remove();
        }
        // The child is added again before refreshMarker, so its offset uses the current
        // markerHeight and selection.
        addChildMarker((CtripMapMarker)this.linkedMarker);
      }
      refreshMarker();
      if ((getBubbleMarker() != null) && (this.bubbleVisible) && (this.infoWindowEnabled))
      {
        if (this.mapView.getBaiduMap() != null) {
          // Closes the old info window before showBubble opens the new one.
          this.mapView.getBaiduMap().hideInfoWindow(getBubbleMarker().infoWindow);
        }
        showBubble();
      }
    }
  }

  /**
   * Hides every info window on the map and releases a linked Baidu child.
   */
  @Override
  public void hideBubble()
  {
    super.hideBubble();
    if ((this.mapView != null) && (this.mapView.getBaiduMap() != null)) {
      this.mapView.getBaiduMap().hideInfoWindow();
    }
    if ((this.linkedMarker != null) && (this.linkedMarker instanceof BaiduMarkerItem)) {
      this.linkedMarker.release();
    }
  }

  /**
   * Unlike hideBubble, this closes only the bubble marker's own info window and leaves the child
   * in place.
   */
  @Override
  public void dismissBubble()
  {
    super.dismissBubble();
    if ((this.mapView == null) || (this.mapView.getBaiduMap() == null) || (getBubbleMarker() == null) || (getBubbleMarker().infoWindow == null)) {
      return;
    }
    this.mapView.getBaiduMap().hideInfoWindow(getBubbleMarker().infoWindow);
  }

  public BaiduMarkerItem(CBaiduMapView mapView, CtripMapMarkerModel model, MapEventCallback<BaiduMarkerItem> callback, Bundle extraInfo, boolean useCachedIcon, boolean animated, boolean tapToBringFront, ConstructorTag unused)
  {
    this(mapView, model, callback, extraInfo, useCachedIcon, animated, tapToBringFront);
  }

  public BaiduMarkerItem(CBaiduMapView mapView, CtripMapMarkerModel model, MapEventCallback<BaiduMarkerItem> callback, Bundle extraInfo, boolean useCachedIcon, boolean selectable, boolean animateOnShow)
  {
    super(model, callback, extraInfo);
    this.mapView = mapView;
    this.useCachedIcon = useCachedIcon;
    this.selectable = selectable;
    this.animateOnShow = animateOnShow;
  }

  /**
   * Same as the main constructor, and also stores the listener as selectionListener.
   */
  public BaiduMarkerItem(CBaiduMapView mapView, CtripMapMarkerModel model, MapEventCallback<BaiduMarkerItem> callback, MapLifecycleCallback<BaiduMarkerItem> listener, Bundle extraInfo, boolean useCachedIcon, boolean selectable, boolean animateOnShow)
  {
    this(mapView, model, callback, extraInfo, useCachedIcon, selectable, animateOnShow);
    this.selectionListener = listener;
  }

  /**
   * Collects marker settings. The fields are public, and clickable has no setter.
   */
  public static class Builder
  {
    public CtripMapMarkerModel model;
    public boolean selectable;
    public boolean clickable;
    public boolean animated;
    public CBaiduMapView mapView;
    public Bundle bundle;
    public MapEventCallback<BaiduMarkerItem> callback;
    public MapLifecycleCallback<BaiduMarkerItem> listener;

    public BaiduMarkerItem.Builder setSelectable(boolean selectable)
    {
      this.selectable = selectable;
      return this;
    }

    /**
     * Through the tag constructor, clickable becomes useCachedIcon, selectable stays selectable
     * and animated becomes animateOnShow.
     */
    public BaiduMarkerItem build()
    {
      applyProductName();
      return new BaiduMarkerItem(this.mapView, this.model, this.callback, this.bundle, this.clickable, this.selectable, this.animated, null);
    }

    /**
     * Same argument mapping as build, plus the listener.
     */
    public BaiduMarkerItem buildWithListener()
    {
      applyProductName();
      return new BaiduMarkerItem(this.mapView, this.model, this.callback, this.listener, this.bundle, this.clickable, this.selectable, this.animated, null);
    }

    public BaiduMarkerItem.Builder setAnimated(boolean animated)
    {
      this.animated = animated;

      return this;
    }

    public BaiduMarkerItem.Builder setMapView(CBaiduMapView mapView)
    {
      this.mapView = mapView;
      return this;
    }

    /**
     * Does nothing when either the model or the map view is unset.
     */
    public final void applyProductName() {
      if ((this.model != null) && (this.mapView != null))
        this.model.productName = this.mapView.getProductName();
    }

    public BaiduMarkerItem.Builder setBundle(Bundle bundle)
    {
      this.bundle = bundle;
      return this;
    }

    public BaiduMarkerItem.Builder setModel(CtripMapMarkerModel model)
    {
      this.model = model;
      return this;
    }

    public BaiduMarkerItem.Builder setCallback(MapEventCallback<BaiduMarkerItem> callback)
    {
      this.callback = callback;
      return this;
    }

    public BaiduMarkerItem.Builder setListener(MapLifecycleCallback<BaiduMarkerItem> listener)
    {
      this.listener = listener;
      return this;
    }

  }
}
