/*
 * Forwards each dialog dismissal to the static ShareScreenChooser.onDialogDismissed, passing null
 * as its first argument and the dismissed dialog as its second.
 */
package unnamed;

import android.content.DialogInterface;

import com.norvavio.m.ShareScreenChooser;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public DialogDismissListener(ShareScreenChooser.DialogHost host) {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ShareScreenChooser.onDialogDismissed(null, dialogInterface);
    }
}
