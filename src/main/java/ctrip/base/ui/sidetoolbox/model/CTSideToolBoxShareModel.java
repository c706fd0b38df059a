package ctrip.base.ui.sidetoolbox.model;

/**
 * The share entry of the side toolbox: whether it is shown, and who handles a tap on it (a hybrid
 * or React Native page; the dialog puts in its own when a shown entry has none).
 */
public class CTSideToolBoxShareModel {
    /**
     * Defaults to false, so the entry stays hidden until shown.
     */
    private boolean show;
    private Callback callback;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Takes no arguments and returns nothing.
     */
    public interface Callback {
        void onResult();
    }
}
