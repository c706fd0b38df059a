// Stand-in for io.flutter.embedding.android.FlutterView (Flutter embedding; no registry here serves it).
package io.flutter.embedding.android;

import io.flutter.embedding.engine.FlutterEngine;

/** No Flutter runtime is present: a view has no engine attached. */
public class FlutterView {
    public FlutterEngine getAttachedFlutterEngine() {
        return null;
    }
}
