/*
 * Contract for requesting location information and receiving it as a string through a callback.
 */
package ctrip.business.pic.edit;

public interface CTImageEditLBSHandler {

    /**
     * 请求LBS信息
     *
     * @param callback 回调
     */
    void requestLBSInfo(Callback callback);

    interface Callback {
        void onResult(String result);
    }
}
