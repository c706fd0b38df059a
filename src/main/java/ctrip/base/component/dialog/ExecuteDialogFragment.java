/*
 * A two-button confirm dialog. onCreate unpacks the title, content, subcontent, button texts,
 * gravity and accessibility flag from the model. onCreateView binds them to the layout and wires
 * the buttons. Each button runs its callback, dismisses the dialog, then tells a DialogCallback
 * target fragment or activity which side was tapped. Empty button texts fall back to standard OK
 * and cancel strings.
 */
package ctrip.base.component.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.BaseUIConfig;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import unnamed.DialogCallback;
import unnamed.DrawableResources2;
import unnamed.ResourceIds5;
import unnamed.StringRes;
import unnamed.StyleRes;
import unnamed.TabLayoutIds;

public class ExecuteDialogFragment extends CtripDialogFragment
{
    /**
     * Read from the model here and otherwise untouched by the code shown.
     */
    public String oldTag;
    public CtripDialogType oldDialogType;
    public TextView contentText, subContentText, titleText2, leftButton, rightButton;

	/**
	 * When true, each button's content description is set to its final label.
	 */
	public Boolean accessibility = false;

    public static ExecuteDialogFragment newInstance(Bundle bundle) {
        ExecuteDialogFragment commitDialogFragment = new ExecuteDialogFragment();
        commitDialogFragment.setArguments(bundle);
        return commitDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            CtripDialogExchangeModel ctripHDExchangeModel = ((CtripDialogExchangeModel.CtripDialogExchangeModelBuilder) getArguments().getSerializable("CtripHDBaseDialogFragment")).creat();
            if (ctripHDExchangeModel != null)
            {
                dialogTag = ctripHDExchangeModel.getTag();
                oldTag = ctripHDExchangeModel.getOldTag();
                oldDialogType = ctripHDExchangeModel.getOldCtripDialogType();

                titleText = ctripHDExchangeModel.getDialogTitle();
                positiveText = ctripHDExchangeModel.getPostiveText();
                negativeText = ctripHDExchangeModel.getNegativeText();
                dialogContext = ctripHDExchangeModel.getDialogContext();
                subContext = ctripHDExchangeModel.getDialogSubContext();
                gravity = ctripHDExchangeModel.getGravity();
				// Overwrites the default false with the model's value.
				accessibility = ctripHDExchangeModel.getAccessibility();
            }

        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(TabLayoutIds.common_dialog_excute_layout, container, false);
        root.setOnClickListener(clickListener);
        titleText2 = (TextView) root.findViewById(ResourceIds5.titel_text);
        contentText  = (TextView) root.findViewById(ResourceIds5.content_text);
        subContentText  = (TextView) root.findViewById(ResourceIds5.subContent_text);
        // Subcontent starts hidden and is shown only for non-empty text.
        subContentText.setVisibility(View.GONE);
        if (!StringUtil.emptyOrNull(dialogContext.toString())) {


            contentText.setText(dialogContext);

            // -1 keeps the layout's own gravity; any other value, including the default CENTER, is
            // applied.
            if (gravity != -1) {
                contentText.setGravity(gravity);
            }

            // Uses a different text style only when the two constant codes compare equal, and only
            // when the content contains the given phrase.
            if (getActivity() != null && BaseUIConfig.getBaseUIBusinessConfig().getConstantCode().get("SOURCEID_INT") == BaseUIConfig.getBaseUIBusinessConfig().getConstantCode().get("SID_JINLI")

                    && dialogContext.toString().contains("确认退出")) {

                contentText.setTextAppearance(getActivity(), StyleRes.text_22_666666_sdw);

            }
        }
        if (subContext != null && StringUtil.isNotEmpty(subContext.toString())) {
            subContentText.setText(subContext);
            subContentText.setVisibility(View.VISIBLE);
        }
        leftButton  = (TextView) root.findViewById(ResourceIds5.lef_btn);
        rightButton  = (TextView) root.findViewById(ResourceIds5.right_btn);

        // The title shows only when it is non-empty and the model's hasTitle flag is set.
        if (!StringUtil.emptyOrNull(titleText.toString()) && hasTitle)
        {
            titleText2.setVisibility(View.VISIBLE);
            titleText2.setText(titleText);
        }

        positiveClickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                BaseUIConfig.getBaseUILogConfig().logTrace("c_confirm", null);

                Fragment fragment = null;
                FragmentActivity activity = null;
                // The target and host are read inside the try after the callback; if
                // positiveCallback throws, both stay null, so the dialog still closes but no
                // DialogCallback is notified.
                try {
                    if (positiveCallback != null) {
                        positiveCallback.call();
                    }

                    fragment = getTargetFragment();
                    activity = getActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissal happens before the listener call, so a listener that opens another
                // dialog does so with this one already on its way out.
                dismissSelf();
                if (fragment != null && fragment instanceof DialogCallback) {
                    ((DialogCallback) fragment).onPositiveBtnClick(dialogTag);
                } else if (activity != null && activity instanceof DialogCallback) {
                    ((DialogCallback) activity).onPositiveBtnClick(dialogTag);
                }
            }
        };

        negativeClickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {


                // This logs through UBTLogUtil, unlike the positive button's log trace.
                UBTLogUtil.logAction("c_exit_cancel", null);

                Fragment fragment = null;
                FragmentActivity activity = null;
                // Mirrors the positive path: a throwing negativeCallback skips the
                // onNegtiveBtnClick notification.
                try {
                    if (negativeCallback != null) {
                        negativeCallback.call();
                    }

                    fragment = getTargetFragment();
                    activity = getActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissSelf();
                if (fragment != null && fragment instanceof DialogCallback) {
                    ((DialogCallback) fragment).onNegtiveBtnClick(dialogTag);
                } else if (activity != null && activity instanceof DialogCallback) {
                    ((DialogCallback) activity).onNegtiveBtnClick(dialogTag);
                }
            }
        };

        if (!StringUtil.emptyOrNull(positiveText.toString()))
        {
            rightButton.setText(positiveText);
        }
        else
        {
            // An empty positive text falls back to the OK string resource; the left button does
            // the same with cancel.
            rightButton.setText(StringRes.ok);
        }
        rightButton.setOnClickListener(positiveClickListener);
        rightButton.setBackgroundResource(DrawableResources2.common_btn_dialog_selector);

        if (!StringUtil.emptyOrNull(negativeText.toString()))
        {
            leftButton.setText(negativeText);
        }
        else
        {
            leftButton.setText(StringRes.cancel);
        }
        leftButton.setOnClickListener(negativeClickListener);
        leftButton.setBackgroundResource(DrawableResources2.common_btn_dialog_selector);
		if (accessibility) {
			// Runs after the fallbacks, so the description matches the label actually shown.
			leftButton.setContentDescription(leftButton.getText());
			rightButton.setContentDescription(rightButton.getText());
		}

        return root;
    }

    /**
     * Both listeners are created in onCreateView and stay null until then.
     */
    public View.OnClickListener positiveClickListener;
    public View.OnClickListener negativeClickListener;
}
