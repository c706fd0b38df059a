/*
 * Passes one page's share data from the share sheet to ShareScreenChooser.shareToChannel. The
 * constructor stores the activity, links, title, message text and result callback. Each tap hands
 * all of them, with the tapped channel id, to that method, which does the sharing.
 */
package unnamed;

import android.app.Activity;

import com.norvavio.m.ShareChannelAdapter;
import com.norvavio.m.ShareScreenChooser;

/** Shares the page through the channel tapped in the share sheet. */
public final class ShareChannelListener implements ShareChannelAdapter.OnChannelClickListener {
    public final Activity activity;
    public final String webappUrl;
    public final String name;
    public final String wechatProgramUrl;
    public final String messageEmailDesc;
    public final ShareScreenChooser.ShareCallback callback;

    public ShareChannelListener(Activity activity, String webappUrl, String name, String wechatProgramUrl,
                                String messageEmailDesc, ShareScreenChooser.ShareCallback callback) {
        this.activity = activity;
        this.webappUrl = webappUrl;
        this.name = name;
        this.wechatProgramUrl = wechatProgramUrl;
        this.messageEmailDesc = messageEmailDesc;
        this.callback = callback;
    }

    @Override
    public void onChannelSelected(int channel) {
        // The channel id is passed exactly as the adapter gives it. The stored fields are passed
        // unchanged, so a null field reaches shareToChannel as null.
        ShareScreenChooser.shareToChannel(activity, webappUrl, name, wechatProgramUrl, messageEmailDesc, callback, channel);
    }
}
