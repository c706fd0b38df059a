/*
 * Reads the picker config and the media list from the launching Intent and closes at once when the
 * list is missing or empty. Otherwise it opens a TXVideoEditer on the first asset's file and wraps
 * that editor, with the list, in a TXVideoInfoProvider. The fragment gets its arguments and a
 * callback that hands out that provider and a base log map. The callback's pick and close outcomes
 * each set a result and finish. onDestroy releases both objects, which live only as long as the
 * activity.
 */
package ctrip.base.ui.videoeditorv2.cover;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.ugc.TXVideoEditer;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.base.ui.videoeditorv2.acitons.cover.CTMultipleVideoEditorCoverSelectFragment;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.player.tx.TXVideoInfoProvider;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-alone cover picker: hosts CTMultipleVideoEditorCoverSelectFragment over the whole screen
 * for the video in the "mediaList" extra with the "coverSelectConfig" extra, and returns the chosen
 * cover as RESULT_OK with the extras coverPath, coverTime and frameSelected. Closing returns
 * RESULT_CANCELED.
 */
public class CTVideoCoverSelectActivity extends CtripBaseActivity {

    public static final String EXTRA_COVER_PATH = "coverPath";
    public static final String EXTRA_COVER_TIME = "coverTime";
    public static final String EXTRA_FRAME_SELECTED = "frameSelected";

    public TXVideoInfoProvider videoInfoProvider;
    public TXVideoEditer videoEditer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Not checked for null: whatever this extra holds, including null, goes straight into the
        // fragment's arguments.
        CTVideoCoverSelectConfig selectConfig = (CTVideoCoverSelectConfig) intent.getSerializableExtra("coverSelectConfig");
        // An extra of another Serializable type makes this cast throw ClassCastException; the
        // element type is not checked here.
        List<CTMultipleVideoEditorAssetItem> mediaList = (List<CTMultipleVideoEditorAssetItem>) intent.getSerializableExtra("mediaList");
        // Finishing here leaves videoEditer and videoInfoProvider null, which is why onDestroy
        // checks both. No result is set, so the caller gets Android's default, RESULT_CANCELED.
        if (mediaList == null || mediaList.isEmpty()) {
            finish();
            return;
        }
        videoEditer = new TXVideoEditer(this);
        // Only the first asset's file is loaded into the editor, even when several are passed; the
        // whole list still goes to the provider and the fragment.
        videoEditer.setVideoPath(mediaList.get(0).getAssetPath());
        videoInfoProvider = new TXVideoInfoProvider(videoEditer, mediaList);

        CTMultipleVideoEditorCoverSelectFragment fragment = new CTMultipleVideoEditorCoverSelectFragment();
        // isHideCorpKey is false when the extra is absent.
        fragment.setArguments(CTMultipleVideoEditorCoverSelectFragment.getFragmentArguments(selectConfig, mediaList,
                intent.getBooleanExtra("isHideCorpKey", false)));
        fragment.setOnCoverSelectCallback(new CTMultipleVideoEditorCoverSelectFragment.OnCoverSelectCallback() {
            @Override
            public TXVideoInfoProvider getTXVideoInfoProvider() {
                return videoInfoProvider;
            }

            @Override
            public void onCoverSelectResultCallback(String outputCoverPath, long coverTime, boolean frameSelected) {
                Intent data = new Intent();
                data.putExtra(EXTRA_COVER_PATH, outputCoverPath);
                data.putExtra(EXTRA_COVER_TIME, coverTime);
                data.putExtra(EXTRA_FRAME_SELECTED, frameSelected);
                // The result is set before finish so that it is delivered to the caller.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onCoverSelectClose() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public Map<String, Object> getBaseLogMap() {
                // Copied into a new HashMap so the fragment gets its own mutable map of the base
                // log entries.
                return new HashMap<>(MultipleVideoEditorLogUtil.getLogBase(null, null));
            }
        });
        // Added into android.R.id.content with no setContentView, so the fragment fills the
        // activity's whole content area; the tag lets it be looked up later.
        CtripFragmentExchangeController.addFragment(getSupportFragmentManager(), fragment, android.R.id.content,
                CTMultipleVideoEditorCoverSelectFragment.TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The provider, which was built around the editor, is released first, and then the editor.
        if (videoInfoProvider != null) {
            videoInfoProvider.release();
        }
        if (videoEditer != null) {
            videoEditer.release();
        }
    }
}
