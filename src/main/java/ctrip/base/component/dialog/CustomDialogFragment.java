/*
 * A dialog whose whole content is a view supplied by the caller. That view comes from the
 * customView field set by the dialog manager, or else from a target fragment or activity that
 * provides views by dialog tag. It is wrapped in a clickable frame that handles taps around it as
 * space clicks.
 */
package ctrip.base.component.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import unnamed.CustomViewProvider;

public class CustomDialogFragment extends CtripDialogFragment
{
    public static CustomDialogFragment newInstance(Bundle bundle) {
        CustomDialogFragment customHDBaseDialogFragment = new CustomDialogFragment();
        customHDBaseDialogFragment.setArguments(bundle);
        return customHDBaseDialogFragment;
    }

    /**
     * Set by showDialog from the callback set; when null, the view is asked from a provider when
     * onCreateView runs.
     */
    public View customView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            CtripDialogExchangeModel ctripHDExchangeModel = ((CtripDialogExchangeModel.CtripDialogExchangeModelBuilder) getArguments().getSerializable("CtripHDBaseDialogFragment")).creat();
            if (ctripHDExchangeModel != null) {
                // Only the tag is re-read; the base onCreate has already set the flags and
                // content.
                dialogTag = ctripHDExchangeModel.getTag();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = customView;
        if (view == null) {
            Fragment fragment = getTargetFragment();
            // A provider target fragment takes precedence; the activity is asked only when the
            // target is absent or not a provider, and may return null.
            if (fragment != null && fragment instanceof CustomViewProvider) {
                view = ((CustomViewProvider) fragment).getCustomView(dialogTag);
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof CustomViewProvider) {
                    view = ((CustomViewProvider) activity).getCustomView(dialogTag);
                }
            }
        }
        FrameLayout frameLayout = new FrameLayout(getActivity());
        // The frame receives taps around the content and dismisses only if the dialog is
        // spaceable.
        frameLayout.setClickable(true);
        frameLayout.setOnClickListener(clickListener);
        // A view without layout params is never added, leaving an empty frame.
        if (view != null && view.getLayoutParams() != null) {
            // A view that already has a parent is not re-added, which avoids adding one child to
            // two parents, but it is still made clickable.
            if (view.getParent() == null)
                frameLayout.addView(view, view.getLayoutParams());
            // Making the content clickable makes it consume its own taps, so they do not reach the
            // frame's space-click handler.
            view.setClickable(true);
        }
        return frameLayout;
    }

}
