/*
 * Shows native dialogs requested from JavaScript and reports the user's choice through a callback.
 * Each show method turns the ReadableMap into an IBUDialogConfig with parseConfig, sets a dialog
 * type and button listeners, and hands the config to showDialogOnMainThread, which posts the
 * display through ThreadUtils. Negative buttons report false; positive buttons report true, and
 * the choice dialogs also pass the indexes of the selected items. Errors during parsing or setup
 * are caught and logged, and the callback is then not invoked.
 */
package ctrip.android.reactnative.modules;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeDialogSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.ui.ibudialog.CRNDialogEditPositiveOnClickListener;
import ctrip.android.basebusiness.ui.ibudialog.IBUDialogConfig;
import ctrip.android.basebusiness.ui.ibudialog.IBUDialogHelper;
import ctrip.android.basebusiness.ui.ibudialog.IBUDialogInterface;
import ctrip.android.basebusiness.ui.ibudialog.IBUDialogSelectConfig;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackHelper;

@ReactModule(name = NativeDialogModule.NAME)
public class NativeDialogModule extends NativeDialogSpec {
    public static final String NAME = "Dialog";
    public NativeDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The string is parsed into a JSONObject and written back to text before JsonUtils maps it
     * onto IBUDialogConfig. Text that is not a JSON object throws JSONException, which every
     * caller catches as a Throwable.
     */
    private IBUDialogConfig parseConfig(String configStr) throws JSONException {
        JSONObject configJSONObject = new JSONObject(configStr);
        IBUDialogConfig dialogConfig = JsonUtils.parse(configJSONObject.toString(), IBUDialogConfig.class);
        return dialogConfig;
    }

    /**
     * A null context falls back to the activity that is current when the runnable runs. If that is
     * null too, no dialog is shown.
     */
    private void showDialogOnMainThread(final Context context, final IBUDialogConfig config) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Context targetContext = context;
                if (targetContext == null) {
                    targetContext = getCurrentActivity();
                }
                if (targetContext != null) {
                    IBUDialogHelper.showIBUDialogwithConfig(targetContext, config);
                }
            }
        });
    }

    @Override
    public void showDialogWithText(final ReadableMap dialogParam, final Callback appearantly) {
        // Here parsing and listener setup also run inside runOnUiThread, while the other show
        // methods do this on the calling thread and post only the display.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    IBUDialogConfig dialogConfig = parseConfig(dialogParam.toString());
                    // The scrolling layout is chosen only when autoEnableMessageScroll is set and
                    // the message is longer than 300 characters: a 301-character message scrolls,
                    // while a 300-character one does not.
                    String type = (dialogConfig != null && dialogConfig.autoEnableMessageScroll && !TextUtils.isEmpty(dialogConfig.message) && dialogConfig.message.length() > 300) ? "TEXT_BOTTOM_HORIZONTAL_TYPE_SCROLL" : "TEXT_BOTTOM_HORIZONTAL_TYPE";
                    dialogConfig.type(type).textNegativeListener(new IBUDialogInterface.TextOnClickListener() {
                                @Override
                                public void onClick() {
                                    // Cancel reports false after the success map; confirm, below,
                                    // reports true.
                                    CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), false);
                                }
                            }).
                            textPositiveListener(new IBUDialogInterface.TextOnClickListener() {
                                @Override
                                public void onClick() {
                                    CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), true);
                                }
                            });
                    showDialogOnMainThread(getCurrentActivity(), dialogConfig);
                } catch (Throwable e) {
                    LogUtil.e("error when showDialogWithText", e);
                }
            }
        });
    }

    @Override
    public void showDialogWithEdit(ReadableMap dialogParam, final Callback appearantly) {
        try {
            IBUDialogConfig dialogConfig = parseConfig(dialogParam.toString());
            // The positive listener is created without appearantly, so the negative listener is
            // the only one set here that invokes the callback.
            CRNDialogEditPositiveOnClickListener editPositiveOnClickListener = new CRNDialogEditPositiveOnClickListener();
            dialogConfig.type("EDIT_BOTTOM_HORIZONTAL_TYPE").
                    editNegativeOnClickListener(new IBUDialogInterface.EditNegativeOnClickListener() {
                        @Override
                        public void onClick() {
                            CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), false);
                        }
                    }).
                    editPositiveOnClickListener(editPositiveOnClickListener);
            showDialogOnMainThread(getCurrentActivity(), dialogConfig);
        } catch (Throwable e) {
            LogUtil.e("error when showDialogWithEdit", e);
        }
    }

    @Override
    public void showDialogWithSingleChoice(ReadableMap dialogConfig, final Callback appearantly) {
        try {
            IBUDialogConfig dialog = parseConfig(dialogConfig.toString());
            dialog.type("SELECT_SINGLECHOICE").selectNegativeOnClickListener(new IBUDialogInterface.SelectNegativeOnClickListener() {
                @Override
                public void onClick() {
                    CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), false);
                }
            }).selectPositiveOnClickListener(new IBUDialogInterface.SelectPositiveOnClickListener() {
                @Override
                public void onClick(ArrayList<IBUDialogSelectConfig> ibuDialogSelectConfigs) {
                    // Collects the positions of the selected items in list order, e.g. four items
                    // with 1 and 3 selected give [1, 3]. A null list gives an empty array.
                    WritableNativeArray nativeArray = new WritableNativeArray();
                    if (ibuDialogSelectConfigs != null) {
                        for (int i = 0; i < ibuDialogSelectConfigs.size(); i++) {
                            IBUDialogSelectConfig selectConfig = ibuDialogSelectConfigs.get(i);
                            if (selectConfig.isSelected) {
                                nativeArray.pushInt(i);
                            }
                        }
                    }
                    // The callback receives the success map, true and the index array, in that
                    // order.
                    CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), true, nativeArray);
                }
            });
            showDialogOnMainThread(getCurrentActivity(), dialog);
        } catch (Throwable e) {
            LogUtil.e("error when showDialogWithMutilChoice", e);
        }
    }

    @Override
    public void showDialogWithMutilChoice(ReadableMap dialogConfig, final Callback appearantly) {
        try {
            IBUDialogConfig dialog = parseConfig(dialogConfig.toString());
            // Same flow as showDialogWithSingleChoice with the "SELECT_MULTICHOICE" type; the
            // listener reports every item that has isSelected set.
            dialog.type("SELECT_MULTICHOICE").selectNegativeOnClickListener(new IBUDialogInterface.SelectNegativeOnClickListener() {
                @Override
                public void onClick() {
                    CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), false);
                }
            }).selectPositiveOnClickListener(new IBUDialogInterface.SelectPositiveOnClickListener() {
                @Override
                public void onClick(ArrayList<IBUDialogSelectConfig> ibuDialogSelectConfigs) {
                    WritableNativeArray nativeArray = new WritableNativeArray();
                    if (ibuDialogSelectConfigs != null) {
                        for (int i = 0; i < ibuDialogSelectConfigs.size(); i++) {
                            IBUDialogSelectConfig selectConfig = ibuDialogSelectConfigs.get(i);
                            if (selectConfig.isSelected) {
                                nativeArray.pushInt(i);
                            }
                        }
                    }
                    CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), true, nativeArray);
                }
            });
            showDialogOnMainThread(getCurrentActivity(), dialog);
        } catch (Throwable e) {
            LogUtil.e("error when showDialogWithMutilChoice", e);
        }
    }
}
