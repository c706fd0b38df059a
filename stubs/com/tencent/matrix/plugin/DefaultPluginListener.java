// Stand-in for Tencent Matrix 2.x (com.tencent.matrix:matrix-android-lib), not served in the version used: DefaultPluginListener.
package com.tencent.matrix.plugin;

import android.content.Context;

import com.tencent.matrix.report.Issue;

public class DefaultPluginListener implements PluginListener {
    private final Context context;

    public DefaultPluginListener(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onInit(Plugin plugin) {
    }

    @Override
    public void onStart(Plugin plugin) {
    }

    @Override
    public void onStop(Plugin plugin) {
    }

    @Override
    public void onDestroy(Plugin plugin) {
    }

    /**
     * Does nothing here, whereas Matrix's own listener logs each issue.
     */
    @Override
    public void onReportIssue(Issue issue) {
    }
}
