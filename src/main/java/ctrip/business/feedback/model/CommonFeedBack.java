/*
 * Static holder for the feedback entry point and a private page-identifier lookup. The constructor
 * is private, so instances come only from the deprecated build factory; start takes a context and
 * a CommonFeedbackModel, and getPageID reads only the tracking agent and the given context.
 */
package ctrip.business.feedback.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.util.StringUtil;

import java.util.List;
import java.util.Map;

import unnamed.BaseFragment;

public class CommonFeedBack {
    private CommonFeedBack() {
    }

    @Deprecated
    public static CommonFeedBack build() {
        return new CommonFeedBack();
    }


    public static void start(Context activity, CommonFeedbackModel model) {
        // 空实现
    }


    /**
     * Resolves the page id in stages. It first reads the "page" entry from the tracking agent's
     * current page. If that is empty or "0" and the context is a CtripBaseActivity, it uses the
     * activity's canonical class name, replaced by the current URL when the last fragment in the
     * support manager is an H5Fragment. Any exception returns whatever value was reached so far,
     * starting from an empty string.
     */
    private static String getPageID(Context baseContext) {
        String pageID = "";
        try {
            Map<String, String> pageInfo = UBTMobileAgent.getInstance().getCurrentPage();
            if (pageInfo != null && pageInfo.get("page") != null) {
                pageID = pageInfo.get("page");
            }
            if (StringUtil.emptyOrNull(pageID) || pageID.equals("0")) {
                if (baseContext instanceof CtripBaseActivity) {
                    CtripBaseActivity activity = (CtripBaseActivity) baseContext;
                    pageID = activity.getClass().getCanonicalName();
                    List<Fragment> fragments = null;
                    // A failure while listing fragments is swallowed here, so the class-name
                    // fallback already assigned is kept.
                    try {
                        fragments = activity.getSupportFragmentManager().getFragments();
                    } catch (Exception e) {
                    }
                    if (fragments != null && fragments.size() > 0) {
                        Fragment fragment = fragments.get(fragments.size() - 1);
                        if (fragment instanceof H5Fragment) {
                            pageID = ((H5Fragment) fragment).getCurrentUrl();
                        } else if (fragment instanceof BaseFragment) {
                            pageID = activity.getClass().getCanonicalName();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return pageID;
    }

}
