/*
 * Shows a wheel picker dialog over the current activity for JS and reports the user's choice. show
 * and hide both post their work to the UI thread, where the single dialog field is read and
 * replaced, so a new show first dismisses any open dialog. The confirm button reads the wheel's
 * selected index and maps it back to the item list built from the options; the cancel button
 * reports only a cancel.
 */
package ctrip.android.reactnative.views.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.reactnative.views.picker.view.LoopView;

/**
 * "PickerView" module: shows a wheel (LoopView) of the given items in a dialog and calls back with
 * the chosen index and value, or with a cancel.
 */
public class PickerViewModule extends ReactContextBaseJavaModule {

    /**
     * The dialog on screen, or null; it is only touched on the UI thread.
     */
    private AlertDialog dialog;

    public PickerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PickerView";
    }

    /**
     * options: items (array of strings), selectedIndex, title, confirmText, cancelText, loop.
     * The callback gets ("confirm", index, value) or ("cancel").
     */
    @ReactMethod
    public void show(final ReadableMap options, final Callback callback) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                // Without a live activity nothing is shown and the callback is never called.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Keeps at most one picker open; the earlier dialog is closed without calling its
                // callback.
                hideDialog();
                final List<String> items = new ArrayList<>();
                if (options != null && options.hasKey("items")) {
                    ReadableArray array = options.getArray("items");
                    for (int i = 0; array != null && i < array.size(); i++) {
                        // Items keep the order of the array, so position i on the wheel is
                        // items.get(i).
                        items.add(array.getString(i));
                    }
                }
                final LoopView loopView = new LoopView(activity);
                loopView.setItems(items);
                // The wheel loops unless loop is given and false.
                if (options != null && options.hasKey("loop") && !options.getBoolean("loop")) {
                    loopView.setNotLoop();
                }
                if (options != null && options.hasKey("selectedIndex")) {
                    loopView.setInitPosition(options.getInt("selectedIndex"));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(loopView);
                if (options != null && options.hasKey("title")) {
                    builder.setTitle(options.getString("title"));
                }
                // Button texts default to "OK" and "Cancel" when the options do not give them.
                String confirm = options != null && options.hasKey("confirmText") ? options.getString("confirmText") : "OK";
                String cancel = options != null && options.hasKey("cancelText") ? options.getString("cancelText") : "Cancel";
                builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int index = loopView.getSelectedItem();
                        if (callback != null) {
                            // For example, items ["a","b"] with index 1 send ("confirm", 1, "b");
                            // an index outside the list, as with no items, sends a null value.
                            callback.invoke("confirm", index, index >= 0 && index < items.size() ? items.get(index) : null);
                        }
                    }
                });
                builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.invoke("cancel");
                        }
                    }
                });
                // Closing the dialog any other way, such as with the back key, runs neither button
                // listener, so the callback is not invoked then.
                dialog = builder.create();
                dialog.show();
            }
        });
    }

    @ReactMethod
    public void hide() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideDialog();
            }
        });
    }

    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later hide has nothing to dismiss.
        dialog = null;
    }
}
