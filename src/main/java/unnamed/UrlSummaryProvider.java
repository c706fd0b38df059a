/*
 * Declares a short and a detailed summary string, both taking the same flag.
 */
package unnamed;

public interface UrlSummaryProvider {

    String getSummary( boolean isLoadSandBoxError);
    String getSummaryDetailed( boolean isLoadSandBoxError,  boolean showBasicInfo);
}
