/*
 * Builds and shows the dialog fragments from a CtripDialogExchangeModel. createDialog picks the
 * fragment subclass from the dialog type and passes the model's builder as the argument.
 * showDialog then copies listeners and callbacks onto the instance, records the tag with the
 * hosting CtripBaseActivity, and adds the fragment in a transaction that allows state loss. show
 * is the callback-free entry point.
 */
package ctrip.base.component.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

import unnamed.DialogCallbackSet;

public class CtripDialogManager
{

    public static CtripDialogFragment createDialog(CtripDialogExchangeModel ctripHDDialogExchangeModel)
    {

        if (ctripHDDialogExchangeModel != null)
        {
            Bundle bundle = new Bundle();
            // Only the builder is serialized; each fragment rebuilds its model with creat() in
            // onCreate, under this same key.
            bundle.putSerializable("CtripHDBaseDialogFragment", ctripHDDialogExchangeModel.ctripDialogExchangeModelBuilder);
            CtripDialogType ctripHDDialogType = ctripHDDialogExchangeModel.getDialogType();
            // A null dialog context yields no dialog for any type.
            if (ctripHDDialogExchangeModel.getDialogContext() != null)
            {
                if (ctripHDDialogType == CtripDialogType.SINGLE)
                {
                    return SingleButtonDialogFragment.newInstance(bundle);
                }
                else if (ctripHDDialogType == CtripDialogType.EXCUTE)
                {
                    return ExecuteDialogFragment.newInstance(bundle);
                }
                else if (ctripHDDialogType == CtripDialogType.CUSTOMER)
                {
                    return CustomDialogFragment.newInstance(bundle);
                }
                else if (ctripHDDialogType == CtripDialogType.PROGRESS)
                {
                    return CtripCommonDialog.newInstance(bundle);
                }
                else if (ctripHDDialogType == CtripDialogType.CLICKABLE_PROGRESS)
                {
                    // Clickable progress is a CtripCommonDialog with BlockClick false, so the page
                    // stays touchable under it.
                    bundle.putBoolean("BlockClick", false);
                    return CtripCommonDialog.newInstance(bundle);
                }
            }
        }
        // Reached when the model or its context is null, or the type matches none of the five
        // branches.
        return null;

    }

	public static CtripDialogFragment showDialog(FragmentManager fragmentManager, CtripDialogExchangeModel ctripHDDialogExchangeModel,
			DialogCallbackSet callbackSet, Fragment targetFragment, FragmentActivity currentActivity)
	{
        CtripDialogFragment ctripDialogFragment = createDialog(ctripHDDialogExchangeModel);
        if (ctripDialogFragment != null)
		{
            ctripDialogFragment.compatibilityListener = ctripHDDialogExchangeModel.compatibilityListener;
            ctripDialogFragment.compatibilityNegativeListener = ctripHDDialogExchangeModel.getCompatibilityNegativeListener();
            ctripDialogFragment.compatibilityPositiveListener = ctripHDDialogExchangeModel.getCompatibilityPositiveListener();

			if (callbackSet != null)
			{
				ctripDialogFragment.confirmCallback = callbackSet.confirmCallback;
				ctripDialogFragment.positiveCallback = callbackSet.positiveCallback;
				ctripDialogFragment.negativeCallback = callbackSet.negativeCallback;
				ctripDialogFragment.detachCallback = callbackSet.detachCallback;
				ctripDialogFragment.stopCallback = callbackSet.stopCallback;
				ctripDialogFragment.cancelCallback = callbackSet.cancelCallback;
				// CtripCommonDialog's cancel button reads the listener from setListener, not this
				// field.
				ctripDialogFragment.singleButtonListener = callbackSet.singleButtonListener;
                if (ctripDialogFragment instanceof CustomDialogFragment) {
                    ((CustomDialogFragment) ctripDialogFragment).customView = callbackSet.customView;
                }
			}
		}
		if (null != ctripDialogFragment)
		{
			try
			{
                if (targetFragment != null)
				{
                    // The target fragment becomes the first candidate for every button and cancel
                    // notification in the dialogs.
                    ctripDialogFragment.setTargetFragment(targetFragment, 8193);
				}
                if (currentActivity instanceof CtripBaseActivity) {
                    ((CtripBaseActivity) currentActivity).getDialogFragmentTags().add(ctripHDDialogExchangeModel.getTag());
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(ctripDialogFragment, ctripHDDialogExchangeModel.getTag());
                transaction.commitAllowingStateLoss();
			}
			catch (IllegalStateException e)
			{
				// An IllegalStateException from the transaction is printed and the created
				// fragment is still returned, so a non-null result does not prove the dialog was
				// added.
				e.printStackTrace();
			}
		}
		return ctripDialogFragment;
	}

	public static CtripDialogFragment show(FragmentManager fragmentManager, CtripDialogExchangeModel ctripHDDialogExchangeModel, Fragment targetFragment, FragmentActivity currentActivity)
	{
		if (null == fragmentManager)
		{
			// A null FragmentManager fails fast here, not later inside the transaction.
			throw new NullPointerException("FragmentManager can not be null!");
		}
		// No callback set is passed, so every callback stays null and results come only through
		// target or activity listeners.
		return showDialog(fragmentManager, ctripHDDialogExchangeModel, null, targetFragment, currentActivity);
	}
}
