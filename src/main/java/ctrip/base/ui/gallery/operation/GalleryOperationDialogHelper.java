/*
 * Shows a menu of gallery operations and reports the user's choice or cancel through
 * OnOperationItemClickListener. Under the international SDK it hands off to
 * TripImageOperationDialog; otherwise it builds an ActionSheet.
 */
package ctrip.base.ui.gallery.operation;

import android.app.Activity;
import android.content.Context;

import ctrip.android.basebusiness.ui.ActionSheet;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

import java.util.List;

public class GalleryOperationDialogHelper {

    public static void showOperationDialog(Context context,List<OperationType> operations, OnOperationItemClickListener listener){
        // A non-Activity context, a null listener, or a null or empty list returns without showing
        // anything or calling back.
        if (!(context instanceof Activity)) { return; }
        if (listener == null || operations == null || operations.size() == 0) {
             return;
        }
        if (CTMediaToolsExternalApiProvider.isInternationalSDK()){
            TripImageOperationDialog.showOperationsDialog(context,operations,listener);
        }
        else {
            final ActionSheet actionSheet = new ActionSheet(context);
            actionSheet.setCancelable(true);
            actionSheet.setCanceledOnTouchOutside(true);

            // Items are added in list order, so itemIndex maps straight back to operations. An
            // out-of-range index is swallowed and no callback fires.
            for (OperationType operation : operations) {
                actionSheet.addMenuItem(operation.getDisplayName());
            }

            actionSheet.setMenuListener(new ActionSheet.MenuListener() {
                @Override
                public void onItemSelected(int itemIndex, String itemTitle) {
                    actionSheet.dismiss();
                    OperationType operation = null;
                    try {
                        operation = operations.get(itemIndex);
                    } catch (Exception e) {}
                    if (operation != null) {
                        listener.onOperationClick(operation);
                    }
                }

                @Override
                public void onCancel() {
                    // The sheet is dismissed before onCancelClick, just as selection dismisses
                    // before onOperationClick.
                    actionSheet.dismiss();
                    listener.onCancelClick();
                }
            });

            actionSheet.show();
        }
    }

}
