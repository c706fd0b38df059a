/*
 * Lists the typed calls a map view manager must implement to receive the props and commands that
 * AdapterMapManagerDelegate decodes from JavaScript. Every method takes the target view first. The
 * delegate supplies the remaining arguments from a prop value, or from command arguments by
 * position.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface AdapterMapManagerInterface<T extends View> {
  /**
   * Receives null when the prop value is null; otherwise it receives the raw String from
   * JavaScript.
   */
  void setInitialProps(T view, @Nullable String value);
  /**
   * For each two-string method, params comes from command argument 0 and success from argument 1.
   */
  void routeSearch(T view, String params, String success);
  void districtSearch(T view, String params, String success);
  /**
   * The delegate narrows float values from JavaScript doubles.
   */
  void setZoom(T view, float value);
  void setCenter2(T view, String value);
  void setZoomAndCenter(T view, String value);
  void setClickablePoi(T view, boolean value);
  void addFeatureLayers(T view, String params, String success);
  void removeFeatureLayers(T view, String params, String success);
  void addOverlays(T view, String params, String success);
  void removeOverlays(T view, String params, String success);
  void removeMarkers(T view, String params, String success);
  void updateOverlays(T view, String params, String success);
  void clearOverlays(T view, String params, String success);
  void getMapShot(T view, String params, String success);
  void getZoom(T view, String params, String success);
  void getCenter(T view, String params, String success);
  void setMapStyle(T view, String value);
  void getBounds(T view, String params, String success);
  void setMapTypeId(T view, String value);
  void fitBoundsWithPadding(T view, String params, String success);
  void pointsToPixels(T view, String params, String success);
  void pixelsToPoints(T view, String params, String success);
  void setMaxZoom(T view, float value);
  void setMinZoom(T view, float value);
  void setScaleControl(T view, String value);
  void setScaleControlPosition(T view, String value);
  void setScaleControlEnabled(T view, boolean value);
  void setPOI(T view, String value);
  void enableRotate(T view, boolean value);
  void enableTilt(T view, boolean value);
  void showLocationMarker(T view, String params, String success);
  void commonChannel(T view, String params, String success);
}
