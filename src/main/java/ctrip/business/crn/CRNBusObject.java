package ctrip.business.crn;

import android.content.Context;

import ctrip.business.crn.base.CRNInit;

/**
 * The app's "reactnative" bus object (the one BusRouter names): "reactnative/init", which the
 * app's start sends, sets up CRN (CRNInit.initCRN); every other action is the framework's.
 */
public class CRNBusObject extends ctrip.android.reactnative.bus.CRNBusObject {

    public CRNBusObject(String busObjectName) {
        super(busObjectName);
    }

    @Override
    public Object doDataJob(Context callerContext, String actionName, Object... params) {
        // The match ignores case, so "ReactNative/Init" also sets up CRN, and that action never
        // reaches the framework's handler.
        if ("reactnative/init".equalsIgnoreCase(actionName)) {
            CRNInit.initCRN();
            // The caller gets Boolean true after init.
            return true;
        }
        return super.doDataJob(callerContext, actionName, params);
    }
}
