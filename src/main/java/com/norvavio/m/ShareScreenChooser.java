/*
 * Shows a bottom-sheet chooser of share channels and a separate poster dialog, then carries out
 * the chosen share: link channels build a tagged URL and fire an intent or a WeChat SDK request,
 * while poster actions fetch a bitmap on one background thread, save it to the photo gallery and
 * either report the save or hand the image to a system share sheet. The class-level state is all
 * static: the two dialogs, the channel strings recorded on click, the cached bitmaps and a save
 * kept across a permission request. Each click handler writes its channel string before dismissing
 * its dialog, and each dismiss listener treats an empty string as a cancel. Results go to a
 * supplied ShareCallback when one is given and otherwise to ShareHelper's static hooks.
 */
package com.norvavio.m;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.norvavio.business.util.ActivityStackManager;
import com.norvavio.business.util.BitmapUtil;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.ShareChannelListener;
import unnamed.WebappUrlUtils;
import unnamed.PosterClickListener;
import unnamed.OpenChooserTask;
import unnamed.LoadAndShareTask;
import unnamed.AppLogger;
import unnamed.ConfigPreferences;
import unnamed.ShareChannel;
import unnamed.ShareHelper;
import unnamed.DeeplinkUtils;
import unnamed.ColorHelper;
import unnamed.DeferredCallTask;
import unnamed.GridSpacingDecoration;
import unnamed.AppPrefixUtils;

public class ShareScreenChooser {

    /**
     * Thumbnail for WeChat link messages; it is assigned outside this class, and when null the
     * logo_thumbnail drawable is used instead.
     */
    public static Bitmap thumbBitmap;
    /**
     * Second thumbnail, tried only after sending with thumbBitmap has been refused, and compressed
     * for the third and last attempt.
     */
    public static Bitmap fallbackThumbBitmap;

    /**
     * Only one chooser and one poster dialog exist at a time, because each builder dismisses the
     * showing instance before replacing it; the click handlers call dismiss on these fields
     * directly.
     */
    public static Dialog chooserDialog;
    public static Dialog posterDialog;

    /** 記錄點擊了 ShareChooser 的哪個分享渠道 */
    public static String shareChannel = "";

    /** 記錄點擊了 Poster 的哪個分享渠道 */
    public static String downloadChannel = "";

    /**
     * Single worker thread, so poster image loads run one after another in submission order and
     * the blocking Glide get() never runs on the main thread.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Set only when a poster download needs the storage permission and no ShareCallback can ask
     * for it; onPermissionResult reads it once and clears it.
     */
    public static PendingShareSave pendingSave;

    /**
     * When this holds a bitmap that is not recycled, loadPosterBitmap uses it instead of
     * downloading, whatever URL is passed.
     */
    public static Bitmap preloadedPoster;

    /**
     * Arguments of a poster download held while the system permission dialog is open, replayed by
     * onPermissionResult.
     */
    public static class PendingShareSave {
        public WeakReference<Activity> activityRef;
        public String imageUrl;
        public String description;
        /**
         * The activity is kept only through a WeakReference, so this pending request alone does
         * not keep the activity reachable.
         */
        public PendingShareSave(Activity activity, String imageUrl, String description) {
            this.activityRef = new WeakReference<>(activity);
            this.imageUrl = imageUrl;
            this.description = description;
        }
        /**
         * Returns null both when no reference was set and when the activity has already been
         * collected; callers must check.
         */
        public Activity getActivity() { return activityRef != null ? activityRef.get() : null; }
    }

    /**
     * 顯示默認的分享渠道
     *
     * @param webappUrl webapp 連結
     */
    public static Dialog showChooser(Activity activity, String name, String webappUrl, String wechatProgramUrl, String imageUrl, String mailUrl, String messageUrl, String messageDesc, String messageEmailDesc, boolean invisibleMessage, List<String> waysDisplay) {
        // Uses four columns and no callback, so every result from this chooser goes through
        // ShareHelper's static hooks.
        return buildChooser(activity, name, webappUrl, wechatProgramUrl, imageUrl, mailUrl, messageUrl, messageDesc, messageEmailDesc, invisibleMessage, waysDisplay, 4, null);
    }

    public static void shareImage(Activity activity, String imageUrl, String imageDesc, ShareCallback callback) {
        // Goes straight to the load-and-save path without a permission check; downloadPoster is
        // the entry that checks it first.
        startImageShare(activity, imageUrl, imageDesc, callback);
    }

    /**
     * 顯示海報窗口
     */
    public static void showPosterDialog(Activity activity, String imageUrl, String imageDesc, boolean showImage, boolean invisibleMessage) {
        // Without a callback the poster dialog reports its outcome through
        // ShareHelper.downloadChannelCallback and its companions.
        buildPosterDialog(activity, imageUrl, imageDesc, showImage, invisibleMessage, null);
    }

    /**
     * Builds the grid of share channels, wires each cell to a ShareChannelListener and the cancel
     * button to onCancelClicked, then shows the sheet at the bottom of the window. The returned
     * dialog is also stored in chooserDialog, and dispatchShare and onCancelClicked dismiss it
     * through that field.
     */
    public static Dialog buildChooser(Activity activity, String name, String webappUrl, String wechatProgramUrl, String imageUrl, String mailUrl, String messageUrl, String messageDesc, String messageEmailDesc, boolean invisibleMessage, List<String> waysDisplay, int spanCount, ShareCallback callback) {
        // Dismissing a still-showing chooser fires its own dismiss listener, which reports a
        // cancel to its callback if shareChannel is empty at that moment.
        if (chooserDialog != null && chooserDialog.isShowing()) {
            chooserDialog.dismiss();
            chooserDialog = null;
        }
        // The activity taken back out of the reference is held strongly for the rest of the method
        // and by the listener, dialog and layout built here.
        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        Activity activityRef = weakActivity.get();

        chooserDialog = new Dialog(activityRef, R.style.share_screen_chooser_style);
        // Cleared before the listener is attached so a stale channel from an earlier chooser
        // cannot hide a cancel on this one.
        shareChannel = "";
        // The listener runs for every dismissal: back key, outside touch, cancel button and
        // channel click, and onChooserDismissed tells them apart only through shareChannel.
        chooserDialog.setOnDismissListener(dialog -> onChooserDismissed(callback, dialog));
        LayoutInflater inflater = (LayoutInflater) activityRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.share_screen_chooser_recycler, null);
        // A minimum width far larger than any screen makes the sheet take the full width the
        // dialog window allows.
        view.setMinimumWidth(10000);

        TextView cancel = view.findViewById(R.id.cancel);

        RecyclerView recyclerView = view.findViewById(R.id.rv_share_channels);
        List<ShareChannel> channels = new ArrayList<>();

        // The flag defaults to true until a Poster click stores false, and it is passed as the
        // last ShareChannel argument for the Poster entry only.
        boolean is_first_use_poster_function = ConfigPreferences.getBooleanOrDefault(
            "is_first_use_poster_function", true);
        // Nine channels are listed in this fixed order; the filters below only drop entries, so
        // the grid keeps this order.
        channels.add(new ShareChannel(ConstantValue.ShareType.Poster.getValue(),
            R.drawable.selector_share_poster,
            activityRef.getString(R.string.show_poster_text), is_first_use_poster_function));
        channels.add(
            new ShareChannel(ConstantValue.ShareType.WhatsApp.getValue(), R.drawable.selector_share_whatsapp,
                activityRef.getString(R.string.whatsapp_text), false));

        channels.add(new ShareChannel(ConstantValue.ShareType.WeChat.getValue(), R.drawable.selector_share_wechat,
            activityRef.getString(R.string.wechat_text), false));
        channels.add(
            new ShareChannel(ConstantValue.ShareType.Facebook.getValue(), R.drawable.selector_share_facebook,
                activityRef.getString(R.string.facebook_text), false));
        channels.add(new ShareChannel(ConstantValue.ShareType.WeChat_Moments.getValue(),
            R.drawable.selector_share_wechat_movements,
            activityRef.getString(R.string.wechat_movements_text), false));
        channels.add(
            new ShareChannel(ConstantValue.ShareType.Copy.getValue(), R.drawable.selector_share_link,
                activityRef.getString(R.string.copy_text), false));
        channels.add(
            new ShareChannel(ConstantValue.ShareType.Email.getValue(), R.drawable.selector_share_email,
                activityRef.getString(R.string.email_text), false));
        channels.add(
            new ShareChannel(ConstantValue.ShareType.Message.getValue(), R.drawable.selector_share_message,
                activityRef.getString(R.string.sms_text), false));
        channels.add(
            new ShareChannel(ConstantValue.ShareType.More.getValue(), R.drawable.selector_share_more,
                activityRef.getString(R.string.more_text), false));

        List<ShareChannel> showChannels = new ArrayList<>();
        // A non-empty waysDisplay lists channel ids as decimal strings and overrides
        // invisibleMessage entirely; for example a list holding only the Copy and Email values
        // shows just those two cells, Copy first.
        if (waysDisplay != null && !waysDisplay.isEmpty()) {
            for (ShareChannel channel : channels) {
                String channelStr = String.valueOf(channel.getId());
                if (waysDisplay.contains(channelStr)) {
                    showChannels.add(channel);
                }
            }
        } else {
            // With no explicit list exactly one of the nine is hidden: Poster when
            // invisibleMessage is false, Message when it is true, leaving eight cells either way.
            for (ShareChannel channel : channels) {
                if ((!invisibleMessage && channel.getId() == ConstantValue.ShareType.Poster.getValue())
                    || (invisibleMessage && channel.getId() == ConstantValue.ShareType.Message.getValue())) {
                    continue;
                } else {
                    showChannels.add(channel);
                }
            }
        }

        // Zero or negative column counts fall back to four, the same count showChooser passes.
        if (spanCount <= 0) {
            spanCount = 4;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(activityRef, spanCount));
        // The listener receives the share arguments but not imageUrl, mailUrl, messageUrl or
        // messageDesc, which this method accepts and does not use.
        ShareChannelListener listener = new ShareChannelListener(activityRef, webappUrl, name, wechatProgramUrl,
            messageEmailDesc, callback);
        recyclerView.setAdapter(new ShareChannelAdapter(showChannels, listener));

        int space_color = ColorHelper.getColor(activityRef, R.color.color_f0f0f0);
        // Draws divider lines of 1 in the f0f0f0 colour between cells; it needs the same spanCount
        // as the layout manager to place them.
        recyclerView.addItemDecoration(new GridSpacingDecoration(activityRef, space_color, 1, spanCount));
        cancel.setOnClickListener(v -> onCancelClicked(v));

        Window dialogWindow = chooserDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Gravity BOTTOM anchors the window to the bottom edge, and the y value is applied as an
        // offset relative to that edge.
        lp.x = 0;
        lp.y = -1000;

        lp.gravity = Gravity.BOTTOM;

        // Pushes the edited attributes to the window; the same LayoutParams object returned by
        // getAttributes is modified in place.
        chooserDialog.onWindowAttributesChanged(lp);
        // An outside touch dismisses with shareChannel still empty, so it is reported as a cancel
        // like the cancel button.
        chooserDialog.setCanceledOnTouchOutside(true);
        chooserDialog.setContentView(view);

        // Showing a dialog for a finishing activity is skipped; the dialog is still stored and
        // returned, and the analytics event below is still sent.
        if (!activityRef.isFinishing()) {
            chooserDialog.show();
        }

        TagManagerUtil.pushScreenNameEvent("Show_ShareChooser_Share", "Share_Screen", "Share");

        return chooserDialog;
    }

    /**
     * Builds the poster dialog in one of two forms: full screen with the poster image when
     * showImage is true, or a bottom sheet like the chooser otherwise. The download, more and
     * cancel views all share one PosterClickListener, whose clicks reach handlePosterClick.
     */
    public static void buildPosterDialog(Activity activity, String imageUrl, String imageDesc, boolean showImage, boolean invisibleMessage, ShareCallback callback) {
        if (posterDialog != null && posterDialog.isShowing()) {
            posterDialog.dismiss();
            posterDialog = null;
        }
        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        Activity activityRef = weakActivity.get();
        // The style follows showImage, and the window attributes set further down must match it:
        // full-screen style with centred MATCH_PARENT, sheet style with bottom gravity.
        posterDialog =
            new Dialog(activityRef, showImage ? R.style.share_poster_fullscreen_dialog_style
                : R.style.share_screen_chooser_style);
        // Reset so the dismiss listener reports a cancel unless a click records download or more
        // first.
        downloadChannel = "";

        posterDialog.setOnDismissListener(dialog -> onPosterDismissed(callback, dialog));
        LayoutInflater inflater = (LayoutInflater) activityRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        if (showImage) {
            view = inflater.inflate(R.layout.share_poster_screen_chooser_with_image, null);

            ImageView ivPosterImage = view.findViewById(R.id.iv_poster_image);

            // The image load is queued on the shared executor and then posted back to the UI
            // thread, so it waits behind any poster download already running there.
            if (!DeeplinkUtils.isEmpty(imageUrl)) {
                executor.execute(() -> {
                    loadImageOnUi(activityRef, imageUrl, ivPosterImage);
                });
            }
        } else {
            view = inflater.inflate(R.layout.share_poster_screen_chooser, null);
            // Only a LinearLayout root gets the full-width minimum; other root types keep their
            // own width.
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setMinimumWidth(10000);
            }
        }

        LinearLayout llDownload = view.findViewById(R.id.ll_download);
        LinearLayout llMore = view.findViewById(R.id.ll_more);
        TextView cancel = view.findViewById(R.id.cancel);

        // The same listener serves all three views and tells them apart by view id in
        // handlePosterClick.
        PosterClickListener listener =
            new PosterClickListener(activityRef, imageUrl, imageDesc, callback, invisibleMessage);
        llDownload.setOnClickListener(listener);
        llMore.setOnClickListener(listener);
        cancel.setOnClickListener(listener);

        Window dialogWindow = posterDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full-screen mode fills and centres the window; sheet mode anchors it to the bottom as
        // buildChooser does.
        if (showImage) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
        } else {
            lp.x = 0;
            lp.y = -1000; // new position
            lp.gravity = Gravity.BOTTOM;
        }

        posterDialog.onWindowAttributesChanged(lp);
        posterDialog.setCanceledOnTouchOutside(true);
        posterDialog.setContentView(view);

        // As in buildChooser, a finishing activity gets no show call, but posterDialog still holds
        // the new dialog.
        if (!activityRef.isFinishing()) {
            posterDialog.show();
        }
    }

    /**
     * Optional hook for callers that want to own activity launches, result delivery and permission
     * prompts instead of the defaults in this class.
     */
    public interface ShareCallback {
        /**
         * When a callback is passed to launchShareIntent, it must start the intent itself; this
         * class then does not call startActivityForResult.
         */
        void startShareActivity(Activity activity, Intent intent, String channelName);

        /**
         * Receives a result code together with the channel string current when the result was
         * raised, which is empty for a cancel.
         */
        void onShareResult(int result, String channelName);

        /**
         * The two Runnables are what downloadPoster passes: LoadAndShareTask in the onGranted
         * position and DeferredCallTask in the onDenied position.
         */
        void requestImagePermission(Activity activity, Runnable onGranted, Runnable onDenied);
    }

    /**
     * 处理 ShareChooser 点击的任一渠道
     *
     * @param messageEmailDesc
     *     shows string like ${description}\n${contentUrl}
     */
    public static void shareToChannel(Activity activity, String webappUrl, String name, String wechatProgramUrl, String messageEmailDesc, ShareCallback callback, int value) {
        dispatchShare(activity, webappUrl, name, wechatProgramUrl, messageEmailDesc, callback, value);
    }

    /**
     * Maps a channel id to its share action, records the channel name first so the dismissal is
     * not taken for a cancel, then closes the chooser. An id matching none of the nine leaves
     * shareChannel empty, so the dismissal below is reported as a cancel.
     */
    public static void dispatchShare(Activity activity, String webappUrl, String name, String wechatProgramUrl, String messageEmailDesc, ShareCallback callback, int value) {
        // Cleared before the branches so an unknown id cannot inherit the name from an earlier
        // click.
        shareChannel = "";
        if (value == ConstantValue.ShareType.Facebook.getValue()) {
            shareChannel = "facebook";
            shareToFacebook(activity, webappUrl);
        } else if (value == ConstantValue.ShareType.WeChat.getValue()) {
            shareChannel = "wechat";
            shareToWeChat(activity, false, name, webappUrl, wechatProgramUrl);
        } else if (value == ConstantValue.ShareType.WeChat_Moments.getValue()) {
            shareChannel = "movements";
            shareToWeChat(activity, true, name, webappUrl, "");
        } else if (value == ConstantValue.ShareType.WhatsApp.getValue()) {
            shareChannel = "whatsapp";
            shareToWhatsApp(activity, webappUrl, wechatProgramUrl, messageEmailDesc);
        } else if (value == ConstantValue.ShareType.Email.getValue()) {
            shareChannel = "email";
            shareByEmail(activity, name, webappUrl, wechatProgramUrl);
        } else if (value == ConstantValue.ShareType.Message.getValue()) {
            shareChannel = "message";
            shareBySms(activity, webappUrl, wechatProgramUrl, messageEmailDesc);
        } else if (value == ConstantValue.ShareType.Copy.getValue()) {
            shareChannel = "copy";
            copyLink(activity, webappUrl);
        } else if (value == ConstantValue.ShareType.More.getValue()) {
            shareChannel = "more";
            shareByMore(activity, name, webappUrl, wechatProgramUrl);
        } else if (value == ConstantValue.ShareType.Poster.getValue()) {
            shareChannel = "poster";
            // A Poster click stores false, so later choosers build the Poster cell with false as
            // its last argument.
            ConfigPreferences.putBoolean("is_first_use_poster_function", false);
            // Poster is the only branch that reports to the passed callback; the other channel
            // methods call notifyShareResult with null and so always report through ShareHelper.
            notifyShareResult(callback, 0, shareChannel);
        }

        // Must run after shareChannel is set: onChooserDismissed reads it to decide whether this
        // was a cancel.
        chooserDialog.dismiss();
    }

    /**
     * Clearing shareChannel before dismissing makes onChooserDismissed report the cancel.
     */
    public static void onCancelClicked(View v) {
        shareChannel = "";
        chooserDialog.dismiss();
    }

    /**
     * Reports only when no channel was recorded, that is for back key, outside touch, cancel
     * button or an unknown id; a chosen channel reports through its own path.
     */
    public static void onChooserDismissed(ShareCallback callback, DialogInterface dialog) {
        //按返回键取消
        if (shareChannel.isEmpty()) {
            notifyChooserResult(callback);
        }
    }

    /**
     * 处理 Poster 点击的任一渠道
     */
    public static void onPosterClick(Activity activity, String webappUrl, String wechatProgramUrl, ShareCallback callback, boolean invisibleMessage, View v) {
        handlePosterClick(activity, webappUrl, wechatProgramUrl, callback, invisibleMessage, v);
    }

    /**
     * Records download or more in downloadChannel, starts that action, and always dismisses the
     * poster dialog afterwards. In this path webappUrl and wechatProgramUrl carry the poster image
     * address and description given to PosterClickListener.
     */
    public static void handlePosterClick(Activity activity, String webappUrl, String wechatProgramUrl, ShareCallback callback, boolean invisibleMessage, View v) {
        // Views other than the three known ids change nothing here but still close the dialog, and
        // the empty or stale channel then decides the dismiss report.
        if (v.getId() == R.id.ll_download) {
            downloadChannel = "download";
            downloadPoster(activity, webappUrl, wechatProgramUrl, callback);
        } else if (v.getId() == R.id.ll_more) {
            downloadChannel = "more";
            loadPosterThenShare(activity, webappUrl, wechatProgramUrl, invisibleMessage, callback);
        } else if (v.getId() == R.id.cancel) {
            // Leaving the channel empty makes onPosterDismissed report a cancel.
            downloadChannel = "";
        }
        // Must come after downloadChannel is set, because onPosterDismissed reads it.
        posterDialog.dismiss();
    }

    /**
     * Only an empty downloadChannel reaches finishPosterDownload, so download and more report from
     * their own flows instead.
     */
    public static void onPosterDismissed(ShareCallback callback, DialogInterface dialog) {
        if (downloadChannel.isEmpty()) {
            finishPosterDownload(callback);
        }
    }

    /**
     * With a callback it reports result 2 on the callback; otherwise it forwards the channel to
     * ShareHelper.downloadChannelCallback, and only when that hook is set, followed by a dismiss
     * notice when the channel is empty.
     */
    public static void finishPosterDownload(ShareCallback callback) {
        if (callback != null) {
            notifyDownloadResult(callback, 2, downloadChannel);
        } else if (ShareHelper.downloadChannelCallback != null) {
            ShareHelper.downloadChannelCallback.onChannelSelected(downloadChannel);
            if (downloadChannel.isEmpty()) {
                ShareHelper.notifyDownloadDismissed(2);
            }
        }
    }

    /**
     * Sends the result either to the given callback or, when it is null, to
     * ShareHelper.notifyDownloadResult, never to both.
     */
    public static void notifyDownloadResult(ShareCallback callback, int result, String channel) {
        if (callback != null) {
            callback.onShareResult(result, channel);
        } else {
            ShareHelper.notifyDownloadResult(result, channel);
        }
    }

    /**
     * Chooser counterpart of finishPosterDownload: result 2 to the callback, or the channel to
     * ShareHelper.shareChannelCallback and, for an empty channel,
     * ShareHelper.notifyShareDismissed(2).
     */
    public static void notifyChooserResult(ShareCallback callback) {
        if (callback != null) {
            notifyShareResult(callback, 2, shareChannel);
        } else if (ShareHelper.shareChannelCallback != null) {
            ShareHelper.shareChannelCallback.onChannelSelected(shareChannel);
            if (shareChannel.isEmpty()) {
                ShareHelper.notifyShareDismissed(2);
            }
        }
    }

    /**
     * Same routing rule as notifyDownloadResult, but on the share side of ShareHelper.
     */
    public static void notifyShareResult(ShareCallback callback, int result, String channel) {
        if (callback != null) {
            callback.onShareResult(result, channel);
        } else {
            ShareHelper.notifyShareResult(result, channel);
        }
    }

    /**
     * Filled by loadPosterBitmap, so both methods run on the executor thread, not the UI thread.
     */
    public interface ImageLoadCallback {
        void onSuccess(Bitmap bitmap);
        void onError(String error);
    }

    /**
     * Rejects a null or finishing activity on the calling thread with onError; otherwise queues
     * loadPosterBitmap on the single-thread executor and returns at once.
     */
    public static void loadPosterAsync(final Activity activity, final String imageUrl,
                                       final ImageLoadCallback imageLoadCallback) {
        if (activity == null || activity.isFinishing()) {
            if (imageLoadCallback != null) {
                imageLoadCallback.onError("Activity is null or finishing");
            }
            return;
        }
        executor.execute(() -> loadPosterBitmap(imageUrl, imageLoadCallback));
    }
    /**
     * Picks the preloaded bitmap if usable, otherwise blocks on a Glide download of imageUrl, and
     * reports exactly one onSuccess or onError. An empty URL with no preload ends in onError; any
     * exception, including a failed Glide get(), is logged and passed to onError.
     */
    public static void loadPosterBitmap(final String imageUrl, final ImageLoadCallback imageLoadCallback) {
        try {
            Bitmap bmp;
            // A usable preloaded bitmap wins even when imageUrl names a different image.
            if (preloadedPoster != null && !preloadedPoster.isRecycled()) {
                bmp = preloadedPoster;
                AppLogger.log("ShareScreenChooser使用预加载的海报图片");
            } else if (!DeeplinkUtils.isEmpty(imageUrl)) {
                AppLogger.log("ShareScreenChooser开始下载海报图片: " + imageUrl);
                // submit().get() blocks the current thread until the bitmap is decoded or fails,
                // which is why this only runs on the executor.
                bmp = Glide.with(WingonApplication.getInstance())
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get();
            } else {
                bmp = null;
            }

            // A bitmap recycled between fetch and check is treated as a load failure.
            if (bmp != null && !bmp.isRecycled()) {
                // 調用成功回調
                if (imageLoadCallback != null) {
                    imageLoadCallback.onSuccess(bmp);
                }
            } else {
                if (imageLoadCallback != null) {
                    imageLoadCallback.onError("图片加载失败");
                }
            }
        } catch (Exception e) {
            AppLogger.log("ShareScreenChooser获取海报图片失败: " + e.getMessage());
            if (imageLoadCallback != null) {
                // Exceptions without a message are reported with a fixed text so onError never
                // gets null from this path.
                imageLoadCallback.onError(e.getMessage() != null ? e.getMessage() : "Unknown error");
            }
        }
    }

    /**
     * Poster "more" action: shows a preparing tip, loads the poster, saves it and opens a share
     * sheet with it through PosterShareCallback. Despite its name, webappUrl here is the image
     * address passed to loadPosterAsync.
     */
    public static void loadPosterThenShare(final Activity activity, final String webappUrl,
                                           final String wechatProgramUrl, final boolean invisibleMessage,
                                           final ShareCallback callback) {
        // A null or finishing activity ends the flow with result 1 before any tip or load.
        if (activity == null || activity.isFinishing()) {
            notifyDownloadResult(callback, 1, downloadChannel);
            return;
        }

        // Type 0 is passed to showTips2, which only H5Container activities use.
        showTips2(activity, "相片準備中...", 0);

        // PosterShareCallback receives invisibleMessage as canShowImportMessage, which decides
        // whether a saved-to-album tip appears before the share sheet.
        loadPosterAsync(activity, webappUrl, new PosterShareCallback(activity, webappUrl, wechatProgramUrl,
            callback, invisibleMessage));
    }

    public static void startImageShare(final Activity activity, final String webappUrl,
                                       final String wechatProgramUrl, final ShareCallback callback) {
        loadAndShare(activity, webappUrl, wechatProgramUrl, callback);
    }

    /**
     * Poster download action: same guard and preparing tip as loadPosterThenShare, but
     * PosterSaveCallback only saves the image and reports, with no share sheet.
     */
    public static void loadAndShare(final Activity activity, final String webappUrl,
                                    final String wechatProgramUrl, final ShareCallback callback) {
        if (activity == null || activity.isFinishing()) {
            notifyDownloadResult(callback, 1, downloadChannel);
            return;
        }

        showTips2(activity, "相片準備中...", 0);

        // Argument order differs from PosterShareCallback: here the callback comes second.
        loadPosterAsync(activity, webappUrl, new PosterSaveCallback(activity, callback, webappUrl,
            wechatProgramUrl));
    }


    /**
     * Appends the Copy channel's tracking parameters and puts the result on the clipboard through
     * AppPrefixUtils, not through this class's copyToClipboard.
     */
    public static void copyLink(Activity activity, String webappUrl) {
        String text = buildShareText(ConstantValue.ShareType.Copy, webappUrl);
        TagManagerUtil.pushScreenNameEvent("Click_Copy_Share", "Share_Screen", "Share");
        AppPrefixUtils.copyToClipboard(text, activity);
        // Reports result 0 right after the copy, with the channel set by dispatchShare.
        notifyShareResult(null, 0, shareChannel);
    }

    /**
     * Sends plain text through the system chooser; the fourth parameter is named messageEmailDesc
     * but dispatchShare fills it with wechatProgramUrl.
     */
    public static void shareByMore(Activity activity, String name, String webappUrl, String messageEmailDesc) {
        String text = buildShareText(ConstantValue.ShareType.More, webappUrl);

        TagManagerUtil.pushScreenNameEvent("Click_More_Share", "Share_Screen", "Share");

        Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
        mailIntent.setType("text/plain");

        mailIntent.putExtra(Intent.EXTRA_SUBJECT, name);
        // The body joins name, the description and the tagged URL with newlines, so a null name or
        // description appears as the text null.
        mailIntent.putExtra(Intent.EXTRA_TEXT, name + '\n' + messageEmailDesc + '\n' + text);
        mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Result stays 0 when the chooser is launched, which is reported immediately, before the
        // user picks a target; only a missing handler gives 2.
        int result = 0;
        if (ActivityStackManager.isIntentAvailable(activity, mailIntent)) {
            launchShareIntent(activity, Intent.createChooser(mailIntent, "Send ..."), null, shareChannel);
        } else {
            TipsUtil.showNewTips(activity, activity.findViewById(R.id.ll_main_container), "尚未安裝其他支持分享的應用");
            result = 2;
        }
        notifyShareResult(null, result, shareChannel);
    }

    /**
     * Opens an email chooser whose body is emailDesc, a newline and the tagged URL; dispatchShare
     * passes wechatProgramUrl as emailDesc.
     */
    public static void shareByEmail(Activity activity, String name, String webappUrl, String emailDesc) {
        String text = buildShareText(ConstantValue.ShareType.Email, webappUrl);

        TagManagerUtil.pushScreenNameEvent("Click_Email_Share", "Share_Screen", "Share");

        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits matching activities to ones that declare email handling,
        // and isIntentAvailable checks that one exists.
        mailIntent.setType("message/rfc822");
        mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // An empty recipient array leaves the To field blank for the user to fill.
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, name);
        mailIntent.putExtra(Intent.EXTRA_TEXT, emailDesc + '\n' + text);

        int result = 0;
        if (ActivityStackManager.isIntentAvailable(activity, mailIntent)) {
            launchShareIntent(activity, Intent.createChooser(mailIntent, "Send email..."), null, shareChannel);
        } else {
            TipsUtil.showNewTips(activity, activity.findViewById(R.id.ll_main_container), "尚未安裝E-mail應用");
            result = 2;
        }
        notifyShareResult(null, result, shareChannel);
    }

    /**
     * Targets the Facebook app package directly with plain text holding the tagged URL.
     */
    public static void shareToFacebook(Activity activity, String webappUrl) {
        String text = buildShareText(ConstantValue.ShareType.Facebook, webappUrl);

        TagManagerUtil.pushScreenNameEvent("Click_Facebook_Share", "Share_Screen", "Share");

        Intent facebookIntent = new Intent();
        facebookIntent.setAction(Intent.ACTION_SEND);
        facebookIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        facebookIntent.setType("text/plain");
        // With setPackage only that package can match, so isIntentAvailable is false when the app
        // is not installed.
        facebookIntent.setPackage("com.facebook.katana");
        if (ActivityStackManager.isIntentAvailable(activity, facebookIntent)) {
            launchShareIntent(activity, facebookIntent, null, shareChannel);
        } else {
            TipsUtil.showNewTips(activity, activity.findViewById(R.id.ll_main_container),
                "尚未安裝Facebook");
            // Only the missing-app path reports a result here; a successful launch reports nothing
            // from this method.
            notifyShareResult(null, 2, shareChannel);
        }
    }

    /**
     * Sends a webpage message through the WeChat SDK: the tagged URL as the page, name as title
     * and, for chats only, wechatProgramUrl as description. Moments and chat differ in tracking
     * parameter, analytics event and scene.
     */
    public static void shareToWeChat(Activity activity, boolean shareToMovements, String name, String webappUrl, String wechatProgramUrl) {
        String text;
        if (shareToMovements) {
            text = buildShareText(ConstantValue.ShareType.WeChat_Moments, webappUrl);
            TagManagerUtil.pushScreenNameEvent("Click_WechatMovements_Share", "Share_Screen", "Share");

        } else {
            text = buildShareText(ConstantValue.ShareType.WeChat, webappUrl);
            TagManagerUtil.pushScreenNameEvent("Click_Wechat_Share", "Share_Screen", "Share");
        }
        int result = 0;
        // When the application has no WeChat API object, no tip is shown and result 0 is still
        // reported below.
        IWXAPI api = WingonApplication.getInstance().getWxApi();
        if (api != null) {
            if (api.isWXAppInstalled()) {
                WXWebpageObject webPage = new WXWebpageObject();
                // The page URL is the tagged share link, not wechatProgramUrl.
                webPage.webpageUrl = text;
                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = name;
                if (!shareToMovements) { //分享給WeChat（不是朋友圈）才有Desc內容
                    msg.description = wechatProgramUrl;
                }
                // The first attempt uses the preset thumbnail, or the logo drawable if none was
                // set.
                msg.setThumbImage(
                    thumbBitmap != null
                        ? thumbBitmap
                        : BitmapUtil.getBitmapFromResource(activity, R.drawable.logo_thumbnail));

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Current milliseconds serve as the transaction id; two sends in the same
                // millisecond would share it.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // WXSceneTimeline posts to Moments and WXSceneSession to a chat, chosen by
                // shareToMovements.
                req.scene = shareToMovements ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                // sendReq returns false when the SDK refuses the request, and each refusal retries
                // with a different thumbnail: first thumbBitmap, then fallbackThumbBitmap or the
                // logo, then a compressed fallbackThumbBitmap.
                if (!api.sendReq(req)) {
                    msg.setThumbImage(
                        fallbackThumbBitmap != null
                            ? fallbackThumbBitmap
                            : BitmapUtil.getBitmapFromResource(activity, R.drawable.logo_thumbnail));
                    req.message = msg;
                    if (!api.sendReq(req)) {
                        // The third attempt passes 32 * 1024.0, which is 32768.0, and 20 to
                        // BitmapUtil.compressImage; only if this send also fails is result set to
                        // 2.
                        msg.setThumbImage(BitmapUtil.compressImage(fallbackThumbBitmap,
                            32 * 1024.0, 20));
                        req.message = msg;
                        if (!api.sendReq(req)) {
                            result = 2;
                        }
                    }
                }
            } else {
                TipsUtil.showNewTips(activity, activity.findViewById(R.id.ll_main_container),
                    "尚未安裝WeChat");
                result = 2;
            }
        }
        // A sent request reports 0 at once, before WeChat has shown or completed the share.
        notifyShareResult(null, result, shareChannel);
    }

    /**
     * Sends a filled text template to the WhatsApp package. dispatchShare passes wechatProgramUrl
     * as description and messageEmailDesc as template.
     */
    public static void shareToWhatsApp(Activity activity, String webappUrl, String description, String template) {
        String text = buildShareText(ConstantValue.ShareType.WhatsApp, webappUrl);

        TagManagerUtil.pushScreenNameEvent("Click_Whatsapp_Share", "Share_Screen", "Share");

        Intent twitterIntent = new Intent();
        twitterIntent.setAction(android.content.Intent.ACTION_SEND);
        // An empty template falls back to description and URL on two lines; a supplied one can use
        // ${title}, ${description} and ${contentUrl}.
        template = DeeplinkUtils.isEmpty(template) ? "${description}\n${contentUrl}" : template;

        // Title is always empty here, so a ${title} placeholder in a custom template is removed;
        // with the default template, description Hi and URL U the text is Hi, a newline, U.
        twitterIntent.putExtra(android.content.Intent.EXTRA_TEXT,
            fillTemplate("", text, description, template));
        twitterIntent.setType("text/plain");
        // Pinning the package means a device without WhatsApp fails the availability check and
        // gets the not-installed tip and result 2.
        twitterIntent.setPackage("com.whatsapp");
        int result = 0;
        if (ActivityStackManager.isIntentAvailable(activity, twitterIntent)) {
            launchShareIntent(activity, twitterIntent, null, shareChannel);
        } else {
            TipsUtil.showNewTips(activity, activity.findViewById(R.id.ll_main_container),
                "尚未安裝WhatsApp");
            result = 2;
        }
        notifyShareResult(null, result, shareChannel);
    }

    /**
     * Opens an SMS composer with the same template rules as shareToWhatsApp, tagged with the
     * Message channel's parameters.
     */
    public static void shareBySms(Activity activity, String webappUrl, String description, String template) {
        String text = buildShareText(ConstantValue.ShareType.Message, webappUrl);

        TagManagerUtil.pushScreenNameEvent("Click_TextMessage_Share", "Share_Screen", "Share");

        // An sms: URI with no number leaves the recipient empty; the text goes in the sms_body
        // extra, which messaging apps read.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:"));
        template = DeeplinkUtils.isEmpty(template) ? "${description}\n${contentUrl}" : template;

        // An empty description still leaves the newline; with the default template, empty
        // description and URL U the body is a newline followed by U.
        smsIntent.putExtra("sms_body",
            fillTemplate("", text, description, template));

        int result = 0;
        if (ActivityStackManager.isIntentAvailable(activity, smsIntent)) {
            launchShareIntent(activity, Intent.createChooser(smsIntent, "Send message..."), null, shareChannel);
        } else {
            TipsUtil.showNewTips(activity, activity.findViewById(R.id.ll_main_container),
                "尚未安裝Message應用");
            result = 2;
        }
        notifyShareResult(null, result, shareChannel);
    }

    /**
     * Returns webappUrl after WebappUrlUtils.appendAllianceId with 26 and a number that differs
     * per channel; the Poster channel matches no case and gets the URL back unchanged.
     */
    public static String buildShareText(ConstantValue.ShareType type, String webappUrl) {
        switch (type) {
            case Facebook:
                webappUrl = WebappUrlUtils.appendAllianceId(webappUrl, 26, 3, null);
                break;
            case WeChat:
                webappUrl = WebappUrlUtils.appendAllianceId(webappUrl, 26, 1, null);
                break;
            case WeChat_Moments:
                webappUrl = WebappUrlUtils.appendAllianceId(webappUrl, 26, 2, null);
                break;
            case WhatsApp:
                webappUrl = WebappUrlUtils.appendAllianceId(webappUrl, 26, 5, null);
                break;
            case Email:
                webappUrl = WebappUrlUtils.appendAllianceId(webappUrl, 26, 6, null);
                break;
            case Message:
                webappUrl = WebappUrlUtils.appendAllianceId(webappUrl, 26, 7, null);
                break;
            case Copy:
                webappUrl = WebappUrlUtils.appendAllianceId(webappUrl, 26, 8, null);
                break;
            case More:
                webappUrl = WebappUrlUtils.appendAllianceId(webappUrl, 26, 9, null);
                break;
            // Types without a case, such as Poster, return the input as given, including null.
            default:
                break;
        }
        return webappUrl;
    }

    /**
     * 拼接分享内容，如果 title、contentUrl 和 description 为 null 或者空字符串，则删掉对应的占位符
     *
     * @param template
     *     ${title} ${description} ${contentUrl}
     * @return content
     */
    @NonNull
    public static String fillTemplate(String title, String contentUrl, String description, @NonNull String template) {
        // Each placeholder is replaced everywhere it occurs, and null or empty values become empty
        // strings, so title A, URL U, empty description and template ${title}: ${description}
        // ${contentUrl} give A:  U with two spaces.
        return template.replace("${title}", DeeplinkUtils.isEmpty(title) ? "" : title)
            .replace("${description}", DeeplinkUtils.isEmpty(description) ? "" : description)
            .replace("${contentUrl}", DeeplinkUtils.isEmpty(contentUrl) ? "" : contentUrl);
    }

    /**
     * Writes plain text under the label TEXT to the system clipboard, replacing whatever clip was
     * there.
     */
    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("TEXT", text);
        cmb.setPrimaryClip(clipData);
    }


    /**
     * Must run on the UI thread because it touches the ImageView; the view is made visible at
     * once, before Glide finishes loading.
     */
    public static void loadImageInto(Activity activity, String imageUrl, ImageView imageView) {
        Glide.with(activity).load(imageUrl).into(imageView);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the executor; it only posts loadImageInto to the UI thread, so the try catches
     * failures of the post, not of the later Glide load.
     */
    public static void loadImageOnUi(Activity activity, String imageUrl, ImageView imageView) {
        try {
            activity.runOnUiThread(() -> loadImageInto(activity, imageUrl, imageView));
        } catch (Exception e) {
            AppLogger.log("ShareScreenChooser加载海报图片失败: " + e.getMessage());
        }
    }

    /**
     * Shows an error-type tip, logs a poster failure event with downloadChannel, and reports
     * result 2 through the callback or ShareHelper.
     */
    public static void handleStoragePermissionDenied(Activity activity, String imageUrl, String imageDesc,
                                                     ShareCallback callback) {
        showTips2(activity, "需要存儲權限才能存儲相片到相冊", 3);
        reportPosterShareFailed(imageUrl, imageDesc,
            "下載相片失敗: 沒有存儲權限", downloadChannel);
        notifyDownloadResult(callback, 2, downloadChannel);
    }

    /**
     * Poster download entry: below Android 13 it first makes sure the image permission is held,
     * asking either the system itself or the callback; from Android 13 it goes straight to
     * loadAndShare.
     */
    public static void downloadPoster(final Activity activity, final String webappUrl,
                                      final String wechatProgramUrl, final ShareCallback callback) {
        // A null or finishing activity reports result 1 and asks for no permission.
        if (activity == null || activity.isFinishing()) {
            notifyDownloadResult(callback, 1, downloadChannel);
            return;
        }
        // For Android 12 or below devices
        if (PermissionUtil.isUnderAndroid13()
            && !PermissionUtil.ifHaveImagesPermissionUnderAndroid13(activity)) {
            // With no callback the request is stashed in pendingSave and the system dialog is
            // started with request code 1001; the host must pass the outcome to
            // onPermissionResult.
            if (callback == null) {
                pendingSave = new PendingShareSave(activity, webappUrl, wechatProgramUrl);
                PermissionUtil.requestImagePermissionsUnderAndroid13(activity, 1001);
            } else {
                // With a callback the permission prompt is its job, and no pendingSave is stored.
                callback.requestImagePermission(activity,
                    new LoadAndShareTask(activity, webappUrl, wechatProgramUrl, callback),
                    new DeferredCallTask(activity, webappUrl, wechatProgramUrl, callback));
            }
        } else {
            // Permission already held, or Android 13 and above where this check is skipped.
            loadAndShare(activity, webappUrl, wechatProgramUrl, callback);
        }
    }

    /**
     * 保存海报图片到系统相册
     */
    public static String savePosterImage(Context context, Bitmap bitmap) throws Exception {
        // Null context, null bitmap or a recycled bitmap return null without throwing, so callers
        // must handle both a null path and an exception.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // 生成文件名
        String fileName = "WingOn_Poster_" +
            new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date()) + ".jpg";

        // The file name is a prefix, a timestamp to the second and .jpg; API 29 and above save
        // through MediaStore and return a content URI string, older versions write a file and
        // return its absolute path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            ? saveToMediaStore(context, bitmap, fileName)
            : saveToGallery(context, bitmap, fileName);
    }

    /**
     * Legacy：Android 10 以下，直接寫入公共圖片目錄
     * @return absolutePath
     */
    public static String saveToGallery(Context context, Bitmap bitmap, String fileName) throws Exception {
        // 檢查外部存儲狀態
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new Exception("External storage not mounted");
        }

        // 獲取外部存儲公共目錄
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Images go into a fixed subfolder of the public Pictures directory, created on first use.
        File wingonDir = new File(picturesDir, "NorvaVio");

        // mkdirs is called only when the folder is missing, and its false result becomes an
        // exception so no write is tried into a folder that could not be made.
        if (!wingonDir.exists()) {
            if (!wingonDir.mkdirs()) {
                throw new Exception("Failed to create directory");
            }
        }

        // 創建文件
        File imageFile = new File(wingonDir, fileName);

        // 寫入圖片
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            // Quality 100 keeps full JPEG quality; a file with the same name, made within the same
            // second, is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        }

        // 通知系統相冊更新
        ContentValues values = new ContentValues();
        // Inserting the file's path as DATA makes the media provider list the image so gallery
        // apps see it.
        values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The insert result is not checked; a failed insert still returns the file path.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        AppLogger.log("ShareScreenChooser图片已保存到相册 (Legacy): " + imageFile.getAbsolutePath());
        return imageFile.getAbsolutePath();
    }

    /**
     * 新方式：Android 10+，通過 MediaStore 保存
     * @return uri.toString()
     */
    public static String saveToMediaStore(Context context, Bitmap bitmap, String fileName) throws Exception {
        // Creates a MediaStore row first, streams the JPEG into it, then clears the pending flag,
        // and returns the row's content URI as a string.
        ContentResolver resolver = context.getContentResolver();

        // 定義圖片信息
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // MediaStore date columns are in seconds, so milliseconds are divided by 1000; 12,345,678
        // ms is stored as 12,345.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        // RELATIVE_PATH and IS_PENDING exist only from API 29, hence the version check on each
        // use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/NorvaVio");
            // A pending row stays hidden from other apps until IS_PENDING is set back to 0 after
            // the write.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }

        // 插入圖片
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null URI means the provider refused the row, and nothing has been written yet.
        if (imageUri == null) {
            throw new Exception("Failed to create MediaStore entry");
        }

        // 寫入圖片
        try (OutputStream os = resolver.openOutputStream(imageUri)) {
            // openOutputStream can return null; throwing inside the try still closes the resource
            // through try-with-resources.
            if (os == null) {
                throw new Exception("Failed to open output stream");
            }
            // 把bitmap寫入到系統相冊
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        }

        // 標記為完成（Android 10+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Clearing first sends only IS_PENDING in the update, leaving the other columns as
            // inserted.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(imageUri, values, null, null);
        }

        AppLogger.log("ShareScreenChooser图片已保存到相册 (MediaStore): " + imageUri);
        return imageUri.toString();
    }

    /**
     * 上報海報分享失敗的埋點
     */
    public static void reportPosterShareFailed(String webappUrl, String wechatProgramUrl, String failReason, String type) {
        // Builds a JSON payload with four string fields, each null or empty value stored as an
        // empty string, and sends it as a UBT event.
        JSONObject loggerData = new JSONObject();
        try {
            loggerData.put("imageUrl", DeeplinkUtils.isEmpty(webappUrl) ? "" : webappUrl);
            loggerData.put("desc", DeeplinkUtils.isEmpty(wechatProgramUrl) ? "" : wechatProgramUrl);
            loggerData.put("failReason", DeeplinkUtils.isEmpty(failReason) ? "" : failReason);
            loggerData.put("type", DeeplinkUtils.isEmpty(type) ? "" : type);
        } catch (Exception exception) {
        }
        // The event is pushed even if a put threw, with whatever fields were added before the
        // failure.
        UBTUtil.pushUBTEventDataV2("log_android_share_poster_failed", "share", loggerData);
    }

    /**
     * Inside H5Container the tip type is honoured; in any other live activity the type is ignored
     * and the tip is attached to the content view.
     */
    public static void showTips2(Activity activity, String message, int type) {
        // A null activity fails instanceof and the null check, so no tip is shown and nothing
        // throws.
        if (activity instanceof H5Container) {
            ((H5Container) activity).showTips(message, true, type);
        } else if(activity != null && !activity.isFinishing()) {
            TipsUtil.showNewTips(activity, activity.findViewById(android.R.id.content), message);
        }
    }

    /**
     * Lets a ShareCallback take over launching; without one the activity starts the intent for a
     * result with request code 500.
     */
    public static void launchShareIntent(Activity activity, Intent intent, ShareCallback callback, String channel) {
        if (callback != null) {
            callback.startShareActivity(activity, intent, channel);
        } else {
            // The channel argument is used only on the callback path.
            activity.startActivityForResult(intent, 500);
        }
    }

    /**
     * Handles a loaded poster for the "more" action on the executor thread: saves it, builds a
     * share intent on the UI thread, and falls back to text sharing or the error chooser.
     */
    private static class PosterShareCallback implements ImageLoadCallback {
        private final Activity activity;
        private final String webappUrl;
        private final String wechatProgramUrl;
        private final ShareCallback callback;
        /**
         * Filled from invisibleMessage and checked before showing the saved-to-album tip.
         */
        private final boolean canShowImportMessage;

        public PosterShareCallback(Activity activity, String webappUrl, String wechatProgramUrl,
                                   ShareCallback callback, boolean canShowImportMessage) {
            this.activity = activity;
            this.webappUrl = webappUrl;
            this.wechatProgramUrl = wechatProgramUrl;
            this.callback = callback;
            this.canShowImportMessage = canShowImportMessage;
        }

        /**
         * The save runs on the executor thread; only the intent and tips move to the UI thread.
         */
        @Override
        public void onSuccess(Bitmap bmp) {
            // 检查 Activity 状态
            if (isInvalidState()) {
                // A finishing activity reports result 1 and the bitmap is neither saved nor
                // shared.
                notifyDownloadResult(callback, 1, downloadChannel);
                return;
            }

            // A failed save gives a null URI rather than an exception, and startShare then shares
            // the link as text.
            Uri localUri = saveToLocalUri(bmp);
            // The URI is captured here and the share starts later on the UI thread.
            activity.runOnUiThread(() -> startShare(localUri));
        }

        @Override
        public void onError(String error) {
            AppLogger.log("ShareScreenChooser获取海报图片失败: " + error);
            openChooserOnUi(activity, webappUrl, wechatProgramUrl, error, callback);
        }

        private boolean isInvalidState() {
            return activity == null || activity.isFinishing();
        }

        /**
         * Turns the saved result into a shareable URI: content URI strings are parsed as they are,
         * file paths are wrapped by FileProvider with the authority package name plus .provider.
         */
        private Uri saveToLocalUri(Bitmap bmp) {
            try {
                String savedPath = savePosterImage(activity, bmp);
                if (savedPath == null) {
                    return null;
                }
                // Only API 29 and above return content URIs here, so the FileProvider branch
                // serves older devices.
                if (savedPath.startsWith("content://")) {
                    return Uri.parse(savedPath);
                }
                // The authority must match a FileProvider declared for this package with that
                // suffix, or getUriForFile throws and the catch below returns null.
                return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                    new File(savedPath));
            } catch (Exception e) {
                AppLogger.log("ShareScreenChooser保存海报图片失败: " + e.getMessage());
                return null;
            }
        }

        /**
         * Subject and title carry the description; with an image URI the intent streams the image
         * with read permission, otherwise it sends the image URL as text and copies it.
         */
        private void startShare(Uri localUri) {
            Intent imageIntent = new Intent(android.content.Intent.ACTION_SEND);
            imageIntent.putExtra(Intent.EXTRA_SUBJECT, wechatProgramUrl);
            imageIntent.putExtra(Intent.EXTRA_TITLE, wechatProgramUrl);
            // The read-permission flag lets the receiving app open the content URI through the
            // chooser.
            if (localUri != null) {
                imageIntent.setType("image/*");
                imageIntent.putExtra(Intent.EXTRA_STREAM, localUri);
                imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (canShowImportMessage) {
                    showTips2(activity, "相片已保存到相冊", 0);
                }
            } else {
                // 保存失敗時改為分享圖片連結
                imageIntent.setType("text/plain");
                // Fallback text is the image address passed in as webappUrl, which is also placed
                // on the clipboard.
                imageIntent.putExtra(Intent.EXTRA_TEXT, webappUrl);
                copyText(activity, webappUrl);
            }

            // Result 0 is reported once the chooser has been launched; a launch exception logs a
            // failure event, shows a tip and reports 1 instead.
            try {
                launchIntent(activity, Intent.createChooser(imageIntent, "Send ..."), callback, downloadChannel);
                // Runs on the UI thread, unlike PosterSaveCallback, which reports from the
                // executor thread.
                notifyDownloadResult(callback, 0, downloadChannel);
            } catch (Exception e) {
                AppLogger.log("ShareScreenChooser分享失败: " + e.getMessage());
                reportPosterShareFailed(webappUrl, wechatProgramUrl,
                    "分享图片失败: " + e.getMessage(), downloadChannel);
                showTips2(activity, "分享失败", 3);
                notifyDownloadResult(callback, 1, downloadChannel);
            }
        }
    }

    public static void launchIntent(Activity activity, Intent intent, ShareCallback callback,
                                    String channel) {
        launchShareIntent(activity, intent, callback, channel);
    }

    /**
     * Handles a loaded poster for the download action: saves it on the executor thread and
     * reports, with any failure going to the error chooser.
     */
    private static class PosterSaveCallback implements ImageLoadCallback {
        private final Activity activity;
        private final ShareCallback callback;
        private final String webappUrl;
        private final String wechatProgramUrl;

        public PosterSaveCallback(Activity activity, ShareCallback callback, String webappUrl, String wechatProgramUrl) {
            this.activity = activity;
            this.callback = callback;
            this.webappUrl = webappUrl;
            this.wechatProgramUrl = wechatProgramUrl;
        }

        /**
         * Called on the executor thread by loadPosterBitmap.
         */
        @Override
        public void onSuccess(Bitmap bitmap) {
            // 检查 Activity 状态
            if (isInvalidState()) {
                notifyDownloadResult(callback, 1, downloadChannel);
                return;
            }

            // An exception from the save goes to OpenChooserTask; a null return from
            // savePosterImage throws nothing and still leads to the tip and result 0.
            try {
                // The saved path or URI is not used here; the image is only placed in the gallery.
                savePosterImage(activity, bitmap);
                activity.runOnUiThread(() -> showTips2(activity, "相片已保存到相冊", 0));
                // Reported from the executor thread right after the tip is posted, so the callback
                // must accept a background thread.
                notifyDownloadResult(callback, 0, downloadChannel);
            } catch (Exception e) {
                // The exception message, which may be null, is passed on as the error text.
                openChooserOnUi(activity, webappUrl, wechatProgramUrl, e.getMessage(), callback);
            }
        }

        @Override
        public void onError(String error) {
            openChooserOnUi(activity, webappUrl, wechatProgramUrl, error, callback);
        }

        private boolean isInvalidState() {
            return activity == null || activity.isFinishing();
        }
    }


    /**
     * Exposes the single poster executor so other classes can queue work in the same order as
     * poster loads.
     */
    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Copies through this class's ClipboardManager helper, unlike copyLink, which uses
     * AppPrefixUtils.
     */
    public static void copyText(Activity activity, String webappUrl) {
        copyToClipboard(activity, webappUrl);
    }

    /**
     * Same as openChooserOnUi, including its requirement of a non-null activity.
     */
    public static void openChooser(Activity activity, String webappUrl, String wechatProgramUrl,
                                   String error, ShareCallback callback) {
        openChooserOnUi(activity, webappUrl, wechatProgramUrl, error, callback);
    }

    /**
     * 在主線程上報相片下載失敗
     */
    public static void openChooserOnUi(Activity activity, String webappUrl, String wechatProgramUrl,
                                       String error, ShareCallback callback) {
        // OpenChooserTask is posted to the UI thread with the URL, description, error text,
        // activity and callback.
        activity.runOnUiThread(
            new OpenChooserTask(webappUrl, wechatProgramUrl, error, activity, callback));
    }

    /**
     * Public alias of showTips2 with the same null and activity-type handling.
     */
    public static void showTip(Activity activity, String message, int typeError) {
        showTips2(activity, message, typeError);
    }

    /**
     * Public alias for notifyDownloadResult, routing to the callback or to ShareHelper.
     */
    public static void notifyResult(ShareCallback callback, int result, String channel) {
        notifyDownloadResult(callback, result, channel);
    }

    /**
     * Public alias for handleStoragePermissionDenied.
     */
    public static void onStoragePermissionDenied(Activity activity, String imageUrl, String imageDesc,
                                                 ShareCallback callback) {
        handleStoragePermissionDenied(activity, imageUrl, imageDesc, callback);
    }

    /**
     * Finishes a permission request started by downloadPoster without a callback: a grant resumes
     * loadAndShare for the stored activity, a denial or an exception logs and reports a failure.
     * All later results go through ShareHelper because no callback is kept.
     */
    public static void onPermissionResult(Activity activity, int[] grantResults) {
        // Without a stashed request, for example a second call after one was handled, nothing
        // happens.
        if (pendingSave == null) return;

        // 獲取保存的Activity引用和參數
        Activity savedActivity = pendingSave.getActivity();
        // Values are read before pendingSave is cleared in each branch below.
        String imageUrl = pendingSave.imageUrl;
        String description = pendingSave.description;

        try {
            // Only the first grant result is checked; an empty array counts as a denial.
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted - continue with poster download
                pendingSave = null;
                // The stored activity may have been collected or be finishing by the time the user
                // answers, and then only a failure event is logged, with no result reported.
                if (savedActivity == null || savedActivity.isFinishing()) {
                    AppLogger.log("ShareScreenChooser Activity 已销毁，无法继续下载");
                    reportPosterShareFailed(imageUrl, description,
                        "下載相片失敗: H5Container已销毁", downloadChannel);
                } else {
                    // Resumes with a null callback, so the save result goes to
                    // ShareHelper.notifyDownloadResult.
                    loadAndShare(savedActivity, imageUrl, description, null);
                }
            } else {
                // A denial shows the tip only on a live H5Container, using the activity passed in
                // rather than the stored one.
                pendingSave = null;
                if (activity != null && !activity.isFinishing() && activity instanceof H5Container) {
                    ((H5Container) activity).showTips("需要存儲權限才能存儲相片到相冊", true, 3);
                }
                reportPosterShareFailed(imageUrl, description,
                    "下載相片失敗: 沒有存儲權限", downloadChannel);
                // A denial reports result 2, like handleStoragePermissionDenied.
                notifyDownloadResult(null, 2, downloadChannel);
            }
        } catch (Exception e) {
            // Any exception also clears the pending request, so it cannot be replayed, and reports
            // result 1.
            pendingSave = null;
            if (activity instanceof H5Container) {
                ((H5Container) activity).showTips("無法存儲相片到相冊", true, 3);
            }
            reportPosterShareFailed(imageUrl, description, "下載相片失敗: 存儲權限處理異常，"
                + e.getMessage(), downloadChannel);
            notifyDownloadResult(null, 1, downloadChannel);
        }
    }

    /**
     * Public alias of savePosterImage with the same null return and exceptions.
     */
    public static String savePoster(Context context, Bitmap bmp) throws Exception {
        return savePosterImage(context, bmp);
    }

    /**
     * Public alias of reportPosterShareFailed.
     */
    public static void reportPosterFailure(String webappUrl, String wechatProgramUrl, String failReason, String type) {
        reportPosterShareFailed(webappUrl, wechatProgramUrl, failReason, type);
    }

    /**
     * Public alias of reportImageDownloadFailure.
     */
    public static void onImageDownloadFailed(String webappUrl, String wechatProgramUrl, String error, Activity activity, ShareCallback callback) {
        reportImageDownloadFailure(webappUrl, wechatProgramUrl, error, activity, callback);
    }

    /**
     * Logs a failure event with the error appended to a fixed prefix and tagged with
     * downloadChannel, shows an error tip, and reports result 1.
     */
    public static void reportImageDownloadFailure(String webappUrl, String wechatProgramUrl, String error,
                                                  Activity activity, ShareCallback callback) {
        reportPosterShareFailed(webappUrl, wechatProgramUrl,
            "分享失败: " + "相片下載失敗," + error, downloadChannel);
        showTips2(activity, "相片下載失敗，請重試", 3);
        // The result goes to the callback if one is given, otherwise to ShareHelper.
        notifyDownloadResult(callback, 1, downloadChannel);
    }

}
