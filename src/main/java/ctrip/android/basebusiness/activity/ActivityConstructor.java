package ctrip.android.basebusiness.activity;

/**
 * An ActivityShadow that also wants to know when its activity is constructed.
 */
public interface ActivityConstructor {
    /**
     * Implementers must override this exact spelling of the name.
     */
    void onActivityConstructe(CtripBaseActivity activity);
}
