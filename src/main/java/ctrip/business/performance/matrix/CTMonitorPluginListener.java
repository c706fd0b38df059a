/*
 * Forwards each issue the Matrix plugin framework reports to the block data manager, after the
 * default listener handling has run. The issue's content is passed as text, stamped with the time
 * it reaches this listener.
 */
package ctrip.business.performance.matrix;

import android.app.Application;

import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.report.Issue;

import ctrip.business.performance.data.CTMonitorBlockDataManager;

/** Passes the issues Matrix detects (blocks, ANRs) to the block data manager. */
public class CTMonitorPluginListener extends DefaultPluginListener {
    private final CTMonitorBlockDataManager dataManager;

    public CTMonitorPluginListener(Application application, CTMonitorBlockDataManager dataManager) {
        super(application);
        this.dataManager = dataManager;
    }

    @Override
    public void onReportIssue(Issue issue) {
        // The default handling runs first, so it still happens for issues that are dropped below.
        super.onReportIssue(issue);
        // A null issue, null content or missing manager drops the report silently.
        if (issue == null || issue.getContent() == null || dataManager == null) {
            return;
        }
        // The wall-clock time of delivery is stored with the report, not a time carried by the
        // issue.
        dataManager.reportContent(issue.getContent().toString(), System.currentTimeMillis(), true);
    }
}
