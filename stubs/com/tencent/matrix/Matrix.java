// Stand-in for Tencent Matrix 2.x (com.tencent.matrix:matrix-android-lib), not served in the version used: holds the plugins, traces nothing.
package com.tencent.matrix;

import android.app.Application;

import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.plugin.PluginListener;

import java.util.HashSet;

public class Matrix {
    private static volatile Matrix sInstance;
    private final Application application;
    private final HashSet<Plugin> plugins;

    private Matrix(Application application, PluginListener listener, HashSet<Plugin> plugins) {
        this.application = application;
        this.plugins = plugins;
        for (Plugin plugin : plugins) {
            plugin.init(application, listener);
        }
    }

    public static Matrix init(Matrix matrix) {
        synchronized (Matrix.class) {
            if (sInstance == null) sInstance = matrix;
        }
        return sInstance;
    }

    public static boolean isInstalled() {
        return sInstance != null;
    }

    public static Matrix with() {
        if (sInstance == null) throw new RuntimeException("you must init Matrix sdk first");
        return sInstance;
    }

    public Application getApplication() {
        return application;
    }

    public HashSet<Plugin> getPlugins() {
        return plugins;
    }

    public <T extends Plugin> T getPluginByClass(Class<T> clazz) {
        for (Plugin plugin : plugins) {
            if (clazz.isInstance(plugin)) return clazz.cast(plugin);
        }
        return null;
    }

    public static class Builder {
        private final Application application;
        private PluginListener pluginListener;
        private final HashSet<Plugin> plugins = new HashSet<>();

        public Builder(Application application) {
            this.application = application;
        }

        public Builder plugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Builder pluginListener(PluginListener listener) {
            this.pluginListener = listener;
            return this;
        }

        /**
         * No default listener here; the library uses a DefaultPluginListener when none was set.
         */
        public Matrix build() {
            return new Matrix(application, pluginListener, plugins);
        }
    }
}
