package ctrip.business.feedback.model;

/**
 * <p>
 * FeedBack提交结果监听器
 */
public interface CommonFeedBackListener {

    /**
     * 提交成功回调
     */
    void onSuccess();

    /**
     * 提交失败回调
     */
    void onFailed();
}
