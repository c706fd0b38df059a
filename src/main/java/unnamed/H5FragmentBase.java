/*
 * Hosts an H5 web page inside a fragment and, when debug logging is enabled, adds an on-page
 * console plus a draggable settings button. enableDebugConsole looks up views under rootView2,
 * shows the console layout, subscribes to console log events that append text to consoleView, then
 * calls initDraggableSettings. A tap on that button opens a menu whose entries reach the private
 * dialog and file methods through the static invoke helpers. pageUrl, webView and hostActivity are
 * shared state the menu actions read, so they must be set before the menu is used; onDestroy
 * unregisters the event, reports pages that never sent a load result, and dialog button tags are
 * filtered before being forwarded to dialogListener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.view.h5v2.plugin.interfaces.JavaScriptExecuteResultListener;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class H5FragmentBase extends Fragment implements DialogCallback {

    /**
     * Empty until set; showPageInfo does nothing while it is null or empty, and the URL dialog and
     * metrics use it as is.
     */
    public String pageUrl = "";
    /**
     * Root layout searched for the console, toggle and setting views; it must be assigned before
     * enableDebugConsole runs.
     */
    public View rootView2;
    public TextView consoleView;
    public Activity hostActivity;
    /**
     * Null until assigned; refresh and onDestroy check for null, while showPageInfo's http branch
     * expects it to be set.
     */
    public H5WebView webView = null;
    /**
     * Used to show the page-info dialog on the main looper; onDestroy clears it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView settingButton;
    /**
     * Receives the button clicks that onNegtiveBtnClick and onPositiveBtnClick let through; when
     * null, those clicks are dropped.
     */
    public DialogCallback dialogListener;

    /**
     * Static entry points into the private actions, called from the menu's click listener with
     * H5FragmentBase.this.
     */
    public static void invokeDeleteDebugFile(H5FragmentBase fragment) {
        fragment.deleteDebugFile();
    }

    public static void invokeShowPageInfo(H5FragmentBase fragment) {
        fragment.showPageInfo();
    }

    public static void invokeShowPageUrl(H5FragmentBase fragment) {
        fragment.showPageUrlDialog();
    }

    private void deleteDebugFile() {
        // Nothing is deleted unless external storage is mounted; a missing file is a no-op and the
        // delete result is ignored.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;

        String dirPath = FileUtil.getExternalDir().getAbsolutePath() + "/";
        File file = new File(dirPath, "d.x");
        if (file.exists()) {
            file.delete();
        }
    }

    private void initDraggableSettings() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        //设置边界
        final int screenWidth = dm.widthPixels;
        // The drag area is the full display width and the display height minus 150 pixels, so the
        // button's bottom edge can go no lower than that.
        final int screenHeight = dm.heightPixels - 150;

        // Makes the setting button visible; the listener below both drags it and, on a tap, opens
        // the debug menu.
        settingButton = rootView2.findViewById(ViewIds9.setting);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnTouchListener(new View.OnTouchListener() {

            // lastX/lastY hold the previous pointer position for per-move deltas;
            // downRawX/downRawY keep the press point to tell a tap from a drag.
            int lastX;
            int lastY;
            float downRawX;
            float downRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves by the change since the last event, not since the press, which is
                        // why lastX/lastY are refreshed after each layout.
                        final int diffX = (int) event.getRawX() - lastX;
                        final int diffY = (int) event.getRawY() - lastY;

                        // Each edge that passes a bound is clamped and the opposite edge
                        // recomputed from the view size, e.g. width 100, left 10 and diffX -30
                        // give left -20, clamped to left 0 and right 100.
                        int left = v.getLeft() + diffX;
                        int bottom = v.getBottom() + diffY;
                        int right = v.getRight() + diffX;
                        int top = v.getTop() + diffY;
                        //下面判断移动是否超出屏幕
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        // Repositions the view directly with the clamped box, then stores the
                        // pointer position and redraws.
                        v.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release less than 5 pixels from the press on both axes counts as a
                        // tap; a larger drag just leaves the button where it was dropped.
                        final float offsetX = Math.abs(event.getRawX() - downRawX);
                        final float offsetY = Math.abs(event.getRawY() - downRawY);
                        if (offsetX < 5 && offsetY < 5) {
                            AlertDialog.Builder builder6 = new AlertDialog.Builder(hostActivity);
                            List<String> itemlist = new ArrayList<>();
                            itemlist.add("设置");
                            itemlist.add("刷新");
                            itemlist.add("页面增量信息");
                            itemlist.add("获取页面URL");
                            // The production-debug item is only listed outside the test
                            // environment, so the menu has seven items there and six in test.
                            if (!Env.isTestEnv()) {
                                itemlist.add("关闭生产模式debug功能");
                            }
                            itemlist.add("设置consoleLogLevel");
                            itemlist.add("返回");
                            String[] item = itemlist.toArray(new String[itemlist.size()]);
                            builder6.setItems(item, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 测试环境下没有"关闭生产模式debug功能"一项，后面各项下标顺延
                                    if (which >= 4 && Env.isTestEnv()) {
                                        // For example, in test "设置consoleLogLevel" sits at index 4
                                        // and becomes 5 here, and "返回" at 5 becomes 6, so the
                                        // cases below always use the seven-item numbering.
                                        which++;
                                    }
                                    switch (which) {
                                        case 0: {
                                            // Opens the settings screen whose activity class comes
                                            // from AppConfigManager's config provider.
                                            Intent intent = new Intent(hostActivity
                                                    .getApplicationContext(),
                                                    AppConfigManager.getConfigProvider().getSettingsActivityClass());
                                            startActivity(intent);
                                        }
                                        break;
                                        case 1: {
                                            if (webView != null) {
                                                webView.reload();
                                            }
                                        }
                                        break;
                                        case 2: {
                                            invokeShowPageInfo(H5FragmentBase.this);
                                        }
                                        break;
                                        case 3: {
                                            invokeShowPageUrl(H5FragmentBase.this);
                                        }
                                        break;
                                        case 4: {
                                            invokeDeleteDebugFile(H5FragmentBase.this);
                                        }
                                        break;
                                        case 5: {
                                            // The picker passes which + 1, so VERBOSE sends 1 and
                                            // ERROR sends 5 to H5ConsoleUtils.setLogLevel.
                                            String[] consoleLevel = new String[]{"VERBOSE", "DEBUG", "INFO", "WARN", "ERROR"};
                                            new AlertDialog.Builder(hostActivity)
                                                    .setTitle("设置consoleLogLevel")
                                                    .setItems(consoleLevel, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            H5ConsoleUtils.setLogLevel(which + 1);
                                                        }
                                                    }).show();
                                            break;
                                        }
                                        case 6: {
                                            // Closes the whole host activity, not just this
                                            // fragment.
                                            hostActivity.finish();
                                        }
                                        break;
                                        default:
                                            break;
                                    }
                                }

                            });
                            builder6.show();
                        }
                        break;
                }
                // Consumes every touch event, so the button's own click handling never runs and
                // all taps go through the ACTION_UP branch.
                return true;
            }
        });
    }

    private void showPageInfo() {
        if (StringUtil.emptyOrNull(pageUrl)) {
            return;
        }

        // Remote pages (URL starting with "http") ask the WebView for its current location.href,
        // which can differ from pageUrl after navigation; any other URL is treated as packaged and
        // shown by PackageUtil.
        if (pageUrl.startsWith("http")) {
            webView.getLoadJsHolder().executeScript("location.href",
                    new JavaScriptExecuteResultListener() {
                        @Override
                        public void onResult(final String result) {
                            // The thread the result arrives on is not assumed, so the dialog is
                            // posted to mainHandler before any UI is touched.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder b = new AlertDialog.Builder(hostActivity);
                                    b.setMessage("直连页面:" + result);
                                    b.setTitle("页面信息");
                                    b.setNegativeButton("Cancel", null);
                                    b.create().show();
                                }
                            });

                        }
                    });
        } else {
            PackageUtil.showPackageInfoForURL(hostActivity, pageUrl);
        }
    }

    /**
     * Shows pageUrl with a button that copies it to the clipboard; if the clipboard service is
     * unavailable the dialog simply closes.
     */
    private void showPageUrlDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(hostActivity);
        b.setMessage(pageUrl);
        b.setTitle("页面URL");
        b.setNegativeButton("Cancel", null);
        b.setPositiveButton("CopyURL", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager clipboard = (ClipboardManager) FoundationContextHolder
                        .getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setText(pageUrl);
                }
                dialog.dismiss();
            }
        });
        b.create().show();
    }

    public void enableDebugConsole() {
        // Remote WebView debugging is switched on for either log flag, but the console, setting
        // button and event subscription below need xlgEnabled.
        if (LogUtil.xlgEnabled() || LogUtil.toastLgEnable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (LogUtil.xlgEnabled()) {
            // Loads the saved local-debug switch, keeping the current kIs_Debug_Local value as the
            // default when nothing is stored.
            PackageUtil.kIs_Debug_Local = CTKVStorage.getInstance().getBoolean("H5SettingConfig",
                    "H5DebugLocal", PackageUtil.kIs_Debug_Local);

            View consoleLayout = rootView2.findViewById(ViewIds9.consoleLayout);
            consoleLayout.setVisibility(View.VISIBLE);
            consoleView = consoleLayout.findViewById(ViewIds9.message);
            consoleView.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (Build.VERSION.SDK_INT >= 29) {
                consoleView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
            // The console starts hidden for a log level of 3 or below and shown above it; the
            // click view then toggles it by hand.
            consoleView.setVisibility(H5ConsoleUtils.logLevel <= 3 ? View.GONE : View.VISIBLE);
            rootView2.findViewById(ViewIds9.click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (consoleView.getVisibility() == View.GONE) {
                        consoleView.setVisibility(View.VISIBLE);
                    } else {
                        consoleView.setVisibility(View.GONE);
                    }
                }
            });

            // Subscribes with consoleLogEvent as both event name and key, the same pair onDestroy
            // unregisters; each event's logKey value becomes one console line.
            CtripEventCenter.getInstance().register(H5ConsoleUtils.consoleLogEvent,
                    H5ConsoleUtils.consoleLogEvent,
                    new CtripEventCenter.OnInvokeResponseCallback() {

                        @Override
                        public void invokeResponseCallback(String event, JSONObject contextObject) {
                            // A missing logKey makes get throw JSONException, which is printed and
                            // the message skipped; empty messages are dropped too.
                            try {
                                String msg = contextObject.get(H5ConsoleUtils.logKey)
                                        .toString();
                                if (StringUtil.emptyOrNull(msg)) {
                                    return;
                                }

                                consoleView.append(msg + "\n");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // The draggable menu button is only set up after the console views exist, and only in
            // this xlgEnabled branch.
            initDraggableSettings();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event subscription below is removed whether or not enableDebugConsole registered it.
        if (mainHandler != null) {
            mainHandler = null;
        }

        CtripEventCenter.getInstance().unregister(
                H5ConsoleUtils.consoleLogEvent,
                H5ConsoleUtils.consoleLogEvent);
        // If the WebView never reported its load result, one o_hy_not_report_load_result metric is
        // logged for pageUrl, with trace info from h5Timeout when present and null otherwise.
        if (webView != null && !webView.hasReportResult()) {
            HashMap traceInfo = webView.h5Timeout != null ? webView.h5Timeout
                    .buildTraceInfo() : null;
            PackageLogUtil.logH5MetricsForURL(pageUrl,
                    "o_hy_not_report_load_result", 1,
                    webView.wrapTraceInfo(traceInfo));
        }
    }

    @Override
    public void onNegtiveBtnClick(String tag) {
        // Null or empty tags are ignored; only the four listed tags, compared without case, reach
        // dialogListener, and any other negative click is dropped.
        if (StringUtil.emptyOrNull(tag))
            return;
        if (tag.equalsIgnoreCase("H5UtilPlugin_go_weixin")
                || tag.equalsIgnoreCase("FORCE_UPDATE_TAG")
                || tag.equalsIgnoreCase("update_version_dialog")
                || tag.equalsIgnoreCase("PDF_error_go_systembrowse")) {
            if (dialogListener != null)
                dialogListener.onNegtiveBtnClick(tag);
        }
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        if (StringUtil.emptyOrNull(tag))
            return;

        // Six tags here, plus md5_check_fail in its own branch, are forwarded the same way; every
        // other tag is dropped.
        if (tag.equalsIgnoreCase("update_version_dialog")
                || tag.equalsIgnoreCase("H5UtilPlugin_go_weixin")
                || tag.equalsIgnoreCase("PDF_error_go_systembrowse")
                || tag.equalsIgnoreCase("H5UtilPlugin_NetWork_Unconnect")
                || tag.equalsIgnoreCase("FORCE_UPDATE_TAG")
                || tag.equalsIgnoreCase("NEW_VERSION_ZERO_TAG")) {
            if (dialogListener != null)
                dialogListener.onPositiveBtnClick(tag);
        } else if (tag.equalsIgnoreCase("md5_check_fail")) {
            if (dialogListener != null)
                dialogListener.onPositiveBtnClick(tag);
        }
    }
}
