/*
 * Plain mutable holder with public fields and no logic; every field starts null and stays so until
 * a caller assigns it, so readers must allow for null.
 */
package unnamed;

import android.view.View;

/**
 * The handlers CtripDialogManager hands to the dialog it shows.
 */
public class DialogCallbackSet {
    public DialogActionCallback confirmCallback;
    public DialogActionCallback positiveCallback;
    public DialogActionCallback negativeCallback;
    public DialogActionCallback detachCallback;
    public DialogActionCallback stopCallback;
    public DialogActionCallback cancelCallback;
    public DialogButtonListener singleButtonListener;
    public View customView;
}
