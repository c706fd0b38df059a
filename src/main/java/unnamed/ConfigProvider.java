package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.pageflow.CTUserPageFlow;
import ctrip.foundation.util.EncodeUtil;

/**
 * What the app tells crash reporting about itself: the ids it reports under, whether it is in
 * the foreground, and extra text it wants attached. The other answers have defaults taken from
 * the foundation (source id, current activity and fragment, page flow, device build) that a
 * provider may override.
 */
public abstract class ConfigProvider {

    public abstract String getClientId();

    public abstract boolean isAppOnForeground();

    /** Extra text attached to each crash report. */
    public abstract String getExtraInfo();

    public abstract String getUserId();

    /** Whether crashes are captured and reported (always, unless a provider turns it off). */
    public boolean isReportEnabled() {
        return true;
    }

    public boolean isForeground() {
        // Gives the same answer as isAppOnForeground unless a provider overrides this too.
        return isAppOnForeground();
    }

    public String getSourceId() {
        return AppInfoConfig.getSourceId();
    }

    /** The page id to report; empty lets the engine use the current UBT page. */
    public String getPageId() {
        return "";
    }

    /** The extra info with the current page flow entry, keyed as the crash report reads them. */
    public Map<String, Object> getExtraInfoMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("extraInfo", getExtraInfo());
        Activity activity = FoundationContextHolder.getCurrentActivity();
        // The page flow entry is left out when no activity is current, so readers must allow for
        // its absence.
        if (activity != null) {
            map.put("pageFlow", CTUserPageFlow.INSTANCE().getPageFlowInfo(activity));
        }
        return map;
    }

    /** The device build, added to each crash report. */
    public Map<String, Object> getExtraDeviceInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("osVersion", Build.VERSION.RELEASE);
        // sdkInt is the only numeric entry; the others are strings.
        map.put("sdkInt", Build.VERSION.SDK_INT);
        return map;
    }

    /** Where crash logs are written: the "crash" folder of the app's files. */
    public String getLogDir() {
        Context context = FoundationContextHolder.getContext();
        // Null until the foundation holds a context, so callers must allow for a null log folder.
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "crash").getAbsolutePath();
    }

    /** Whether heartbeat payloads are encrypted: when the app's cipher is on. */
    public boolean isEncryptEnabled() {
        return EncodeUtil.isEnabled();
    }

    public String getActivityName() {
        Activity activity = FoundationContextHolder.getCurrentActivity();
        return activity == null ? null : activity.getClass().getName();
    }

    /** The last visible fragment of the current activity; null when there is none. */
    public String getFragmentName() {
        Activity activity = FoundationContextHolder.getCurrentActivity();
        // No current activity, or one that is not a FragmentActivity, gives null.
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // Walks backwards, so the last visible fragment in the manager's list wins; null entries
        // are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible()) {
                return fragment.getClass().getName();
            }
        }
        return null;
    }

    /** The last URL the current page loaded; null unless a provider tracks one. */
    public String getLastUrl() {
        return null;
    }

    /** Called after a crash has been written and handled; the process may end after it. */
    public void onCrashFinished() {
    }
}
