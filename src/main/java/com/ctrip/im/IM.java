/*
 * Wraps one native connection object in a Java lifecycle. initialize asks IMImpl to create the
 * native instance and keeps its handle in cppObjectId; connect, send, close and the setters pass
 * that handle back to native code; cleanup destroys it. All public instance methods except opened
 * queue their work on one single-thread executor, so calls run one at a time in the order they
 * were made. Native code calls the private on* methods, which update netStatus and forward to the
 * handler when one is set. jNIStatus and netStatus guard which queued calls are allowed to
 * proceed.
 */
package com.ctrip.im;

import android.util.Log;

import androidx.annotation.Keep;

import com.ctrip.socket.CxxCommunicationManager;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import unnamed.BusinessConfig;
import unnamed.InstanceRegistry;

@Keep
public class IM {

    /**
     * initialize passes the handle from createIM to init; cleanup passes the same handle to clean,
     * after destroyIM.
     */
    private native boolean init(long cppObjectId);
    private native boolean clean(long cppObjectId);

    /**
     * Static and not queued, so it needs no instance and no initialize. Touching IMImpl here still
     * runs its static block, which loads the native library.
     */
    public static String version() {
        return IMImpl.version();
    }

    /**
     * Written only inside executor tasks: initialize sets INITIALIZED last, and cleanup sets
     * NOT_INITIALIZED last.
     */
    public enum JNIStatus {
        NOT_INITIALIZED,
        INITIALIZED
    }

    /**
     * connect proceeds only from DISCONNECTED, and send only from CONNECTED.
     */
    public enum NetStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    /**
     * Handle returned by createIM and passed as the first argument to every IMImpl call; cleanup
     * resets it to 0.
     */
    private long cppObjectId;

    /**
     * Created in the constructor, set to null by cleanup, and recreated by initialize when null,
     * so initialize can run again after cleanup.
     */
    private IMImpl impl;

    /**
     * May be null; every callback checks it before forwarding.
     */
    private IMEventHandler handler;

    /**
     * A single worker thread runs queued tasks in submission order, so a setter queued right after
     * initialize sees INITIALIZED.
     */
    private final ExecutorService executor;

    private NetStatus netStatus;

    private JNIStatus jNIStatus;

    /**
     * Passed to createIM, registered with InstanceRegistry, and used as the business id in
     * setSSLContext and cleanup.
     */
    private final String id;

    public IM() {
        executor = Executors.newSingleThreadExecutor();

        netStatus = NetStatus.DISCONNECTED;
        jNIStatus = JNIStatus.NOT_INITIALIZED;

        Log.d("IM", "[Wrap] 创建IM对象");
        impl = new IMImpl();

        // The returned instance is discarded here.
        CxxCommunicationManager.getInstance();

        // Gives values such as "IM-" followed by a random UUID string, so each instance gets its
        // own id.
        id = String.format("IM-%s",UUID.randomUUID().toString());

        Log.d("IM", String.format("[Wrap] id = %s",id));
    }

    // Callbacks below are invoked from native code.
    private void onOpened(String status, String msg) {
        // Setting CONNECTED is what lets later queued send tasks pass their check.
        Log.d("IM", String.format("[Wrap] 打开连接成功: status:%s, msg:%s",status, msg));

        Log.d("IM", String.format("[Wrap] onOpened: %s --> NetStatus.CONNECTED",netStatus.toString()));

        netStatus = NetStatus.CONNECTED;
        if(handler != null) {
            handler.onOpened(this, status, msg);
        }
    }

    private void onClosed() {
        Log.d("IM", "[Wrap] 连接已关闭");

        Log.d("IM", String.format("[Wrap] onClosed: %s --> NetStatus.DISCONNECTED",netStatus.toString()));

        // Returning to DISCONNECTED lets a later connect pass its state check.
        netStatus = NetStatus.DISCONNECTED;
        if(handler != null) {
            handler.onClosed(this);
        }
    }

    private void onFailed(String status, String msg) {
        Log.d("IM", String.format("[Wrap] 打开连接出错: status:%s, msg:%s",status, msg));

        Log.d("IM", String.format("[Wrap] onFailed: %s --> NetStatus.DISCONNECTED",netStatus.toString()));

        // A failed open returns to DISCONNECTED, so connect can be tried again.
        netStatus = NetStatus.DISCONNECTED;
        if(handler != null) {
            handler.onFailed(this, status, msg);
        }
    }

    private void onMessage(String message) {
        // Leaves netStatus unchanged and only forwards the text.
        Log.d("IM", String.format("[Wrap] 收到消息：%s",message));
        if(handler != null) {
            handler.onMessage(this, message);
        }
    }

    private void onEvent(String name, HashMap<String, String> attributes) {
        // Only the name is logged; the attribute map goes to the handler as received.
        Log.d("IM", String.format("[Wrap] 收到埋点数据: name:%s",name));
        if(handler != null) {
            handler.onEvent(this, name, attributes);
        }
    }

    private void onError(String status, String error) {
        // Unlike onFailed, this leaves netStatus unchanged.
        Log.d("IM", String.format("[Wrap] 收到异常消息: status:%s, error:%s",status, error));
        if(handler != null) {
            handler.onError(this, status, error);
        }
    }

    private void onReconnect(int made, int delay, String reason) {
        Log.d("IM", String.format("[Wrap] 准备重连: made:%d, delay:%d, reason:%s",made, delay, reason));

        Log.d("IM", String.format("[Wrap] onReconnect: %s --> NetStatus.DISCONNECTED",netStatus.toString()));

        // During reconnect, send tasks are dropped because netStatus is no longer CONNECTED; made
        // and delay reach the handler unchanged.
        netStatus = NetStatus.DISCONNECTED;
        if(handler != null) {
            handler.onReconnect(this, made, delay, reason);
        }
    }

    private void onReconnecting() {
        // Leaves netStatus as onReconnect set it.
        Log.d("IM", "[Wrap] 正在重连");
        if(handler != null) {
            handler.onReconnecting(this);
        }
    }

    public void initialize() {

        executor.execute(() -> {
            Log.d("IM", "[Wrap] initialize: 初始化JNI组件");

            // A second initialize without a cleanup in between is logged and dropped.
            if(jNIStatus != JNIStatus.NOT_INITIALIZED) {
                Log.e("IM", "[Wrap] initialize: jNIStatus != JNIStatus.NOT_INITIALIZED");
                return;
            }

            if(impl == null) {
                impl = new IMImpl();
            }
            // createIM must run before init and registration, because both use its handle or the
            // same id. jNIStatus becomes INITIALIZED only after all three steps.
            cppObjectId = impl.createIM(id);
            init(cppObjectId);
            InstanceRegistry.register(id);

            jNIStatus = JNIStatus.INITIALIZED;
        });
    }


    public void cleanup() {
        executor.execute(() -> {
            Log.d("IM", "[Wrap] cleanup: 清除JNI组件");

            // Cleanup without a prior initialize is logged and dropped.
            if(jNIStatus != JNIStatus.INITIALIZED) {
                Log.e("IM", "[Wrap] cleanup: jNIStatus != JNIStatus.INITIALIZED");
                return;
            }

            if(impl == null) {
                Log.e("IM", "[Wrap] cleanup: impl == null");
                return;
            }

            // The native instance is destroyed first, then clean is given the same handle, before
            // the handle is cleared.
            impl.destroyIM(cppObjectId);
            clean(cppObjectId);

            cppObjectId = 0;
            impl = null;
            // Reset directly rather than waiting for a callback, so connect after a new initialize
            // passes its DISCONNECTED check.
            netStatus = NetStatus.DISCONNECTED;

            // Undoes the addBusiness made by setSSLContext under the same id.
            CxxCommunicationManager.getInstance().removeBusiness(id);

            jNIStatus = JNIStatus.NOT_INITIALIZED;
        });
    }

    public void setEventHandler(IMEventHandler handler) {
        // Queued like every other call, so callbacks that fire before this task runs still see the
        // previous handler, or none.
        executor.execute(() -> {
            this.handler = handler;
        });
    }

    /**
     * Runs on the caller's thread, not the executor. For example, it returns false right after
     * initialize() if the queued init task has not run yet.
     */
    public boolean opened() {
        if(jNIStatus != JNIStatus.INITIALIZED) {
            Log.e("IM", "jNIStatus != JNIStatus.INITIALIZED");
            return false;
        }

        return impl.opened(cppObjectId);
    }

    public void connect(String url) {
        executor.execute(() -> {
            Log.d("IM", "[Wrap] connect");

            // Two guards must both pass: the instance must be initialized and the connection idle.
            if(jNIStatus != JNIStatus.INITIALIZED) {
                Log.e("IM", "[Wrap] connect: jNIStatus != JNIStatus.INITIALIZED");
                return;
            }

            if(netStatus != NetStatus.DISCONNECTED) {
                Log.e("IM", "[Wrap] connect: netStatus != NetStatus.DISCONNECTED");
                return;
            }

            Log.d("IM", String.format("[Wrap] connect: %s --> NetStatus.CONNECTING",netStatus.toString()));

            // Set before the native call, so a second connect queued before onOpened is dropped
            // because netStatus is CONNECTING.
            netStatus = NetStatus.CONNECTING;
            impl.connect(cppObjectId, url);
        });
    }

    public void close() {
        executor.execute(() -> {
            // Only impl is checked here, not jNIStatus.
            if(impl == null) {
                Log.e("IM", "[Wrap] close: impl == null");
                return;
            }

            Log.d("IM", "[Wrap] close");

            impl.close(cppObjectId);

            Log.d("IM", String.format("[Wrap] close: %s --> NetStatus.DISCONNECTED",netStatus.toString()));

            // Set after the native close returns, whatever callbacks arrive.
            netStatus = NetStatus.DISCONNECTED;
        });
    }

    public void send(String msg) {
        executor.execute(() -> {
            Log.d("IM", "[Wrap] send");

            // Messages sent while CONNECTING or DISCONNECTED are logged and dropped, not buffered.
            if(netStatus != NetStatus.CONNECTED) {
                Log.e("IM", "[Wrap] send: netStatus != NetStatus.CONNECTED");
                return;
            }

            impl.send(cppObjectId, msg);
        });
    }

    public void setSSLContext(SSLContext sslContext) {

        // Has no jNIStatus check, so it can run before initialize. A null context is rejected
        // before any config is built.
        executor.execute(() -> {
            if(sslContext == null) {
                Log.e("IM", "[Wrap] setSSLContext: sslContext is null");
                return;
            }

            // Keyed by this instance's id, which cleanup later uses to remove it.
            BusinessConfig wsBusiness = new BusinessConfig.Builder()
                    .setId(id)
                    .setSslContext(sslContext)
                    .build();

            CxxCommunicationManager.getInstance().addBusiness(wsBusiness);
        });
    }

    public void setConnectionOpenTimeout(int timeout) {

        executor.execute(() -> {
            // Each setter below follows the same pattern: if not INITIALIZED, it is logged and
            // dropped; otherwise the value goes to native code unchanged, with no range check
            // here.
            if(jNIStatus != JNIStatus.INITIALIZED) {
                Log.e("IM", "[Wrap] setConnectionOpenTimeout: jNIStatus != JNIStatus.INITIALIZED");
                return;
            }

            impl.setConnectionOpenTimeout(cppObjectId, timeout);
        });
    }

    public void setUserInfo(UserInfo userInfo) {

        executor.execute(() -> {
            if(jNIStatus != JNIStatus.INITIALIZED) {
                Log.e("IM", "[Wrap] setUserInfo: jNIStatus != JNIStatus.INITIALIZED");
                return;
            }

            // The UserInfo object is passed whole to native code.
            impl.setUserInfo(cppObjectId, userInfo);
        });
    }

    public void setPingTimeout(int pingTimeout) {

        executor.execute(() -> {
            if(jNIStatus != JNIStatus.INITIALIZED) {
                Log.e("IM", "[Wrap] setPingTimeout: jNIStatus != JNIStatus.INITIALIZED");
                return;
            }

            impl.setPingTimeout(cppObjectId, pingTimeout);
        });

    }

    public void setPingInterval(int pingInterval) {

        executor.execute(() -> {
            if(jNIStatus != JNIStatus.INITIALIZED) {
                Log.e("IM", "[Wrap] setPingInterval: jNIStatus != JNIStatus.INITIALIZED");
                return;
            }

            impl.setPingInterval(cppObjectId, pingInterval);
        });
    }

    public void setReconnectAttempts(int reconnectAttempts) {

        executor.execute(() -> {
            if(jNIStatus != JNIStatus.INITIALIZED) {
                Log.e("IM", "[Wrap] setReconnectAttempts: jNIStatus != JNIStatus.INITIALIZED");
                return;
            }

            impl.setReconnectAttempts(cppObjectId, reconnectAttempts);
        });
    }

    public void setReconnectDelay(int reconnectDelay) {

        executor.execute(() -> {
            if(jNIStatus != JNIStatus.INITIALIZED) {
                Log.e("IM", "[Wrap] setReconnectDelay: jNIStatus != JNIStatus.INITIALIZED");
                return;
            }

            impl.setReconnectDelay(cppObjectId, reconnectDelay);
        });
    }

    public void setReconnectDelayMax(int reconnectDelayMax) {

        executor.execute(() -> {
            if(jNIStatus != JNIStatus.INITIALIZED) {
                Log.e("IM", "[Wrap] setReconnectDelayMax: jNIStatus != JNIStatus.INITIALIZED");
                return;
            }

            impl.setReconnectDelayMax(cppObjectId, reconnectDelayMax);
        });

    }

    /**
     * The array goes to native code as given; an empty or null array is not checked here.
     */
    public void registerSupportedMessageType(String[] types) {

        executor.execute(() -> {
            if(jNIStatus != JNIStatus.INITIALIZED) {
                Log.e("IM", "[Wrap] registerSupportedMessageType: jNIStatus != JNIStatus.INITIALIZED");
                return;
            }

            impl.registerSupportedMessageType(cppObjectId, types);

        });
    }

 }
