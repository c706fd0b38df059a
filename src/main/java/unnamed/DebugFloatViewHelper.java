/*
 * Adds a floating debug button over an activity's content and opens a debug entry screen when the
 * button reports it was opened. Nothing is added for a missing, finishing or destroyed activity,
 * or when the release package check is true. The view itself is built inside a posted runnable.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.norvavio.m.R;

import ctrip.android.basebusiness.debug.CtripFloatDebugView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class DebugFloatViewHelper {
    public static void addDebugFloatView(final Activity activity) {
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()
                || ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup rootView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
                CtripFloatDebugView ctripFloatDebugView = new CtripFloatDebugView(activity, R.drawable.ic_launcher);
                // Both offsets are screen size minus fixed dip amounts: 240 from the height and 50
                // from the width.
                ctripFloatDebugView.setImageMargin(DeviceUtil.getScreenHeight() - DeviceUtil.getPixelFromDip(240.0f),
                        DeviceUtil.getScreenWidth() - DeviceUtil.getPixelFromDip(50.0f));
                // Adding at index getChildCount puts the button after every existing child of the
                // content root, so it is drawn above them.
                rootView.addView(ctripFloatDebugView, rootView.getChildCount());
                ctripFloatDebugView.setOnOpenListener(new CtripFloatDebugView.OnOpenListener() {
                    @Override
                    public void onOpen() {
                        Intent intent = new Intent();
                        // The target is named by a string, so it is resolved only at run time, and
                        // startActivity throws if no such activity is declared.
                        intent.setClassName(activity, "ctrip.android.debug.activity.DebugEnterActivity");
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }
}
