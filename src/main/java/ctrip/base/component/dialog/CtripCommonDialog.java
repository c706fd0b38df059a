/*
 * A loading or progress dialog whose lifetime is tied to a background request. Its tag doubles as
 * a thread tag, so every dismissal path marks that request cancelled in ThreadStateManager. The
 * BaseServerInterface callbacks for success, failure and cancel all close it. The arguments can
 * make it let touches pass through to the page, and can show a cancel button. The time from view
 * creation to dismissal is written once into the page-watch record of a native page.
 */
package ctrip.base.component.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.foundation.util.StringUtil;

import unnamed.DialogButtonListener;
import unnamed.PageWatchManager;
import unnamed.ResourceIds5;
import unnamed.StyleRes;
import unnamed.TabLayoutIds;
import unnamed.WatchEntry;

public class CtripCommonDialog extends CtripDialogFragment implements BaseServerInterface
{

    /**
     * Set from the model's tag, the same value as dialogTag; when empty, dismissing leaves every
     * thread state untouched.
     */
    public String threadTag;
    public TextView tipText;
    public RelativeLayout processLayout;
    public View cancelButton;
    /**
     * Read from the model; true shows the cancel button, false hides it.
     */
    public boolean bussinessCancelable;
    public boolean singleLine = true;
    public int width, height;
    /**
     * Defaults to true; CLICKABLE_PROGRESS dialogs arrive with "BlockClick" set to false, which
     * makes the window and root view ignore touches.
     */
    public boolean blockClick = true;
    /**
     * Set only through setListener; the cancel button prefers it over the target fragment and the
     * activity.
     */
    public DialogButtonListener singleButtonListener2;
    /**
     * Stamped at the end of onCreateView and paired with the dismiss time in onDismiss.
     */
    public long startTime;

    public static CtripCommonDialog newInstance(Bundle bundle) {
        CtripCommonDialog dialogInProcess = new CtripCommonDialog();
        dialogInProcess.setArguments(bundle);
        return dialogInProcess;
    }

    @Override
    public void dismiss() {
        // The thread state is marked cancelled before the base dismiss runs, so the request learns
        // of the close even though fragment removal itself happens later.
        if (!StringUtil.emptyOrNull(threadTag)) {
            ThreadStateManager.setThreadState(threadTag, ThreadStateEnum.cancel);
        }
        super.dismiss();
    }

    @Override
    public void dismissSelf() {
        // Same cancel marking as dismiss, because dismissSelf takes the separate
        // exchange-controller removal path.
        if (!StringUtil.emptyOrNull(threadTag)) {
            ThreadStateManager.setThreadState(threadTag, ThreadStateEnum.cancel);
        }
        super.dismissSelf();
    }

    public final void applyWindowAnimation() {
        Dialog dialog = getDialog();
        // Returns quietly when no dialog or window exists yet, which leaves the animation unset.
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = StyleRes.CtripProcessDialogWindowAnim;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The base onCreate has already read backable, spaceable and dialogContext and called
        // setCancelable; this override then replaces its theme with the loading one.
        super.onCreate(savedInstanceState);

        int themeId = StyleRes.LoadingProcessDialog;
        setStyle(DialogFragment.STYLE_NO_FRAME, themeId);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            CtripDialogExchangeModel ctripHDExchangeModel = ((CtripDialogExchangeModel.CtripDialogExchangeModelBuilder) bundle.getSerializable("CtripHDBaseDialogFragment")).creat();
            if (ctripHDExchangeModel != null) {
                dialogTag = ctripHDExchangeModel.getTag();
                threadTag = ctripHDExchangeModel.getTag();
                dialogContext = ctripHDExchangeModel.getDialogContext();
                bussinessCancelable = ctripHDExchangeModel.isBussinessCancleable();
                singleLine = ctripHDExchangeModel.isSingleLine();
                width = ctripHDExchangeModel.getWidth();
                height = ctripHDExchangeModel.getHeight();
            }

            // Missing key means true, so PROGRESS dialogs block input by default.
            blockClick = bundle.getBoolean("BlockClick", true);
        }

        if (!blockClick) {
            // STYLE_NO_INPUT keeps the window from receiving touches, so taps reach the page under
            // the spinner.
            setStyle(DialogFragment.STYLE_NO_INPUT, themeId);
        }
        applyWindowAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(TabLayoutIds.common_process_load_data_layout_new, container, false);
        // Taps outside the content go to the base space-click handler, which dismisses only when
        // the model made the dialog spaceable.
        root.setOnClickListener(clickListener);
        processLayout = (RelativeLayout) root.findViewById(ResourceIds5.process_main_layout);
        tipText = (TextView) root.findViewById(ResourceIds5.tip);
        // The tip line is shown only for non-empty text, e.g. an empty context string collapses
        // the view with GONE.
        if (!StringUtil.emptyOrNull(dialogContext.toString())) {
            tipText.setText(dialogContext);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
        tipText.setMaxLines(2);
        cancelButton = root.findViewById(ResourceIds5.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target and host are read before dismissSelf removes this fragment, so the
                // listener lookup below still has them.
                Fragment targetFragment = getTargetFragment();
                FragmentActivity activity = getActivity();
                dismissSelf();
                // A failing confirm callback is printed and swallowed, so the button listener is
                // still notified.
                try {
                    if (confirmCallback != null) {
                        confirmCallback.call();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Exactly one receiver is told: the listener from setListener first, then a
                // DialogButtonListener target fragment, then a DialogButtonListener activity.
                if (getListener(CtripCommonDialog.this) != null) {
                    getListener(CtripCommonDialog.this).onSingleBtnClick(dialogTag);
                } else if (targetFragment != null && targetFragment instanceof DialogButtonListener) {
                    ((DialogButtonListener) targetFragment).onSingleBtnClick(dialogTag);
                } else if (activity != null && activity instanceof DialogButtonListener) {
                    ((DialogButtonListener) activity).onSingleBtnClick(dialogTag);
                }
            }
        });

        if (!bussinessCancelable) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (!blockClick) {
            // With blockClick off, the root also drops the space-click listener and clickability,
            // so it cannot consume taps.
            root.setOnClickListener(null);
            root.setClickable(false);
        }
        startTime = System.currentTimeMillis();
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        long endTime = System.currentTimeMillis();
        // Runs on every dismissal, whether from a button, a back press or a server callback.
        reportLoadTime(startTime, endTime);

    }

    // Stores the dialog's show and dismiss times on a native page that has no timing recorded yet
    public final void reportLoadTime(long start, long end) {
        // A zero start means onCreateView never ran, so nothing is reported.
        if (start <= 0 || end <= 0 || getActivity() == null) {
            return;
        }
        WatchEntry pageInfo = PageWatchManager.getInstance().getPageInfo(getActivity());
        // Only pages whose recorded type is exactly "Native" take this timing.
        if (pageInfo == null || pageInfo.getPageType() == null || !pageInfo.getPageType().equals("Native")) {
            return;
        }
        // Existing timings win: if either the root view time or the page timestamp is already
        // positive, the dialog times are dropped, so only the first report for a page sticks.
        if ((pageInfo.getRootViewTime() > 0) || (pageInfo.getPageTimeStamp() > 0))
            return;

        // The show time is stored as root view time and the dismiss time as load start, e.g. start
        // 1000 and end 1800 give root 1000 and load start 1800.
        pageInfo.setRootViewTime(start);
        pageInfo.setLoadStartTime(end);
    }

    public void setListener(DialogButtonListener listener) {
        singleButtonListener2 = listener;
    }


    /**
     * A static accessor used by the cancel button's click handler; it returns null until
     * setListener is called.
     */
    public static DialogButtonListener getListener(CtripCommonDialog commonDialog) {
        return commonDialog.singleButtonListener2;
    }

    @Override
    public void bussinessSuccess(String response, ResponseModel entityModel, boolean hitCache) {
        // Any finished request, whether from the network or from cache, closes the spinner and
        // also marks the thread tag cancelled.
        dismissSelf();
    }

    @Override
    public void bussinessStar(SenderResultModel sendAppModel) {

    }

    @Override
    public void bussinessFail(String response, ResponseModel entityModel, boolean hitCache) {
        dismissSelf();
    }

    @Override
    public void bussinessCancel(String response, ResponseModel entityModel) {
        dismissSelf();
    }

}
