package ctrip.android.basebusiness.ui.ibudialog;

import ctrip.foundation.util.LogUtil;

/**
 * The confirm button of an edit dialog opened from CRN: keeps the text entered; the dialog
 * closes itself.
 */
public class CRNDialogEditPositiveOnClickListener implements IBUDialogInterface.EditPositiveOnClickListener {

    /**
     * Stays null until the confirm button is pressed; after that it holds the last text confirmed.
     */
    private String text;

    @Override
    public void onClick(String text) {
        this.text = text;
        LogUtil.d("CRNDialogEditPositiveOnClickListener", "edit dialog confirmed");
    }

    /**
     * Returns null if the dialog was closed without confirming.
     */
    public String getText() {
        return text;
    }
}
