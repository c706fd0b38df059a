/*
 * A one-button alert that shows an optional title and a message. Its button closes the dialog and
 * reports the tap to several parties in turn: the confirm callback, the singleButtonListener
 * field, and a DialogButtonListener target fragment or else activity. It is chosen by the manager
 * for the SINGLE type.
 */
package ctrip.base.component.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.BaseUIConfig;

import unnamed.DialogButtonListener;
import unnamed.ResourceIds5;
import unnamed.TabLayoutIds;

public class SingleButtonDialogFragment extends CtripDialogFragment
{
    public TextView titleText3, contentText, singleButton;

    public static SingleButtonDialogFragment newInstance(Bundle bundle) {
        SingleButtonDialogFragment exclamatoryDialogFragment = new SingleButtonDialogFragment();
        exclamatoryDialogFragment.setArguments(bundle);
        return exclamatoryDialogFragment;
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
                titleText = ctripHDExchangeModel.getDialogTitle();
                singleText = ctripHDExchangeModel.getSingleText();
                dialogContext = ctripHDExchangeModel.getDialogContext();
                // Unlike ExecuteDialogFragment, this gravity is later applied with no -1 check.
                gravity = ctripHDExchangeModel.getGravity();
            }

        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(TabLayoutIds.common_dialog_error_layout, container, false);
        root.setOnClickListener(clickListener);
        titleText3  = (TextView) root.findViewById(ResourceIds5.titel_text);
        // TextUtils.isEmpty also covers null, so a null title from the model simply stays hidden.
        if (!TextUtils.isEmpty(titleText) && hasTitle)
        {
            titleText3.setVisibility(View.VISIBLE);
            titleText3.setText(titleText);
        }
        contentText = (TextView) root.findViewById(ResourceIds5.content_text);
        if (!TextUtils.isEmpty(dialogContext))
        {
            contentText.setText(dialogContext);
            // Gravity is set only when there is content to show.
            contentText.setGravity(gravity);
        }

        singleButton = (TextView) root.findViewById(ResourceIds5.single_btn);
        singleButton.setClickable(true);
        // An empty button text leaves the label from the layout in place.
        if (!TextUtils.isEmpty(singleText))
        {
            singleButton.setText(singleText);

        }
        singleButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                BaseUIConfig.getBaseUILogConfig().logTrace("c_confirm", null);

                // Target and host are read before dismissSelf removes the fragment.
                Fragment targetFragment = getTargetFragment();
                FragmentActivity activity = getActivity();
                dismissSelf();
                // If confirmCallback throws, singleButtonListener is skipped, but the target or
                // activity below is still told.
                try {
                    if (confirmCallback != null) {
                        confirmCallback.call();
                    }

                    if (singleButtonListener != null) {
                        singleButtonListener.onSingleBtnClick(dialogTag);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even after singleButtonListener was called, so a listener set both
                // ways hears the tap twice; here the target fragment wins over the activity.
                if (targetFragment != null && targetFragment instanceof DialogButtonListener) {
                    ((DialogButtonListener) targetFragment).onSingleBtnClick(dialogTag);
                } else if (activity != null && activity instanceof DialogButtonListener) {
                    ((DialogButtonListener) activity).onSingleBtnClick(dialogTag);
                }
            }
        });

        return root;
    }

}
