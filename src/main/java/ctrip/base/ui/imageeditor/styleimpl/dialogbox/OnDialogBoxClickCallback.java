/*
 * Tells the caller which of the two dialog buttons was pressed.
 */
package ctrip.base.ui.imageeditor.styleimpl.dialogbox;

/**
 * @title  OnDialogBoxClickCallback
 * @des:
 */

public interface OnDialogBoxClickCallback {
    void onClickNegativeBtn();

    void onClickPositiveBtn();
}
