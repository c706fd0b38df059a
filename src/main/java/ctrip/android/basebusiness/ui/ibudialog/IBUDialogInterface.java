package ctrip.android.basebusiness.ui.ibudialog;

import java.util.ArrayList;

/**
 * The button listeners of an IBU dialog, one pair per dialog kind (text, edit, select).
 */
public interface IBUDialogInterface {

    interface TextOnClickListener {
        void onClick();
    }

    interface EditNegativeOnClickListener {
        void onClick();
    }

    /**
     * Called from the positive button of an edit dialog.
     */
    interface EditPositiveOnClickListener {
        /** Gets the text the user entered. */
        void onClick(String text);
    }

    interface SelectNegativeOnClickListener {
        void onClick();
    }

    /**
     * The list is the config's own list, mutated in place.
     */
    interface SelectPositiveOnClickListener {
        /** Gets every item of the list, each with its isSelected state as the user left it. */
        void onClick(ArrayList<IBUDialogSelectConfig> ibuDialogSelectConfigs);
    }
}
