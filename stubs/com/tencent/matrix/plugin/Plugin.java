// Stand-in for Tencent Matrix 2.x (com.tencent.matrix:matrix-android-lib), not served in the version used: Plugin (tracks its state only).
package com.tencent.matrix.plugin;

import android.app.Application;

public abstract class Plugin {
    private Application application;
    private PluginListener listener;
    private boolean started;

    public void init(Application app, PluginListener listener) {
        this.application = app;
        this.listener = listener;
        if (listener != null) listener.onInit(this);
    }

    public Application getApplication() {
        return application;
    }

    public void start() {
        started = true;
        if (listener != null) listener.onStart(this);
    }

    public void stop() {
        started = false;
        if (listener != null) listener.onStop(this);
    }

    public boolean isPluginStarted() {
        return started;
    }

    public String getTag() {
        return getClass().getName();
    }
}
