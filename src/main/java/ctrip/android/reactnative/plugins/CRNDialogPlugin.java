/*
 * Shows bottom dialogs requested from React Native and reports which button was pressed. Each show
 * method parses the NativeMap object out of the request's string form into an IBUDialogConfig. It
 * then sets a layout type and click listeners and posts the dialog for display. Negative buttons
 * send false and positive text buttons send true, each paired with a success map under the bridge
 * method name. Any error while parsing or building is logged, and the callback is not invoked.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.basebusiness.ui.ibudialog.CRNDialogEditPositiveOnClickListener;
import ctrip.android.basebusiness.ui.ibudialog.IBUDialogConfig;
import ctrip.android.basebusiness.ui.ibudialog.IBUDialogHelper;
import ctrip.android.basebusiness.ui.ibudialog.IBUDialogInterface;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;
import unnamed.CRNBridgeMethod;

public class CRNDialogPlugin implements CRNPlugin {

    @Override
    public String getPluginName() {
        return "Dialog";
    }

    @CRNBridgeMethod(value = "showDialogWithEdit")
    public void showDialogWithEdit(final Activity activity, final String functionName, ReadableMap map, final Callback callback) {
        try {
            // parseConfig expects the string form of map to be JSON holding a NativeMap object; a
            // null map or a missing NativeMap throws here and is caught below.
            IBUDialogConfig ibuDialogConfig = parseConfig(map.toString());
            // The positive listener gets no reference to callback, so in this method only the
            // negative button reports, sending false.
            CRNDialogEditPositiveOnClickListener editPositiveListener = new CRNDialogEditPositiveOnClickListener();
            // The edit layout takes its listeners from the edit interfaces rather than the text
            // ones.
            ibuDialogConfig.type("EDIT_BOTTOM_HORIZONTAL_TYPE").editNegativeOnClickListener(new IBUDialogInterface.EditNegativeOnClickListener() {
                @Override
                public void onClick() {
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), false);
                }
            }).editPositiveOnClickListener(editPositiveListener);
            // Only the show step is deferred, so exceptions thrown while the dialog is displayed
            // are not caught by the catch below.
            showDialogOnMainThread(activity, ibuDialogConfig);
        } catch (Throwable throwable) {
            LogUtil.e("error when showDialogWithEdit", throwable);
        }
    }

    @CRNBridgeMethod(value = "showDialogWithText")
    public void showDialogWithText(final Activity activity, final String functionName, ReadableMap map, final Callback callback) {
        try {
            IBUDialogConfig ibuDialogConfig = parseConfig(map.toString());
            // Horizontal text layout: negative sends false and positive sends true, both with the
            // success map, so JavaScript tells the buttons apart by the boolean, not by success or
            // failure.
            ibuDialogConfig.type("TEXT_BOTTOM_HORIZONTAL_TYPE")
                    .textNegativeListener(new IBUDialogInterface.TextOnClickListener() {
                        @Override
                        public void onClick() {
                            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), false);
                        }
                    }).textPositiveListener(new IBUDialogInterface.TextOnClickListener() {
                @Override
                public void onClick() {
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), true);
                }
            });
            showDialogOnMainThread(activity, ibuDialogConfig);
        } catch (Throwable throwable) {
            LogUtil.e("error when showDialogWithText", throwable);
        }
    }

    @CRNBridgeMethod(value = "showDialogWithTextVertical")
    public void showDialogWithTextVertical(final Activity activity, final String functionName, ReadableMap map, final Callback callback) {
        try {
            IBUDialogConfig ibuDialogConfig = parseConfig(map.toString());
            // Same callback results as showDialogWithText, using the vertical text layout.
            ibuDialogConfig.type("TEXT_BOTTOM_VERTICAL_TYPE")
                    .textNegativeListener(new IBUDialogInterface.TextOnClickListener() {
                        @Override
                        public void onClick() {
                            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), false);
                        }
                    }).textPositiveListener(new IBUDialogInterface.TextOnClickListener() {
                @Override
                public void onClick() {
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), true);
                }
            });
            showDialogOnMainThread(activity, ibuDialogConfig);
        } catch (Throwable throwable) {
            LogUtil.e("error when showDialogWithTextVertical", throwable);
        }
    }

    @CRNBridgeMethod(value = "showDialogWithMutilChoice")
    public void showDialogWithMutilChoice(Activity activity, String s, ReadableMap map, Callback callback) {
    }

    @CRNBridgeMethod(value = "showDialogWithSingleChoice")
    public void showDialogWithSingleChoice(Activity activity, String s, ReadableMap map, Callback callback) {
    }

    @CRNBridgeMethod(value = "showScrollDialogWithText")
    public void showScrollDialogWithText(final Activity activity, final String functionName, ReadableMap map, final Callback callback) {
        try {
            IBUDialogConfig ibuDialogConfig = parseConfig(map.toString());
            // Scrollable horizontal text layout; the callback results match showDialogWithText.
            ibuDialogConfig.type("TEXT_BOTTOM_HORIZONTAL_TYPE_SCROLL")
                    .textNegativeListener(new IBUDialogInterface.TextOnClickListener() {
                        @Override
                        public void onClick() {
                            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), false);
                        }
                    }).textPositiveListener(new IBUDialogInterface.TextOnClickListener() {
                @Override
                public void onClick() {
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), true);
                }
            });
            showDialogOnMainThread(activity, ibuDialogConfig);
        } catch (Throwable throwable) {
            LogUtil.e("error when showScrollDialogWithText", throwable);
        }
    }

    @CRNBridgeMethod(value = "showScrollDialogWithTextVertical")
    public void showScrollDialogWithTextVertical(final Activity activity, final String functionName, ReadableMap map, final Callback callback) {
        try {
            IBUDialogConfig ibuDialogConfig = parseConfig(map.toString());
            // Scrollable vertical text layout, with the same false and true results as the other
            // text dialogs.
            ibuDialogConfig.type("TEXT_BOTTOM_VERTICAL_TYPE_SCROLL")
                    .textNegativeListener(new IBUDialogInterface.TextOnClickListener() {
                        @Override
                        public void onClick() {
                            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), false);
                        }
                    }).textPositiveListener(new IBUDialogInterface.TextOnClickListener() {
                @Override
                public void onClick() {
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), true);
                }
            });
            showDialogOnMainThread(activity, ibuDialogConfig);
        } catch (Throwable throwable) {
            LogUtil.e("error when showScrollDialogWithTextVertical", throwable);
        }
    }

    /**
     * Parses the text as JSON, takes its NativeMap member and passes that member's string form to
     * JsonUtils.parse; getJSONObject throws JSONException when NativeMap is absent or is not an
     * object.
     */
    private IBUDialogConfig parseConfig(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject natvieMap = jsonObject.getJSONObject("NativeMap");
        return JsonUtils.parse(natvieMap.toString(), IBUDialogConfig.class);
    }

    /**
     * The dialog is shown later, inside a runnable handed to ThreadUtils.post, with the activity
     * passed in as its Context.
     */
    private void showDialogOnMainThread(final Context activity, final IBUDialogConfig ibuDialogConfig) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                IBUDialogHelper.showIBUDialogwithConfig(activity, ibuDialogConfig);
            }
        });
    }
}
