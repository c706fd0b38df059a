// Stand-in for Tencent Matrix 2.x (com.tencent.matrix:matrix-android-lib), not served in the version used: PluginListener.
package com.tencent.matrix.plugin;

import com.tencent.matrix.report.Issue;

public interface PluginListener {
    void onInit(Plugin plugin);

    void onStart(Plugin plugin);

    void onStop(Plugin plugin);

    void onDestroy(Plugin plugin);

    void onReportIssue(Issue issue);
}
