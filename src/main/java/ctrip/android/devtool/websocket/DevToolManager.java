/*
 * Provides one shared DevTool entry point, built when the class is initialized, whose constructor
 * registers a platform source and a set of DevTool plugins with PluginRegistry in the order of its
 * lines. Callers reach it through getInstance or INSTANCE to read the enable flag, the connection
 * state and the config, and to send messages.
 */
package ctrip.android.devtool.websocket;

import ctrip.android.devtool.plugin.DevToolABTestPlugin;
import ctrip.android.devtool.plugin.DevToolCRNPlugin;
import ctrip.android.devtool.plugin.DevToolJumpUrlPlugin;
import ctrip.android.devtool.plugin.DevToolLocalePlugin;
import ctrip.android.devtool.plugin.DevToolLoginPlugin;
import ctrip.android.devtool.plugin.DevToolMobileConfigPlugin;
import ctrip.android.devtool.plugin.DevToolNetworkConfigPlugin;
import ctrip.android.devtool.plugin.DevToolNetworkPlugin;

import unnamed.CommonPlatformSource;
import unnamed.DevToolAppPlugin;
import unnamed.DevToolCommonPlugin;
import unnamed.DevToolLog;
import unnamed.DevToolMessage;
import unnamed.DevToolSystemPlugin;
import unnamed.FileStorage;
import unnamed.PluginRegistry;

/**
 * 对外开放 api
 *
 * - webSocket  连接管理
 *
 */
public class DevToolManager {

  /**
   * Returns the instance made during class initialization; nothing is created lazily, so the
   * plugin registration below runs the first time the class is touched.
   */
  public static DevToolManager getInstance() {
    return INSTANCE;
  }

  /**
   * Assigned while the class is initialized, so the constructor and its registrations run once for
   * each class loader that loads this class.
   */
  public static final DevToolManager INSTANCE = new DevToolManager();

  /**
   * volatile so that a write on one thread is seen by isEnabled on other threads; it starts as
   * false.
   */
  public volatile boolean enabled = false;

  /**
   * Instance field initializers run before the constructor body, so this listener is already set
   * when it is passed to CommonPlatformSource.
   */
  public final CommonPlatformSource.PlatformSourceListener pluginListener =
      new CommonPlatformSource.PlatformSourceListener() {

      };
  public DevToolManager() {
    DevToolLog.log("开始初始化集成plugins");
    // Registration follows the order of these lines, starting with the platform source that wraps
    // pluginListener.
    PluginRegistry.getInstance().register(new CommonPlatformSource(pluginListener));
    PluginRegistry.getInstance().register(new DevToolABTestPlugin()); // abtest
    PluginRegistry.getInstance().register(new DevToolMobileConfigPlugin()); // mobileConfig
    PluginRegistry.getInstance().register(new DevToolSystemPlugin()); // system
    PluginRegistry.getInstance().register(new DevToolJumpUrlPlugin()); // jump url
    PluginRegistry.getInstance().register(new DevToolNetworkConfigPlugin()); // 网络配置
    PluginRegistry.getInstance().register(new DevToolNetworkPlugin()); // network
    PluginRegistry.getInstance().register(new DevToolCRNPlugin()); // crn
    PluginRegistry.getInstance().register(new DevToolLoginPlugin()); // 登录
    PluginRegistry.getInstance().register(new DevToolCommonPlugin());
    PluginRegistry.getInstance().register(new DevToolLocalePlugin()); // 国际化
    PluginRegistry.getInstance().register(new FileStorage());
    PluginRegistry.getInstance().register(new DevToolAppPlugin()); // app
  }

  /**
   * 获取WS 连接状态
   */
  public WebSocketState getState() {
    // Returns DISCONNECTED on every call, whatever the value of enabled.
    return WebSocketState.DISCONNECTED;
  }

  /**
   * 判断是否可连接 isEnabled
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * 获取配置信息
   */
  public WebSocketConfig getConfig() {
    // Returns null, so callers must handle a missing config.
    return null;
  }

  /**
   * 判断websocket 连接是否打开
   */
  public boolean isConnected() {
    // getState yields DISCONNECTED, so this comparison is false on each call.
    return getState() == WebSocketState.CONNECTED;
  }

  /**
   * 释放连接
   */
  public void release() {

  }

  /**
   * 发送消息
   */
  public boolean dispatchEvent(DevToolMessage message) {
    // Returns false for any message, including null.
    return false;
  }
}
