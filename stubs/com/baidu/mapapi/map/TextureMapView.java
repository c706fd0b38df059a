// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.TextureMapView (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The map view drawn into a TextureView; the same as MapView for the stand-in, which draws
 * nothing.
 */
public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context, options);
    }
}
