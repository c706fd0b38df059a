package unnamed;

import android.view.View;

/**
 * The handlers CtripDialogManager hands to the dialog it shows.
 */
public class DialogCallbackSet {
    public DialogCallback2 confirmCallback;
    public DialogCallback2 positiveCallback;
    public DialogCallback2 negativeCallback;
    public DialogCallback2 detachCallback;
    public DialogCallback2 stopCallback;
    public DialogCallback2 cancelCallback;
    public DialogButtonListener singleButtonListener;
    public View customView;
}
