/*
 * The shared base for every dialog built from a CtripDialogExchangeModel. onCreate unpacks the
 * serialized builder from the arguments into tag, text and behaviour flags, and
 * setCancelable(backable) decides whether back presses close the dialog. The callbacks and
 * listeners are public fields that the dialog manager fills before showing. Outside taps, cancels,
 * stop and detach are forwarded to them or to a listening target fragment or activity. Both
 * showing and dismissing allow state loss, and both keep the hosting CtripBaseActivity's set of
 * dialog tags in step.
 */
package ctrip.base.component.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.basebusiness.BaseUIConfig;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.foundation.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.DialogActionListener;
import unnamed.DialogButtonListener;
import unnamed.DialogActionCallback;
import unnamed.StyleRes;

public class CtripDialogFragment extends DialogFragment
{

    public String dialogTag;
    /**
     * The text fields default to empty, so subclasses can call toString on them when no arguments
     * were read.
     */
    public CharSequence titleText = "";
    public CharSequence positiveText = "";
    public CharSequence negativeText = "";
    public CharSequence singleText = "";
    public CharSequence dialogContext = "";
    public CharSequence subContext = "";
    /**
     * Center unless the model overrides it; ExecuteDialogFragment treats -1 as leave the layout's
     * gravity alone.
     */
    public int gravity = Gravity.CENTER;
    // Clicks on the space around the dialog content dismiss it when the dialog is spaceable
    public View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (spaceable)
            {
                // The target and host are captured before dismissSelf removes the fragment; the
                // target fragment wins over the activity, and only one of them gets onSpaceClick.
                Fragment fragment = getTargetFragment();
                FragmentActivity activity = getActivity();
                dismissSelf();
                if (fragment != null && fragment instanceof DialogActionListener) {
                    ((DialogActionListener) fragment).onSpaceClick(dialogTag);
                } else if (activity != null && activity instanceof DialogActionListener) {
                    ((DialogActionListener) activity).onSpaceClick(dialogTag);
                }
            }
        }
    };
    public boolean backable;
    public boolean spaceable;
    public boolean hasTitle;
    /**
     * Each callback stays null unless showDialog copies it from a DialogCallbackSet.
     */
    public DialogActionCallback confirmCallback;
    public DialogActionCallback positiveCallback;
    public DialogActionCallback negativeCallback;
    public DialogActionCallback cancelCallback;
    public DialogActionCallback detachCallback;
    public DialogActionCallback stopCallback;
    public DialogButtonListener singleButtonListener;
    public boolean statusBarTransparent;

    public View.OnClickListener compatibilityListener;
    public View.OnClickListener compatibilityPositiveListener;
    public View.OnClickListener compatibilityNegativeListener;



    /**
     * Returns the commit identifier; with allowStateLoss the commit still goes through after the
     * activity has saved its state, instead of throwing.
     */
    public int addAndCommit(FragmentTransaction transaction, String tag, boolean allowStateLoss) {
        transaction.add(this, tag);
        if (allowStateLoss) {
            return transaction.commitAllowingStateLoss();
        } else {
            return transaction.commit();
        }
    }

    public void dismissSelf() {
        // The tag is removed from the activity's bookkeeping before the fragment itself is removed
        // through the exchange controller.
        if (getActivity() instanceof CtripBaseActivity) {
            ((CtripBaseActivity) getActivity()).getDialogFragmentTags().remove(getTag());
        }
        CtripFragmentExchangeController.removeFragment(getFragmentManager(), this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        FragmentActivity activity = getActivity();
        // On a back-press cancel the listener is told first, then cancelCallback runs; the target
        // fragment takes precedence over the activity.
        if (getTargetFragment() != null && getTargetFragment() instanceof DialogActionListener) {
            ((DialogActionListener) getTargetFragment()).onCanceled(dialogTag);
        } else if (activity != null && activity instanceof DialogActionListener) {
            ((DialogActionListener) activity).onCanceled(dialogTag);
        }
        if (cancelCallback != null) {
            cancelCallback.call();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless holo style; subclasses may call setStyle again after this.
        setStyle(DialogFragment.STYLE_NO_FRAME, StyleRes.ThemeHolo);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            Serializable serializable = bundle.getSerializable("CtripHDBaseDialogFragment");
            // Without a serialized builder, every field keeps its default and setCancelable is
            // never called.
            if (serializable == null)
                return;
            CtripDialogExchangeModel ctripHDExchangeModel = ((CtripDialogExchangeModel.CtripDialogExchangeModelBuilder) serializable).creat();
            if (ctripHDExchangeModel != null) {
                dialogTag = ctripHDExchangeModel.getTag();
                backable = ctripHDExchangeModel.isBackable();
                spaceable = ctripHDExchangeModel.isSpaceable();
                hasTitle = ctripHDExchangeModel.isHasTitle();
                dialogContext = ctripHDExchangeModel.getDialogContext();
                statusBarTransparent = ctripHDExchangeModel.isStatuBarTransparent();

                // A trace is logged only when there is content to show, carrying that content
                // under "content".
                if (!StringUtil.emptyOrNull(dialogContext.toString())) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("content", dialogContext);
                    BaseUIConfig.getBaseUILogConfig().logTrace("o_alertview", map);
                }
                // Backable false means the back key does not cancel, so onCancel is not reached
                // that way.
                setCancelable(backable);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDetach() {
        // The detach callback runs before the fragment actually detaches.
        if (detachCallback != null) {
            detachCallback.call();
        }
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (stopCallback != null) {
            stopCallback.call();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Every show through this class commits allowing state loss.
        return addAndCommit(transaction, tag, true);
    }

    @Override
    public void dismiss() {
        if (getActivity() instanceof CtripBaseActivity) {
            ((CtripBaseActivity) getActivity()).getDialogFragmentTags().remove(getTag());
        }
        super.dismissAllowingStateLoss();
    }
}
