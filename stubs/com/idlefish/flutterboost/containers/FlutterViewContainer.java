// Stand-in for com.idlefish.flutterboost.containers.FlutterViewContainer (FlutterBoost; no registry here serves it).
package com.idlefish.flutterboost.containers;

import android.app.Activity;

import io.flutter.embedding.android.FlutterView;

/** A screen hosting Flutter content. */
public interface FlutterViewContainer {
    Activity getContextActivity();

    FlutterView getFlutterView();
}
