// Stand-in for io.flutter.embedding.engine.FlutterEngine (Flutter embedding; no registry here serves it).
package io.flutter.embedding.engine;

import android.content.Context;

/** No Flutter runtime is present; an engine only carries its context. */
public class FlutterEngine {
    private final Context context;

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A new renderer on each call; Flutter keeps one per engine.
     */
    public io.flutter.embedding.engine.renderer.FlutterRenderer getRenderer() {
        return new io.flutter.embedding.engine.renderer.FlutterRenderer();
    }
}
