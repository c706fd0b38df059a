package ctrip.crn.instance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ctrip.crn.error.CRNErrorReportListener;
import ctrip.crn.error.CRNUIWrongReportListener;
import unnamed.TraceTag;

/**
 * What the container knows about one React instance: its id and state, the product and page it
 * serves, how often it was used, its load and render times and its error counts.
 */
public class CRNInstanceInfo {
    public String instanceID;
    public String instanceUnionID;
    /**
     * Starts as None; originalInstanceStatus has no default and stays null until it is set.
     */
    public CRNInstanceState instanceState = CRNInstanceState.None;
    public CRNInstanceState originalInstanceStatus;
    public JSExecutorType jsExecutorType;

    public String businessURL;
    public String inUseProductName;
    public String inUseProductPkgId;
    public String inUseCommonPkgId;
    public String prePage;
    public TraceTag crnPageInfo;
    /**
     * These collections start empty rather than null.
     */
    public List<String> buCommonDependenciesList = new ArrayList<>();
    public HashMap<String, String> extroInfo = new HashMap<>();
    public List<String> executeSteps = new ArrayList<>();

    public int inUseCount;
    public int usedCount;
    public long usedTimestamp;
    public boolean needReportUsage;
    public boolean isBusinessPreload;
    public boolean isRendered;
    public boolean needReload;
    public boolean isFetchV3;
    public boolean fetchFromCache;
    public boolean pixelCheckDone;
    public boolean v3Enabled;
    /** The host ran its preload task / the task finished (polled by PreloadPollTask). */
    public boolean didPreloadTask;
    public boolean preloadTaskDone;

    public long enterViewTime;
    public long renderDoneTime;
    public long commonInstanceLoadStatTime;
    public long commonInstanceLoadFinishTime;
    public String mLoadInstanceErrorMessage;

    /**
     * Counters start at zero, and nothing in this class resets them.
     */
    public int fetchFailCount;
    public int countJSFatalError;
    public int countLogFatalError;
    public int countNativeFatalError;
    public int countTimeoutError;

    /**
     * Each listener stays null until it is assigned, so reporters must check before calling.
     */
    public CRNErrorReportListener errorReportListener;
    public CRNLoadReportListener loadReportListener;
    public CRNUIWrongReportListener uiWrongReportListener;

    /**
     * Returns the public field as it stands; writing the field directly is the only way to change
     * it here.
     */
    public boolean isPixelCheckDone() {
        return pixelCheckDone;
    }

    public boolean isV3Enabled() {
        return v3Enabled;
    }
}
