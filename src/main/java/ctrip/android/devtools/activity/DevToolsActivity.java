/*
 * Shows a developer tools screen where each control starts one debug action. onCreate sets the
 * layout, stores this activity as context and looks up three buttons and a checkbox, then wires
 * the listeners. Two buttons open package debug fragments, one shows client identifiers in a
 * copyable dialog, the checkbox toggles FeatureGate, another button opens the app console, and one
 * more uploads logs through reflection. The lookups must come before the setup calls that use the
 * stored view fields.
 */
package ctrip.android.devtools.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.foundation.config.AppInfoConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.AppConsoleHolder;
import unnamed.ClientIdProvider;
import unnamed.ClientTokenProvider;
import unnamed.FeatureGate;
import unnamed.IncrementDynamicFragment;
import unnamed.LayoutRes;
import unnamed.PackageDebugFragment;
import unnamed.ViewIds4;

public class DevToolsActivity extends CtripBaseActivity {

    public static final String tag = "DevToolsActivity";

    public Button incrementButton;
    public Button incrementDynamicButton;
    public Button clientIdButton;
    public CheckBox pcEnableCheckBox;
    /**
     * Set to this activity in onCreate; the copy action in the client id dialog reads it through
     * getContext to reach the clipboard service.
     */
    public Context context;

    /**
     * Returns the stored field, which is null until onCreate of that activity has run.
     */
    public static Context getContext(DevToolsActivity activity) {
        return activity.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_dev_tools);
        // Assigned before any listener is attached, so the dialog's clipboard lookup always finds
        // a context.
        context = this;
        incrementButton = (Button) this
                .findViewById(ViewIds4.devtools_increment_bt);
        incrementDynamicButton = (Button) this
                .findViewById(ViewIds4.devtools_increment_dynamic_bt);
        clientIdButton = (Button) this
                .findViewById(ViewIds4.devtools_client_id);
        pcEnableCheckBox = (CheckBox) this
                .findViewById(ViewIds4.tripdevtools_pc_enable);

        // Must follow the findViewById calls above, because setupFragmentButtons and setupPcEnable
        // use those fields; setupAppConsole and setupUbtLogUpload look up their own buttons.
        setupFragmentButtons();
        setupPcEnable();
        setupAppConsole();
        setupUbtLogUpload();
    }

    public final void setupAppConsole() {
        final Button button = (Button) this.findViewById(ViewIds4.devtools_app_console);
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Turns on the console flag, then attaches the console service to this
                        // activity and restarts it; the toast tells the user the change applies
                        // after an app restart.
                        FeatureGate.setConsoleOpen(true);
                        AppConsoleHolder.AppConsoleManager manager = AppConsoleHolder.appConsoleManager;
                        manager.getService().attach(DevToolsActivity.this);
                        manager.getService().restart();
                        CommonUtil.showToast("app console 已打开，重启app生效");
                    }
                });
    }

    public final void setupUbtLogUpload() {
        final Button button = (Button) this.findViewById(ViewIds4.devtools_ubt_log_upload);
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The log manager is reached by reflection with no compile-time reference:
                        // read the static Companion field, call getInstance on it, then call
                        // loganSend on the result. Any failure in this chain, such as
                        // ClassNotFoundException or NoSuchMethodException, is caught and reported
                        // in the failure toast.
                        try {
                            // 获取 CTLogManager 类
                            Class<?> ctLogManagerClass = Class.forName("ctrip.android.ctLog.CTLogManager");
                            
                            // 获取伴生对象
                            Field companionField = ctLogManagerClass.getDeclaredField("Companion");
                            // Passing null as the target works only because Companion is a static
                            // field.
                            Object companion = companionField.get(null);
                            
                            // 调用 getInstance() 方法
                            Method getInstanceMethod = companion.getClass().getDeclaredMethod("getInstance");
                            Object instance = getInstanceMethod.invoke(companion);
                            
                            // 调用 loganSend() 方法
                            Method loganSendMethod = instance.getClass().getDeclaredMethod("loganSend");
                            // An exception thrown inside loganSend arrives wrapped in
                            // InvocationTargetException, whose getMessage may be null, so the
                            // failure toast can end in "null".
                            loganSendMethod.invoke(instance);
                            
                            CommonUtil.showToast("UBT日志上传完成");
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtil.showToast("UBT日志上传失败: " + e.getMessage());
                        }
                    }
                });
    }

    public final void setupFragmentButtons() {
        incrementButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PackageDebugFragment fragment = new PackageDebugFragment();
                        // Each click builds a new fragment and hands it to
                        // CtripFragmentExchangeController under that fragment's TAG.
                        if (getSupportFragmentManager() != null) {
                            CtripFragmentExchangeController.initFragment(
                                    getSupportFragmentManager(),
                                    fragment,
                                    PackageDebugFragment.TAG);
                        }
                    }
                });

        incrementDynamicButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IncrementDynamicFragment fragment = new IncrementDynamicFragment();
                        if (getSupportFragmentManager() != null) {
                            CtripFragmentExchangeController.initFragment(
                                    getSupportFragmentManager(),
                                    fragment,
                                    IncrementDynamicFragment.TAG);
                        }
                    }
                });

        clientIdButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty strings are what the dialog shows for values that were not
                        // fetched. All the lookups share one try block, so if one throws, it and
                        // every later value stay empty. For example, if getVid throws, client_id
                        // and client_token are shown but ubt_vid and auth are empty.
                        String clientId = "";
                        String clientToken = "";
                        String ubtVid = "";
                        String auth = "";
                        try {
                            clientId =
                            ClientIdProvider.getClientId();
                            clientToken = ClientTokenProvider.getClientToken();
                            ubtVid = UBTMobileAgent.getInstance().getVid();
                            auth = AppInfoConfig.getUserAuth();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Final so the copy listener can capture it; the clipboard gets exactly
                        // the text that is displayed.
                        final String message = String.format("client_id:%s;\r\nclient_token:%s;\r\nubt_vid:%s\r\nauth:%s\n", clientId, clientToken, ubtVid, auth);
                        AlertDialog.Builder builder = new AlertDialog.Builder(DevToolsActivity.this);
                        builder.setMessage(message);
                        builder.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Gets the clipboard through the stored context; if no service
                                // comes back, the copy is skipped.
                                ClipboardManager clipboardManager = (ClipboardManager) getContext(DevToolsActivity.this).getSystemService(Context.CLIPBOARD_SERVICE);
                                if (clipboardManager != null) {
                                    clipboardManager.setText(message);
                                }
                            }
                        });
                        Dialog dialog = builder.create();
                        // A touch outside does not close the dialog, but the back key still does
                        // because the dialog stays cancelable.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                });
    }

    public final void setupPcEnable() {
        // The box is set from FeatureGate before the listener is attached, so this first
        // setChecked does not call enable or disable.
        pcEnableCheckBox.setChecked(FeatureGate.isEnabled());
        pcEnableCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            FeatureGate.enable();
                        } else {
                            FeatureGate.disable();
                        }
                    }
                });
    }
}
