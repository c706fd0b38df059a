package ctrip.business.share.wxapi;

/**
 * A single static value shared by every caller in the process.
 */
public class WXAuth {
    /**
     * The WeChat app id. It starts empty and is set by CTShare from the app's manifest metadata
     * (WX_APP_ID) before the WeChat API is registered.
     */
    public static String APP_ID = "";
}
