/*
 * Abstract base for the JavaScript 'User' module that holds a volatile pre-rendering flag. The
 * flag starts false, setPreRendering sets it and triggerUserOperations clears it.
 */
package ctrip.android.reactnative.modules;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeUserSpec;
import com.facebook.react.bridge.ReactApplicationContext;

public abstract class NativeUserBaseModule extends NativeUserSpec {
    public static final String NAME = "User";
    /**
     * Protected so subclasses can check whether pre-rendering is active.
     */
    protected volatile boolean mPreRenderTrigger = false;

    public NativeUserBaseModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.mPreRenderTrigger = false;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    public void setPreRendering(boolean preRendering) {
        this.mPreRenderTrigger = preRendering;
    }

    public void triggerUserOperations() {
        this.mPreRenderTrigger = false;
    }
}
