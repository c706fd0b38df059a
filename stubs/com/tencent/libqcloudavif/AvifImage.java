// Stand-in for com.tencent.libqcloudavif.AvifImage (Tencent Cloud AVIF native decoder; no registry serves it).
package com.tencent.libqcloudavif;

import android.graphics.Bitmap;

/**
 * A decoded AVIF frame. The stand-in decoder never yields one.
 */
public class AvifImage {

    AvifImage() {
    }

    public void getBitmap(Bitmap bitmap, boolean scale) {
        throw new UnsupportedOperationException("no AVIF codec in this build");
    }

    public void destroy() {
    }
}
