// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** The picture of a marker. */
public final class BitmapDescriptor {
    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
