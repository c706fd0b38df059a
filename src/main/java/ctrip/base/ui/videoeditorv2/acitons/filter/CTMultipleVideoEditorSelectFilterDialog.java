/*
 * Builds the full-width, bottom-anchored dialog that holds the filter picker view, and keeps the
 * editor activity's top menu hidden while the dialog is visible. The static factory creates the
 * dialog and its content view, binds the view to the dialog, the activity's player controller and
 * the activity as log source, and loads the filter data. It then sets listeners: showing hides the
 * top menu and tells the view it is visible, and dismissing shows the menu again.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorActivity;
import ctrip.base.ui.videoeditorv2.acitons.filter.data.VideoFilterDataModel;
import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterItemModel;

import java.util.List;
import java.util.Map;

import unnamed.StyleIds;

public class CTMultipleVideoEditorSelectFilterDialog extends Dialog{

    public CTMultipleVideoEditorSelectFilterDialog(@NonNull Context context) {
        super(context, StyleIds.CTMultipleVideosEditDialogStyle);
    }

    /**
     * Assigned by create before any listener can fire. The show listener reads it to forward
     * onDialogShow to the view.
     */
    public CTMultipleVideoEditorSelectFilterView mContentView;

    public static CTMultipleVideoEditorSelectFilterDialog create(CTMultipleVideoEditorActivity activity, Map<String, List<SelectFilterItemModel>> filterDataMap, VideoFilterDataModel filterModel){
        final CTMultipleVideoEditorSelectFilterDialog dialog = new CTMultipleVideoEditorSelectFilterDialog(activity);
        CTMultipleVideoEditorSelectFilterView contentView = new CTMultipleVideoEditorSelectFilterView(activity);
        dialog.mContentView = contentView;

        // Binding comes before setFilterVideoData, so the view already holds the dialog, the
        // player and the log source when its data and any preselected filter are set.
        contentView.bindDialogAndPlayer(dialog, activity.getPlayerController(), activity);
        contentView.setFilterVideoData(filterDataMap, filterModel);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Fires for dismiss and cancel alike, including a touch outside the panel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                activity.setTopMenuViewShow(true);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                activity.setTopMenuViewShow(false);
                dialog.mContentView.onDialogShow();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(StyleIds.CTMultipleVideosEditDialogAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void cancel() {
        // Any exception from the base call is caught and dropped in cancel, dismiss and show
        // alike, so callers never see these calls fail.
        try {
            super.cancel();
        }catch (Exception e){

        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e){

        }
    }

    @Override
    public void show() {
        try {
            super.show();
        }catch (Exception e){

        }
    }
}
