/*
 * React Native view manager that exposes the loading layout as a native component under NAME. Each
 * instance is inflated from the resource id the UI hook supplies and gets a back listener that
 * routes to the current activity's fragment. Props arrive through the generated delegate, which
 * calls the setters here, and each setter forwards to a layout method.
 */
package ctrip.android.reactnative.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.viewmanagers.CRNLoadingViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNLoadingViewManagerInterface;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;

@ReactModule(name = LoadingViewManager.NAME)
public class LoadingViewManager extends SimpleViewManager<CtripLoadingLayout> implements CRNLoadingViewManagerInterface<CtripLoadingLayout> {

    public static final String NAME = "CRNLoadingView";
    /**
     * The generated delegate dispatches incoming props to the setter methods by prop name.
     */
    private final ViewManagerDelegate<CtripLoadingLayout> mDelegate;

    public LoadingViewManager() {
        mDelegate = new CRNLoadingViewManagerDelegate<>(this);
    }

    @Nullable
    @Override
    public ViewManagerDelegate<CtripLoadingLayout> getDelegate() {
        return mDelegate;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public CtripLoadingLayout createViewInstance(ThemedReactContext reactContext) {
        // The cast expects the root view of the hooked layout resource to be this layout class.
        CtripLoadingLayout loadingLayout = (CtripLoadingLayout) LayoutInflater.from(reactContext).inflate(CRNGlobalConfig.getUiHook().getCRNLoadingViewResId(), null);
        loadingLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resolved when back is tapped, so whichever activity is current then handles it.
                // Activities of other types ignore the tap.
                Activity activity = CRNGlobalConfig.getHostDelegate().getCurrentActivity();
                if (activity instanceof CRNBaseActivity) {
                    if (((CRNBaseActivity) activity).getCRNBaseFragment() != null)
                        ((CRNBaseActivity) activity).getCRNBaseFragment().goBack();
                } else if (activity instanceof CRNBaseActivityV2) {
                    if (((CRNBaseActivityV2) activity).getCRNBaseFragment() != null)
                        ((CRNBaseActivityV2) activity).getCRNBaseFragment().goBack();
                }
            }
        });
        return loadingLayout;
    }

    @Override
    @ReactProp(name = "centerText")
    public void setCenterText(CtripLoadingLayout view, boolean value) {
        view.setAsLoadingComponent(value);
    }

    @Override
    @ReactProp(name = "clearBgColor")
    public void setClearBgColor(CtripLoadingLayout view, boolean value) {
        // true gives a transparent background. false gives white, which setBgColor maps back to
        // the layout's original drawable.
        if (value) {
            view.setBgColor(Color.TRANSPARENT);
        } else {
            view.setBgColor(Color.WHITE);
        }
    }

    @Override
    @ReactProp(name = "loadingText")
    public void setLoadingText(CtripLoadingLayout view, String value) {
        view.setLoadingText(value);
    }

    @Override
    @ReactProp(name = "needBack")
    public void setNeedBack(CtripLoadingLayout view, boolean value) {
        // Setting this prop also shows the loading page and starts its timer, not only the back
        // button.
        view.showLoading(value);
    }
}
