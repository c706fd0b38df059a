package ctrip.android.reactnative;

import android.content.Context;

import ctrip.android.reactnative.preloadv2.CRNBaseFragmentV2;

/**
 * The fragment that shows one CRN page (its URL comes in the arguments under "CRNURLKey"), for
 * CRNBaseActivity and for pages that embed a CRN view.
 */
public class CRNBaseFragment extends CRNBaseFragmentV2 {

    /**
     * Narrower than ErrorCallback: it receives only the error code and the message.
     */
    public interface OnLoadRNErrorListener {
        /**
         * Called when the page fails to load.
         *
         * @param errorCode the error code
         * @param errorMsg  the error message
         */
        void onErrorBrokeCallback(int errorCode, String errorMsg);
    }

    public interface OnReactViewDisplayListener extends ViewDisplayedListener {
    }

    public void setLoadRNErrorListener(final OnLoadRNErrorListener listener) {
        // A null listener clears the error callback instead of being wrapped.
        if (listener == null) {
            setErrorCallback(null);
            return;
        }
        setErrorCallback(new ErrorCallback() {
            @Override
            public void onErrorBrokeCallback(int errorCode, String errorMessage, String logMessage, int bizErrorCode) {
                // The log message and the business error code are not passed on.
                listener.onErrorBrokeCallback(errorCode, errorMessage);
            }
        });
    }

    public void setReactViewDisplayListener(OnReactViewDisplayListener listener) {
        setViewDisplayListener(listener);
    }

    /**
     * The CRN fragment shown in the given context (an activity), or null when there is none.
     */
    public static CRNBaseFragment getCRNBaseFragment(Context context) {
        CRNBaseFragmentV2 fragment = findFromContext(context);
        // Null when the context shows no CRN fragment or shows one of another subclass.
        return fragment instanceof CRNBaseFragment ? (CRNBaseFragment) fragment : null;
    }
}
