/*
 * Wraps a single, lazily built greenrobot EventBus behind static methods that ignore null events
 * and subscribers. The bus is built on first use, or earlier by an explicit init that can add
 * generated subscriber indexes. Once the bus exists, later init calls do nothing, so indexes take
 * effect only if init runs before any post or register. Subscriber exceptions are rethrown only
 * when Env reports FAT or UAT at the moment the bus is built.
 */
package ctrip.android.basebusiness.eventbus;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class CtripEventBus {

    private static EventBus eventBus;

    private static EventBus getEventBus() {
        if (eventBus == null) {
            init(null);
        }
        return eventBus;
    }

    /**
     * 正常情况不需要主动调用init，在不调用的情况下，框架自己实现初始化。
     * 但是出现eventbus not find的情况下，可以使用此方法主动初始化。
     * @param subscriberInfoIndexes
     */
    public static void init(List<SubscriberInfoIndex> subscriberInfoIndexes) {
        if (eventBus == null) {
            // With eventInheritance off, an event reaches only subscribers of its exact class, not
            // those declared for its superclasses or interfaces.
            EventBusBuilder builder = EventBus.builder().eventInheritance(false);
            if (subscriberInfoIndexes != null) {
                for (SubscriberInfoIndex subscriberInfoIndex : subscriberInfoIndexes) {
                    if (subscriberInfoIndex != null) {
                        builder.addIndex(subscriberInfoIndex);
                    }
                }
            }
            // Env is read once here; a later environment switch does not change this setting.
            eventBus = builder.throwSubscriberException(Env.isTestEnv()).build();
        }
    }

    public static void post(Object event) {
        if (event == null) {
            return;
        }
        getEventBus().post(event);
    }

    public static void postOnUiThread(final Object event) {
        if (event == null) {
            return;
        }
        // The UI thread runs post, so delivery starts from there through the same shared bus.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        });
    }

    /**
     * 注册一个订阅对象
     *
     * @param subscriber
     */
    public static void register(Object subscriber) {
       try {
           // Skipping already-registered subscribers avoids EventBus's error on double
           // registration. Other failures, such as a class without @Subscribe methods, are logged
           // instead of thrown.
           if (subscriber != null && !getEventBus().isRegistered(subscriber)) {
               getEventBus().register(subscriber);
           }
       }catch (Exception e){
           LogUtil.e("EventBus register error",e);
       }
    }

    /**
     * 把之前注册的一个订阅对象移除（相应注册为 register(Object subscriber)）
     *
     * @param subscriber
     */
    public static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Unregistering a subscriber that was never registered is a no-op.
        if (getEventBus().isRegistered(subscriber)) {
            getEventBus().unregister(subscriber);
        }
    }
}
