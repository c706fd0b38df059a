/*
 * A plain holder for share text, a multi-message and a send-after-auth flag.
 */
package unnamed;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public final class WeiboShareData {
    public boolean sendAfterAuth;
    public WeiboMultiMessage multiMessage;
    public String text;
}
