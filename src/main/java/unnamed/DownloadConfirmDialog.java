/*
 * The AlertDialog is built anew each time onCreateDialog runs. The confirm listener is read only
 * when the positive button is pressed, so a listener set after show still applies. The field is
 * not saved in the instance state, so a recreated dialog has no listener and its button then only
 * closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** Asks whether to download the file a page links to; "下载" runs the confirm listener. */
public class DownloadConfirmDialog extends DialogFragment {

    private View.OnClickListener onConfirmListener;

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("是否下载该文件？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirmListener != null) {
                            // Null is passed as the View, so the listener must not rely on its
                            // argument.
                            onConfirmListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
