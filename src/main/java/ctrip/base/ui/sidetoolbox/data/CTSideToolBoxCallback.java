/*
 * Result callback for the side tool box requests, called on the UI thread.
 */
package ctrip.base.ui.sidetoolbox.data;

/**
 * 请求的回调
 */
public interface CTSideToolBoxCallback<T> {
    void onSuccess(T data);

    void onFail();
}
