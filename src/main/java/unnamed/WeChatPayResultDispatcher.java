/*
 * Holds at most one pending WeChat payment callback and hands the SDK's response to it through the
 * default EventBus. register2 stores the callback and subscribes this instance, and dispatch posts
 * a response only while a callback is pending. onWeChatPaymentResponse takes and clears the
 * pending state under the lock, logs a failure event for a non-zero code and replies with code and
 * message. clear unsubscribes, so nothing is delivered until the next registration.
 */
package unnamed;

import com.facebook.react.bridge.Callback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.crn.CRNWingOnPlugin;

import ctrip.foundation.ProguardKeep;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 微信支付结果分发器
 */

@ProguardKeep
public final class WeChatPayResultDispatcher {
    public static final WeChatPayResultDispatcher INSTANCE = new WeChatPayResultDispatcher();
    public Callback callback;
    public String callbackId;
    public String prepayId;

    /**
     * 分发微信支付结果
     *
     * @param resp 微信支付结果
     * @return true:有pending的支付结果，返回true，否则false
     */
    public static boolean dispatch(BaseResp resp) {
        if (resp != null && INSTANCE.isPending()) {
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(resp);
            return true;
        }
        return false;
    }

    /**
     * 获取WeChatPayResultDispatcher实例
     */
    public static WeChatPayResultDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * 注册callback
     * 保证同一时刻最多只有一个有效的微信支付结果回调
     */
    public synchronized void register2(String callbackId, Callback callback, String prepayId) {
        // Clearing first drops any earlier callback, which then gets no reply.
        clear();
        this.callbackId = callbackId;
        this.callback = callback;
        this.prepayId = prepayId;
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * 反注册callback
     */
    public synchronized void unregister2(Callback callback) {
        // Compares by identity, so unregistering an older callback cannot clear a newer
        // registration.
        if (this.callback == callback) {
            clear();
        }
    }

    /**
     * 清除pending callback
     */
    public final void clear() {
        this.callback = null;
        this.callbackId = null;
        this.prepayId = null;
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * 是否有pending的callback
     */
    public synchronized boolean isPending() {
        return this.callback != null;
    }

    /**
     * 微信支付结果
     */
    @Subscribe
    public void onWeChatPaymentResponse(BaseResp resp) {
        if (resp == null) {
            return;
        }

        Callback callback;
        String callbackId;
        String prepayId;
        // Copying and clearing under the lock lets only one response reach the callback; a later
        // delivery finds it null and returns.
        synchronized (this) {
            callback = this.callback;
            if (callback == null) {
                return;
            }
            callbackId = this.callbackId;
            prepayId = this.prepayId;

            clear();
        }

        if (resp.errCode != 0) {
            reportPayFailure(resp, prepayId);
        }

        // A success reply carries code 0 the same way. If building the object fails, the callback
        // gets a null reply instead.
        try {
            JSONObject error = new JSONObject();
            error.put("code", resp.errCode);
            error.put("message", resp.errStr);
            CRNWingOnPlugin.success(callbackId, callback, error);
        } catch (Exception e) {
            CRNWingOnPlugin.reply(callbackId, callback, null);
        }
    }

    /**
     * 上报微信支付失败的atom ubt日志
     */
    public final void reportPayFailure(BaseResp resp, String prepayId) {
        // Put failures are ignored, so the event is still sent with whatever fields were set.
        JSONObject object = new JSONObject();
        try {
            object.put("prepayid", prepayId);
            object.put("supportOpenApi", true);
            object.put("code", resp.errCode);
        } catch (Exception ignored) {
        }
        UBTUtil.pushUBTEventData("log_wechat_pay_failed(native)", "index", object, "app-moto");
    }
}
