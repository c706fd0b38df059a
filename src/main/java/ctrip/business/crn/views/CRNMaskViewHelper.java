/*
 * Shows and hides progress dialogs and a modeless dialog for native callers, and keeps the current
 * ones in static fields that all activities share. showMaskView and showIconicLoadingV2 both store
 * their dialog in currentProgressFragment, so either hide method dismisses whichever was shown
 * last. Each show method first hides the dialog it would replace. clearMaskAndDialogs drops
 * references held for one activity and dismisses nothing.
 */
package ctrip.business.crn.views;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.base.component.dialog.CtripCommonDialog;
import ctrip.base.component.dialog.CtripDialogExchangeModel.CtripDialogExchangeModelBuilder;
import ctrip.base.component.dialog.CtripDialogFragment;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.foundation.util.LogUtil;

import unnamed.DialogButtonListener;
import unnamed.ModelessDialog;

public class CRNMaskViewHelper {

    /**
     * Holds the progress dialog from either show method. It is null after hideMaskView, and stays
     * null when the activity passed in was not a FragmentActivity.
     */
    private static CtripDialogFragment currentProgressFragment;
    private static ModelessDialog modelessDialog;

    public static void showMaskView(Activity context, NativeLoadingModule.MaskOptions options, final NativeLoadingModule.BackListener backListener) {
        hideMaskView(context);
        CtripDialogExchangeModelBuilder exchangeModelBuilder = null;
        // Builds a PROGRESS dialog that ignores back. options.animated is passed as the
        // business-cancelable flag and options.text as its text. A single-button click on it is
        // forwarded to backListener when one was given.
        exchangeModelBuilder = new CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "progress_crn");
        exchangeModelBuilder.setBackable(false)
                .setBussinessCancleable(options.animated)
                .setSpaceable(false)
                .setDialogContext(options.text);
        // Any other Activity type shows nothing, which leaves currentProgressFragment null after
        // the hide above.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            currentProgressFragment = CtripDialogManager.show(activity.getSupportFragmentManager(), exchangeModelBuilder.creat(), null, activity);
            ((CtripCommonDialog)currentProgressFragment).setListener(new DialogButtonListener() {
                @Override
                public void onSingleBtnClick(String content) {
                    if (backListener != null) {
                        backListener.onBack();
                    }
                }
            });
        }
    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    public static void hideMaskView(Activity context) {
        if (currentProgressFragment != null) {
            currentProgressFragment.dismissSelf();
            currentProgressFragment = null;
        }
    }

    public static void showIconicLoadingV2(Activity context, NativeLoadingModule.MaskOptions options, final NativeLoadingModule.BackListener backListener) {
        hideIconicLoadingV2(context);
        CtripDialogExchangeModelBuilder exchangeModelBuilder = null;
        // Same steps as showMaskView, except that the dialog type is CLICKABLE_PROGRESS.
        exchangeModelBuilder = new CtripDialogExchangeModelBuilder(CtripDialogType.CLICKABLE_PROGRESS, "progress_crn");
        exchangeModelBuilder.setBackable(false)
                .setBussinessCancleable(options.animated)
                .setSpaceable(false)
                .setDialogContext(options.text);
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            currentProgressFragment = CtripDialogManager.show(activity.getSupportFragmentManager(), exchangeModelBuilder.creat(), null, activity);
            ((CtripCommonDialog)currentProgressFragment).setListener(new DialogButtonListener() {
                @Override
                public void onSingleBtnClick(String content) {
                    if (backListener != null) {
                        backListener.onBack();
                    }
                }
            });
        }
    }

    /**
     * Dismisses the dialog but keeps the reference, so currentProgressFragment is still non-null
     * afterwards.
     */
    public static void hideIconicLoadingV2(Activity context) {
        if (currentProgressFragment != null) {
            currentProgressFragment.dismissSelf();
        }
    }

    /**
     * A null context shows nothing. Otherwise any earlier modeless dialog is dismissed first; a
     * failure there is only logged, so the new dialog is still created and shown.
     */
    public static void showIconView(Activity context, String iconType, ReadableMap param, Callback callback) {
        if (context != null) {
            try {
                if (modelessDialog != null) {
                    modelessDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtil.e("error when dismiss old dialog", e);
            }
            modelessDialog = new ModelessDialog(context);
            modelessDialog.show();
        }
    }

    /**
     * Dismisses without clearing modelessDialog.
     */
    public static void hideIconView(Activity context, String iconType, ReadableMap param, Callback callback) {
        if (modelessDialog != null) {
            modelessDialog.dismiss();
        }
    }

    /**
     * A reference is set to null only when its context or activity is the very same instance as
     * oldActivity. Dialogs bound to other activities are kept, and nothing is dismissed here.
     */
    public static void clearMaskAndDialogs(Activity oldActivity) {
        if (currentProgressFragment != null) {
            if (currentProgressFragment.getContext() != null && currentProgressFragment.getContext() == oldActivity) {
                currentProgressFragment = null;
            }
        }
        if (modelessDialog != null) {
            if (modelessDialog.getActivity() != null && modelessDialog.getActivity() == oldActivity) {
                modelessDialog = null;
            }
        }
    }
}
