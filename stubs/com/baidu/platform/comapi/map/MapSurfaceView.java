// Stand-in for the Baidu Map SDK's com.baidu.platform.comapi.map.MapSurfaceView (no registry serves the SDK).
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL surface the map engine draws on; the stand-in has no engine, so BaiduMap never hands one
 * out.
 */
public class MapSurfaceView extends GLSurfaceView {
    public MapSurfaceView(Context context) {
        super(context);
    }
}
