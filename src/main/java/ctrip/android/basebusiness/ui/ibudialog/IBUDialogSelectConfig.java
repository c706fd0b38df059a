package ctrip.android.basebusiness.ui.ibudialog;

/**
 * One item of a choice dialog: its text and whether it is checked.
 */
public class IBUDialogSelectConfig {
    /**
     * Null text is shown as an empty row.
     */
    public String text;
    public boolean isSelected;
}
