/*
 * Opens the in-app translation editor dialogs and decides whether text is a localization key. One
 * instance is created on the first getInstance call and shared after that. Each show call builds a
 * new dialog, gives it its data and sizes its window from the screen's pixel metrics. It then
 * shows the dialog unless the window is missing, the dialog already reports showing, or the host
 * Activity is finishing. Failures are logged rather than thrown, so callers get neither a result
 * nor an error back.
 */
package com.ctrip.ibu.localization.shark.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ctrip.ibu.localization.shark.sharkeditor.EditKeyStore;
import com.ctrip.ibu.localization.shark.sharkeditor.SharkEditPopView;
import com.ctrip.ibu.localization.shark.sharkeditor.SharkFindAllPopView;
import com.ctrip.ibu.localization.shark.sharkeditor.ViewUtils;
import com.ctrip.ibu.localization.shark.widget.I18nPopupWindow;

import java.util.List;

import unnamed.LocalizationLogger;

public class I18nViewUtil {
    private static I18nViewUtil instance = null;

    /**
     * Each showTranslateDialog call replaces this reference, so it holds only the most recently
     * built edit dialog.
     */
    private SharkEditPopView editDialog;

    private I18nPopupWindow popupWindow;

    /**
     * Each showAllTranslateDialog call replaces this reference with a freshly built list dialog.
     */
    private SharkFindAllPopView findAllDialog;

    private I18nViewUtil() {
    }

    public static I18nViewUtil getInstance() {
        if (instance == null) {
            instance = new I18nViewUtil();
        }
        return instance;
    }

    /**
     * True only for non-empty text starting with "key.". For example, "key.hotel.title" gives
     * true, while "Hotel", "" and null give false.
     */
    public boolean isMultiLanKey(String key) {
        return !TextUtils.isEmpty(key) && key.startsWith("key.");
    }

    public void showAllTranslateDialog(Context context, List<EditKeyStore> keyStore) {
        try {
            findAllDialog = new SharkFindAllPopView(context);
            findAllDialog.setData(keyStore);
            // The window is the screen width less 50dp by the screen height less 200dp, with both
            // margins converted to pixels before subtracting.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int w = width - ViewUtils.dp2px(context, 50);
            int h = context.getResources().getDisplayMetrics().heightPixels;
            int heightAll = h - ViewUtils.dp2px(context, 200);
            Window dialogWindow = findAllDialog.getWindow();
            // A dialog without a window can be neither sized nor shown, so the call ends quietly.
            if (dialogWindow == null) {
                return;
            }
            dialogWindow.setLayout(w, heightAll);
            if (findAllDialog.isShowing()) {
                return;
            }
            // A finishing Activity cannot host a new dialog window. Other contexts are shown
            // without this check.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    findAllDialog.show();
                }
            } else {
                findAllDialog.show();
            }
        } catch (Exception e) {
            // Any failure, from building the view through show(), is logged under the "sharkEdit"
            // tag and swallowed.
            LocalizationLogger.log("sharkEdit", "show allTranslate dialog fail");
        }
    }

    /**
     * Builds an edit dialog for one on-screen text view: the screen width less 50dp wide, with the
     * height fitted to its content.
     */
    public void showTranslateDialog(Context context, TextView view) {
        try {
            editDialog = new SharkEditPopView(context);
            editDialog.setData(view);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int w = width - ViewUtils.dp2px(context, 50);
            Window dialogWindow = editDialog.getWindow();
            if (dialogWindow == null) {
                return;
            }
            dialogWindow.setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
            if (editDialog.isShowing()) {
                return;
            }
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    editDialog.show();
                }
            } else {
                editDialog.show();
            }
        } catch (Exception e) {
            LocalizationLogger.log("sharkEdit", "show translate dialog fail");
        }
    }

    /**
     * Follows the same sizing and show checks as the TextView overload, but fills the dialog from
     * an EditKeyStore instead.
     */
    public void showTranslateDialog(Context context, EditKeyStore keyStore) {
        try {
            editDialog = new SharkEditPopView(context);
            editDialog.setData(keyStore);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int w = width - ViewUtils.dp2px(context, 50);
            Window dialogWindow = editDialog.getWindow();
            if (dialogWindow == null) {
                return;
            }
            dialogWindow.setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
            if (editDialog.isShowing()) {
                return;
            }
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    editDialog.show();
                }
            } else {
                editDialog.show();
            }
        } catch (Exception e) {
            LocalizationLogger.log("sharkEdit", "show translate dialog fail");
        }
    }
}
