/*
 * Carries the content of an IBU dialog together with its kind and button listeners, and is read by
 * IBUDialogHelper when it builds the dialog. The public fields hold the content. Kind and
 * listeners sit in package-private fields, so only classes in this package read them. Each setter
 * returns the same object so that calls can be chained.
 */
package ctrip.android.basebusiness.ui.ibudialog;

import java.util.ArrayList;

/**
 * What an IBU dialog shows (read from the caller's JSON through its public fields) and, set by
 * the callers, its kind (type) and its button listeners.
 * Kinds: TEXT_BOTTOM_HORIZONTAL_TYPE, TEXT_BOTTOM_VERTICAL_TYPE (and their _SCROLL forms for long
 * messages), EDIT_BOTTOM_HORIZONTAL_TYPE, SELECT_SINGLECHOICE, SELECT_MULTICHOICE.
 */
public class IBUDialogConfig {
    public String title;
    public String message;
    public boolean autoEnableMessageScroll;
    /**
     * A null or empty label makes the helper use its default label.
     */
    public String textPositive;
    public String textNegative;
    public String editHint;
    public String editText;
    public ArrayList<IBUDialogSelectConfig> selectConfigs;
    /**
     * Passed to the dialog builder as is, so back and outside touches close the dialog unless this
     * is set to false.
     */
    public boolean cancelable = true;

    /**
     * The helper matches this only by prefix ("EDIT", "SELECT"), by the exact
     * "SELECT_MULTICHOICE", and by containing "VERTICAL". Null or any other value gives a text
     * dialog.
     */
    String dialogType;
    IBUDialogInterface.TextOnClickListener textPositiveListener;
    /**
     * For text dialogs the negative button exists only when this or textNegative is set.
     */
    IBUDialogInterface.TextOnClickListener textNegativeListener;
    IBUDialogInterface.EditPositiveOnClickListener editPositiveOnClickListener;
    IBUDialogInterface.EditNegativeOnClickListener editNegativeOnClickListener;
    IBUDialogInterface.SelectPositiveOnClickListener selectPositiveOnClickListener;
    IBUDialogInterface.SelectNegativeOnClickListener selectNegativeOnClickListener;

    public IBUDialogConfig type(String type) {
        this.dialogType = type;
        return this;
    }

    public IBUDialogConfig textPositiveListener(IBUDialogInterface.TextOnClickListener listener) {
        this.textPositiveListener = listener;
        return this;
    }

    public IBUDialogConfig textNegativeListener(IBUDialogInterface.TextOnClickListener listener) {
        this.textNegativeListener = listener;
        return this;
    }

    public IBUDialogConfig editPositiveOnClickListener(IBUDialogInterface.EditPositiveOnClickListener listener) {
        this.editPositiveOnClickListener = listener;
        return this;
    }

    public IBUDialogConfig editNegativeOnClickListener(IBUDialogInterface.EditNegativeOnClickListener listener) {
        this.editNegativeOnClickListener = listener;
        return this;
    }

    public IBUDialogConfig selectPositiveOnClickListener(IBUDialogInterface.SelectPositiveOnClickListener listener) {
        this.selectPositiveOnClickListener = listener;
        return this;
    }

    public IBUDialogConfig selectNegativeOnClickListener(IBUDialogInterface.SelectNegativeOnClickListener listener) {
        this.selectNegativeOnClickListener = listener;
        return this;
    }
}
