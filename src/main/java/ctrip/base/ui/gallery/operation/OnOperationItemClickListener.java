/*
 * Callbacks from the operation menus: a chosen operation, or a cancel.
 */
package ctrip.base.ui.gallery.operation;

public interface OnOperationItemClickListener {
    void onOperationClick(OperationType operation);

    void onCancelClick();
}
