/*
 * Hosts the single-video editor. onCreate reads the request id and VideoEditConfig from the
 * intent, puts a FrameLayout with a generated id on screen and shows the preview fragment. The
 * preview, cut and cover fragments are then switched in that container; each is created once and
 * kept. completeVideoAndCallBack hands the confirmed cut range and cover to
 * CTVideoEditorController, and onVideoHandleDone delivers the finished paths to the callback
 * registered in CTVideoEditStartManager and closes the page. onDestroy cancels any cutting or
 * compression and removes that callback.
 */
package ctrip.base.ui.videoeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ctrip.base.ui.mediatools.base.CTMediaToolsBaseActivity;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.controller.CTVideoEditorController;
import ctrip.base.ui.videoeditor.fragment.VideoCoverSelectFragment;
import ctrip.base.ui.videoeditor.fragment.VideoPreviewFragment;
import ctrip.base.ui.videoeditor.fragment.VideoRangeCutFragment;
import ctrip.base.ui.videoeditor.interfaces.VideoEditCallBack;
import ctrip.base.ui.videoeditor.model.VideoEditVideoInfo;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The video editor: a preview page, from which the user can cut a range and pick a cover; the
 * finished video (cut, and compressed unless the original quality is asked for) goes to the
 * caller's VideoEditCallBack registered under the request id.
 */
public class CTVideoEditorActivity extends CTMediaToolsBaseActivity {

    public static final String KEY_REQUEST_ID = "requestid_key";
    public static final String KEY_EDIT_CONFIG = "video_edit_config_key";

    public String requestId;
    public VideoEditConfig config;
    public boolean currentMute;
    public CTVideoEditorController controller;
    public VideoPreviewFragment previewFragment;
    public VideoRangeCutFragment rangeCutFragment;
    public VideoCoverSelectFragment coverSelectFragment;
    public int containerId;
    public ProgressDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            requestId = getIntent().getStringExtra(KEY_REQUEST_ID);
            config = (VideoEditConfig) getIntent().getSerializableExtra(KEY_EDIT_CONFIG);
        }
        // Without a config the page closes before any view or controller is made; the null check
        // on controller in onDestroy covers this path.
        if (config == null) {
            finish();
            return;
        }
        controller = new CTVideoEditorController(this);
        FrameLayout container = new FrameLayout(this);
        // A generated id gives the fragment container an id that FragmentTransaction.add can
        // target.
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        showVideoPreviewFragment();
    }

    public final Bundle buildFragmentArguments() {
        Bundle bundle = new Bundle();
        // Every fragment gets the same config under KEY_EDIT_CONFIG.
        bundle.putSerializable(KEY_EDIT_CONFIG, config);
        return bundle;
    }

    public final void showFragment(Fragment target) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments not yet created or not yet added are skipped, so hiding works whichever pages
        // have been opened so far.
        Fragment[] fragments = {previewFragment, rangeCutFragment, coverSelectFragment};
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment != target && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // A fragment is added only the first time and shown afterwards, so its state survives
        // switching pages.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(containerId, target);
        }
        // Allowing state loss lets a switch committed after onSaveInstanceState go through instead
        // of throwing.
        transaction.commitAllowingStateLoss();
    }

    public void showVideoPreviewFragment() {
        if (previewFragment == null) {
            previewFragment = VideoPreviewFragment.instance(buildFragmentArguments());
        }
        showFragment(previewFragment);
    }

    public void showVideoRangeCutFragment() {
        if (rangeCutFragment == null) {
            rangeCutFragment = new VideoRangeCutFragment();
            rangeCutFragment.setArguments(buildFragmentArguments());
        }
        showFragment(rangeCutFragment);
    }

    public void showVideoCoverSelectFragment() {
        if (coverSelectFragment == null) {
            coverSelectFragment = new VideoCoverSelectFragment();
            coverSelectFragment.setArguments(buildFragmentArguments());
        }
        showFragment(coverSelectFragment);
    }

    public boolean getCurrentMute() {
        return currentMute;
    }

    /**
     * @param fromCut true when the cut page changed it (kept for the pages' own bookkeeping)
     */
    public void setCurrentMute(boolean isMute, boolean fromCut) {
        currentMute = isMute;
    }

    public void onClickBackInVideoPreview() {
        finish();
    }

    /**
     * The confirmed cut range [start, end] in ms, or null while none was confirmed.
     */
    public int[] getLastConfimCutPositions() {
        // Until the cut page is first opened there is no fragment, so this returns null.
        return rangeCutFragment != null ? rangeCutFragment.getLastConfimPositions() : null;
    }

    /**
     * The video's length in ms and its first frame.
     */
    public VideoEditVideoInfo initVideoEditVideoInfo() {
        VideoEditVideoInfo info = new VideoEditVideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any failure, e.g. an unreadable path or a non-numeric duration, is only printed, and
            // the info keeps whatever fields were set so far.
            retriever.setDataSource(config.getVideoPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing duration metadata gives a length of 0 ms.
            info.videoLength = duration != null ? Long.parseLong(duration) : 0;
            // OPTION_CLOSEST_SYNC takes the sync frame nearest to time 0.
            Bitmap firstFrame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            info.firstFrameBitmap = firstFrame;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // release runs in finally so the retriever is freed on success and failure alike;
                // its own failure is only printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public Map<String, Object> getLogBaseMap() {
        // A new map is built on each call, empty when config is null, so callers may add their own
        // keys.
        Map<String, Object> map = new HashMap<>();
        if (config != null) {
            map.put("biztype", config.getBiztype());
            map.put("source", config.getSource());
            map.put("ext", config.getExt());
        }
        return map;
    }

    /**
     * Cuts the confirmed range (the whole video when none was confirmed) with the chosen cover,
     * then compresses it unless the original quality is asked for.
     */
    public void completeVideoAndCallBack() {
        // in edit-only mode the cut page has no confirm button: 完成 confirms its range (a too-short one is refused)
        if (config.getEditType() == VideoEditConfig.EditType.EDIT && rangeCutFragment != null && !rangeCutFragment.preClickConfirmBtn()) {
            // Returning here leaves the page open with nothing cut; the check applies only to the
            // EDIT type and only once the cut page exists.
            return;
        }
        int[] positions = getLastConfimCutPositions();
        int start = 0;
        int end;
        // Example: confirmed positions {2000, 8000} cut from 2 s to 8 s; with none confirmed, a
        // 15000 ms video is kept from 0 to 15000.
        if (positions != null) {
            start = positions[0];
            end = positions[1];
        } else {
            // The length is read from the file at this point and cast to int milliseconds.
            end = (int) initVideoEditVideoInfo().videoLength;
        }
        // If the cover page was never opened, a null cover is passed on.
        Object cover = coverSelectFragment != null ? coverSelectFragment.getLastConfimImage() : null;
        controller.startCutVideo(config.getVideoQualityType(), config.getVideoPath(), cover, start, end);
    }

    /**
     * Hands the finished video and its cover to the caller and closes the editor.
     */
    public void onVideoHandleDone(boolean isCompress, String videoPath, String coverPath) {
        dismissLoading();
        VideoRecordOrEditInfo info = new VideoRecordOrEditInfo();
        info.setVideoPath(videoPath);
        info.setVideoCoverPath(coverPath);
        // The callback is null when the caller passed none or it was already removed; the result
        // is then dropped, but the page still closes.
        VideoEditCallBack callBack = CTVideoEditStartManager.getVideoEditCallBackById(requestId);
        if (callBack != null) {
            callBack.onVideoEditComplete(info);
        }
        // finish leads to onDestroy, which removes the callback from the map.
        finish();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // The user cannot cancel the dialog, and setMax(100) makes the progress a percentage.
            loadingDialog.setCancelable(false);
            loadingDialog.setMax(100);
        }
        // A finishing activity cannot host a new dialog window, so showing is skipped then, as it
        // is when the dialog is already up.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void updateCompressProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.setProgress(progress);
            // Example: progress 45 sets the bar to 45 of 100 and the message to "45%"; before
            // showLoading has made the dialog, this does nothing.
            loadingDialog.setMessage(progress + "%");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        dismissLoading();
        if (controller != null) {
            controller.cancleCutAndCompress();
        }
        // The callback entry is removed whether or not a result was delivered.
        CTVideoEditStartManager.removeVideoEditCallBackById(requestId);
    }
}
