/*
 * Host operations to show, fail and hide the loading page, start a render timer and report the
 * failure code.
 */
package ctrip.android.reactnative.views;

public interface LoadingViewCallback {

    void showLoadingView(String loadingtxt, CtripLoadingLayout.Type type);//展示loading层的接口

    void showLoadFailViewWithCode(int code);//展示加载失败的接口

    void hideLoadingView();//隐藏loading层

    void startLoadingTimerForJSRender();

    int getLoadFailedCode();
}
