// Stand-in for io.flutter.embedding.engine.renderer.FlutterRenderer (Flutter embedding; no registry here serves it).
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

/** No Flutter runtime is present: there is no rendered surface to capture. */
public class FlutterRenderer {
    public Bitmap getBitmap() {
        return null;
    }
}
