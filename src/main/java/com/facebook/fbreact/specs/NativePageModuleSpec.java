/*
 * Abstract React Native module registered under NAME that groups page lifecycle, navigation and
 * render-check entry points for a subclass to implement. Most methods are fire-and-forget void
 * calls taking a ReadableMap; two are blocking synchronous calls that return a WritableMap or
 * WritableArray directly. The registered-page list is offered both ways: getRegisteredPageList
 * answers through a Callback, getRegisteredPageListSync returns it inline.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativePageModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "Page";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    /**
     * The context is passed up so the subclass can reach it through the base class.
     */
    public NativePageModuleSpec(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    @CodegenMethod
    public abstract void back(ReadableMap options);

    /**
     * Blocks the JS thread until it returns; the WritableMap becomes a plain JS object as the
     * call's result.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract WritableMap createPageViewIdentity();

    @ReactMethod
    @CodegenMethod
    public abstract void disableDefaultBack();

    @ReactMethod
    @CodegenMethod
    public abstract void disableNativeDragBack();

    @ReactMethod
    @CodegenMethod
    public abstract void disableRenderCheck();

    /**
     * Takes a single boolean, so JS passes true or false rather than a map.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void enableJSHandleBackEvent(boolean enabled);

    @ReactMethod
    @CodegenMethod
    public abstract void enableNativeDragBack();

    /**
     * success comes before the params map, so JS must pass them in that order.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void finishCustomRenderCheck(boolean success, ReadableMap params);

    /**
     * Asynchronous form of the page-list lookup; the list reaches JS only through callback.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void getRegisteredPageList(Callback callback);

    /**
     * Blocking form of the same lookup; the WritableArray is returned straight to JS as an array.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract WritableArray getRegisteredPageListSync();

    @ReactMethod
    @CodegenMethod
    public abstract void goHome();

    /**
     * pageDidDisappear, pageDidMount and pageWillUnmount all take the same ReadableMap shape from
     * JS.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void pageDidDisappear(ReadableMap pageInfo);

    @ReactMethod
    @CodegenMethod
    public abstract void pageDidMount(ReadableMap pageInfo);

    @ReactMethod
    @CodegenMethod
    public abstract void pageWillUnmount(ReadableMap pageInfo);

    @ReactMethod
    @CodegenMethod
    public abstract void pop();

    /**
     * pageName and options come as separate arguments, with the string first.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void popToPage(String pageName, ReadableMap options);

    /**
     * registerPage reports back through callback, unlike the other void methods here, which give
     * JS no reply.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void registerPage(String pageName, Callback callback);

    @ReactMethod
    @CodegenMethod
    public abstract void reload(ReadableMap options);

    @ReactMethod
    @CodegenMethod
    public abstract void setPageName(ReadableMap params);

    @ReactMethod
    @CodegenMethod
    public abstract void startCheckPageRender(ReadableMap params);

    /**
     * Takes a params map like startCheckPageRender, while disableRenderCheck above takes none.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void stopRenderCheck(ReadableMap params);
}
