/*
 * Shows a caller-supplied View in a frameless dialog, wrapped in a clickable FrameLayout. Callers
 * set the content, the cancelable flag and outside-tap dismissal before showing. onCreateView then
 * wires two listeners: one on the frame for outside taps and one on a chosen child view.
 * cancelListener runs from onCancel unless one of those two listeners cleared it first. Dismissal
 * always allows state loss, and onDestroyView detaches the content view so the same View can be
 * attached to another parent later.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import ctrip.foundation.util.LogUtil;

public class ContentDialogFragment extends DialogFragment {

    /**
     * Kept in a field because onCreate applies it again when the fragment is created.
     */
    public boolean cancelable = false;
    public View contentView;
    public int contentViewId;
    public View.OnClickListener cancelListener;
    public boolean dismissOnTouchOutside = false;

    /**
     * Applied now and again in onCreate, so it takes effect whether it is called before or after
     * creation.
     */
    public void setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
        setCancelable(cancelable);
    }

    /**
     * Must be called before onCreateView runs. contentViewId should name a descendant of
     * contentView; if findViewById finds nothing, no child gets the dismiss listener.
     */
    public void setContent(View contentView, int contentViewId) {
        this.contentView = contentView;
        this.contentViewId = contentViewId;
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss does not throw when the host's state has already been saved,
        // which a plain dismiss would.
        super.dismissAllowingStateLoss();
        LogUtil.e("-->dismiss");
    }

    public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // show always goes through the state-loss-tolerant commit.
        return addToTransaction(transaction, tag, true);
    }

    public int addToTransaction(FragmentTransaction transaction, String tag, boolean allowStateLoss) {
        transaction.add(this, tag);
        // commit() throws IllegalStateException once the FragmentManager has saved its state;
        // commitAllowingStateLoss does not.
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e("-->onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.e("-->onAttach");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Both click listeners set cancelListener to null, so it only runs here for a cancel that
        // neither listener started. It receives contentView, which can already be null after
        // onDestroyView.
        if (cancelListener != null) {
            cancelListener.onClick(contentView);
        }
        LogUtil.e("-->onCancel");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it is called here in onCreate.
        setStyle(STYLE_NO_FRAME, StyleResources.ThemeHolo);
        setCancelable(cancelable);
        LogUtil.e("-->onCreate");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtil.e("-->onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("-->onCreateView");
        // With no content view or no activity, the default view is used instead of the wrapper.
        if (contentView != null && getActivity() != null) {
            FrameLayout contentFrameLayout = new FrameLayout(getActivity());
            // Making the frame clickable lets taps that contentView does not consume reach
            // outsideClickListener.
            contentFrameLayout.setClickable(true);
            contentFrameLayout.setOnClickListener(outsideClickListener);
            // contentView must have no parent at this point, or addView throws
            // IllegalStateException; onDestroyView detaches it for that reason.
            contentFrameLayout.addView(contentView, contentView.getLayoutParams());

            View cancelBtn = contentView.findViewById(contentViewId);
            if (cancelBtn != null) {
                cancelBtn.setOnClickListener(contentClickListener);
            }
            return contentFrameLayout;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("-->onDestroy");
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the view from its parent lets the same View be added to a new frame if it is
        // set again.
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentView = null;
        super.onDestroyView();
        LogUtil.e("-->onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.e("-->onDetach");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtil.e("-->onDismiss");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("-->onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("-->onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e("-->onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e("-->onStop");
    }

    public View.OnClickListener outsideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only acts when outside-tap dismissal is on; clearing cancelListener first keeps a
            // later onCancel from invoking it.
            if (dismissOnTouchOutside) {
                cancelListener = null;
                dismiss();
            }
        }
    };

    public View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The wired child always dismisses, whatever dismissOnTouchOutside is set to.
            cancelListener = null;
            dismiss();
        }
    };
}
