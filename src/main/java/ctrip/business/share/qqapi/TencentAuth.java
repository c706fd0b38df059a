/*
 * Shared constants for the Tencent share flow: status codes, a minimum client version, package
 * names, an auth URL, and the QQ app id that TencentEntryActivity hands to
 * TencentClient.createInstance.
 */
package ctrip.business.share.qqapi;

public class TencentAuth {

    public static final int              WEIBO_VALIDATE_OK              = 0;
    public static final int              ERROR_WEIBO_UPGRADE_NEEDED     = -1;                                          // 微博客户端版本需要升级
    public static final int              SUPPORT_WEIBO_MIN_VERSION      = 44;                                          // 支持sso的最小的微博客户端版本号
    /**
     * Zero is the only success value; the error codes are negative.
     */
    public static final int              ERROR_WEIBO_INSTALL_NEEDED     = -2;
    public static final String           WEIBO_PACKAGE                  = "com.tencent.WBlog";                         // 腾讯微博的包名
    public static final String           QQ_PACKAGE_NAME                = "com.tencent.mobileqq";
    public static final String           WEIBO_AUTH_URL                 = "TencentAuth://weibo";

      /**
       * Mutable and empty by default, and read once in each TencentEntryActivity.onCreate, so a
       * value assigned later only affects later launches.
       */
      public static String QQ_APP_ID = "";
}
