package ctrip.business.performance;

/** A module that can summarize what it saw on the current page, as JSON text (or null). */
public interface CTMonitorPageSummary {
    /**
     * Null means there is nothing to report for the current page.
     */
    String getPageSummaryData();
}
