/*
 * Routes string-tagged JSON messages to callbacks registered per client object, so senders need
 * not know receivers. Each client key maps to a set of MessageModel entries whose equality depends
 * on the tag name alone, so a client holds at most one callback per tag. sendMessage collects
 * every callback with a matching tag across all clients and invokes them on the caller's thread
 * while still holding the map lock. All map access goes through a lock on the map itself, and the
 * singleton is created through a holder class.
 */
package ctrip.android.basebusiness.eventbus;

import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * 1、用于非连续性协议之间的数据通信
 * 2、该通信类保证发送和接收之间的解耦
 */
public class CtripEventCenter {

    /**
     * Keyed by the client object's equals and hashCode. Clients stay referenced here until
     * unregister or unregisterAll removes them.
     */
    private final HashMap<Object, HashSet<MessageModel>> mContinerMap = new HashMap<>();

    public static class MessageModel {
        public String mTagName;
        public OnInvokeResponseCallback mResponseCallback;

        private MessageModel() {
        }

        @Override
        public boolean equals(Object o) {
            // A model with a null tag equals nothing, itself included. register and unregister
            // always set a non-empty tag.
            if (o instanceof MessageModel && mTagName != null) {
                return mTagName.equals(((MessageModel) o).mTagName);
            } else {
                return false;
            }
        }
        @Override
        public int hashCode() {
            // Matches equals: models with the same tag hash alike, so HashSet lookups by tag work.
            if (mTagName == null) {
                return super.hashCode();
            } else {
                return mTagName.hashCode();
            }
        }
    }

    private CtripEventCenter() {

    }

    public static class SingletonInnerCtripEventCenter {
        /**
         * Created once by JVM class initialization the first time instance() is called.
         */
        private final static CtripEventCenter sInstance = new CtripEventCenter();

        private SingletonInnerCtripEventCenter() {
        }

        public static CtripEventCenter instance() {
            return sInstance;
        }
    }

    public static CtripEventCenter getInstance() {
        return SingletonInnerCtripEventCenter.instance();
    }

    public boolean register(Object client, String tagName, CtripEventCenter.OnInvokeResponseCallback responseCallback) {
        if (client == null || StringUtil.emptyOrNull(tagName) || responseCallback == null) {
            return false;
        }
        synchronized (mContinerMap) {
            HashSet<MessageModel> continer = mContinerMap.get(client);
            if (continer == null) {
                continer = new HashSet<MessageModel>();
            }
            MessageModel model = new MessageModel();
            model.mTagName = tagName;
            model.mResponseCallback = responseCallback;
            // HashSet.add keeps the existing equal element. After register(a,"x",cb1) then
            // register(a,"x",cb2), sendMessage("x") calls only cb1.
            continer.add(model);
            mContinerMap.put(client, continer);
        }
        return true;
    }

    public boolean sendMessage(String tagName, JSONObject params) {
        // For any non-empty tag the method returns true, even when no callback matched.
        if (StringUtil.isEmpty(tagName)) {
            return false;
        }
        synchronized (mContinerMap) {
            List<OnInvokeResponseCallback> list = null;
            // Callbacks are gathered first and run after iteration. A callback that registers or
            // unregisters on the same thread re-enters the lock and can change the map without
            // disturbing the loop; other threads block until all callbacks return.
            for (Object key : mContinerMap.keySet()) {
                HashSet<MessageModel> continer = mContinerMap.get(key);
                if (continer == null) {
                    continue;
                }
                for (MessageModel model : continer) {
                    if (model == null) {
                        continue;
                    }
                    if (tagName.equals(model.mTagName)) {
                        if (list == null) {
                            list = new ArrayList<CtripEventCenter.OnInvokeResponseCallback>();
                        }
                        list.add(model.mResponseCallback);
                    }
                }
            }
            if (list != null && !list.isEmpty()) {
                for (OnInvokeResponseCallback callback : list) {
                    // Every matching callback receives the same params object.
                    callback.invokeResponseCallback(tagName, params);
                }
                list.clear();
            }
        }
        return true;
    }

    public void unregister(Object client, String tagName) {
        if (client == null || StringUtil.emptyOrNull(tagName))
            return;
        synchronized (mContinerMap) {
            if (mContinerMap.containsKey(client)) {
                HashSet<MessageModel> continer = mContinerMap.get(client);
                if (continer != null) {
                    // A probe model holding only the tag finds the stored entry through the
                    // tag-based equals and hashCode.
                    MessageModel model = new MessageModel();
                    model.mTagName = tagName;
                    continer.remove(model);
                }

                // The client key is dropped once its last tag is gone.
                if (continer == null || continer.isEmpty()) {
                    mContinerMap.remove(client);
                }
            }
        }
    }

    public void unregisterAll(Object client) {
        if (client == null) {
            return;
        }
        synchronized (mContinerMap) {
            // Removes every tag of the client at once.
            mContinerMap.remove(client);
        }
    }

    /**
     * 消息回调接口
     */
    public interface OnInvokeResponseCallback {
        /**
         * Called from sendMessage on the sender's thread while the center's lock is held.
         */
        void invokeResponseCallback(String tagName, JSONObject params);
    }
}
