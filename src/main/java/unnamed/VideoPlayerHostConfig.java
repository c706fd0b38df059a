package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.base.ui.emoticonkeyboard.emoticon.CTEmoticon;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiConfig;
import ctrip.base.ui.videoplayer.util.CTVideoPlayerPermissionUtil;
import ctrip.business.shark.SharkHelper;
import ctrip.foundation.crouter.CTRouter;

/**
 * The video player's host settings, set at start by MediaToolsConfigurer: its texts from Shark,
 * emoticon codes drawn by the emoticon keyboard, links through the app's router, toasts as the
 * app shows them.
 */
public class VideoPlayerHostConfig implements VideoPlayerExternalApiConfig.IVideoPlayerExternalApiConfig {

    /**
     * The text with its emoticon codes ("[smile]") drawn as the emoticon keyboard draws them, at
     * the view's text size.
     */
    @Override
    public CharSequence getEmoticonText(TextView textView, CharSequence charSequence) {
        return CTEmoticon.convertToSpannableString(textView, charSequence);
    }

    /**
     * The app has no write-permission check of its own: false hands the check to the player's
     * (CTVideoPlayerPermissionUtil), as with no host setting.
     */
    @Override
    public boolean checkHasWriteFilePermission(Activity activity, CTVideoPlayerPermissionUtil.OnCheckHasWriteFilePermission onCheckHasWriteFilePermission) {
        return false;
    }

    /**
     * Shark's text for the key under the app id; null when Shark has none (it answers the key
     * itself then, as BaseBusinessConfig.getMultiLanguageText reads it), so the player shows its
     * default text.
     */
    @Override
    public String getSharkStringWithAppid(String appId, String key, Object... objects) {
        return SharkHelper.getStringWithAppid(appId, key, objects);
    }

    @Override
    public boolean openUri(Context context, String uri) {
        // The router's answer is passed back as it is: true only when the router handled the uri.
        return CTRouter.openUri(context, uri);
    }

    /**
     * No file gives the app a right-to-left setting: false, the player's own default.
     */
    @Override
    public boolean isRTLOpen() {
        return false;
    }

    /**
     * No file names the app's text styles: the view keeps its look, as with no host setting.
     */
    @Override
    public void setTextAppearance(TextView textView, String style) {
    }

    /**
     * The normal style (1 would be the special one; no file sets it), as with no host setting.
     */
    @Override
    public int getAppStyle() {
        return 0;
    }

    @Override
    public void showToast(String msg) {
        // Any failure of the app's toast, even an Error, is printed and dropped. The player never
        // sees it, and its own flow carries on whether the message showed or not.
        try {
            CommonUtil.showToast(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
