// Stand-in for com.idlefish.flutterboost.FlutterBoost (FlutterBoost hybrid Flutter container; no registry here serves it).
package com.idlefish.flutterboost;

import com.idlefish.flutterboost.containers.FlutterViewContainer;

/** No Flutter runtime is present, so no Flutter container is ever open: the top one is null. */
public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public FlutterViewContainer getTopContainer() {
        return null;
    }
}
