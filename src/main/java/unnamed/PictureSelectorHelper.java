/*
 * Collects picture-picker settings through chainable setters and then launches
 * PictureSelectorActivity with them. Most setters write into the PictureSelectionConfig obtained
 * in the constructor. The image engine and the result callback instead go into static fields of
 * PictureSelectionConfig, so they are shared by every helper rather than kept per instance.
 * Settings need to be applied before openSelector or forResult, since that is when the config is
 * attached to the launch intent. The short-named methods simply delegate to the matching setters.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;
import com.norvavio.picture_selector.PictureSelectorActivity;
import com.norvavio.picture_selector.config.PictureSelectionConfig;
import com.norvavio.picture_selector.entity.LocalMedia;

import java.lang.ref.WeakReference;

public class PictureSelectorHelper {
    public final ActivityHost host;
    public final PictureSelectionConfig config;


    public PictureSelectorHelper(ActivityHost host) {
        this.host = host;
        config = PictureSelectionConfig.getInstance();
    }

    public void openSelector(final PictureSelectorCallback<LocalMedia> callback){
        // When ClickThrottle reports a rapid repeat click, this returns without opening anything
        // or calling the callback.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        Activity activity = this.host.getActivity();
        if (activity == null || config == null) {
            return;
        }
        // The picker opens only when PermissionUtil.isUnderAndroid13() is true. Otherwise an
        // analytics event is logged and the callback is not invoked.
        if (PermissionUtil.isUnderAndroid13()) {
            WeakReference<PictureSelectorCallback<LocalMedia>> mPictureCallback = new WeakReference<>(callback);
            PictureSelectorCallback<LocalMedia> resultCallback = mPictureCallback.get();
            // The callback is stored statically rather than in the intent, so each launch
            // overwrites the one set by any earlier launch.
            PictureSelectionConfig.resultCallback = resultCallback;
            Intent i = new Intent(activity, PictureSelectorActivity.class);
            i.putExtra("PictureSelectorConfig", config);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
        } else {
            //埋点
            UBTUtil.pushUBTEventDataV2("log_android_use_picture_selector_fail", "picture_selection", null);
        }
    }

    public PictureSelectorHelper setImageEngine(ImageEngine imageEngine){
        // Writes the static engine shared by every helper; passing the instance already set
        // changes nothing.
        if (PictureSelectionConfig.imageEngine != imageEngine) {
            PictureSelectionConfig.imageEngine = imageEngine;
        }
        return this;
    }

    public PictureSelectorHelper setMaxCount(int maxCount){
        config.maxCount = maxCount;
        return this;
    }

    public PictureSelectorHelper setCompressEnabled(boolean isOpen){
        config.compressEnabled = isOpen;
        return this;
    }

    public PictureSelectorHelper setMinCount(int minCount){
        config.minCount = minCount;
        return this;
    }

    /**
     * Same effect as setMaxCount; maxSelectNum is a further alias.
     */
    public PictureSelectorHelper setMaxSelectNum(int maxCount){
        return setMaxCount(maxCount);
    }

    /** The number of columns of the picture grid. */
    public PictureSelectorHelper setImageSpanCount(int spanCount){
        config.imageSpanCount = spanCount;
        return this;
    }

    /** Whether the grid starts with a tile that takes a photo. */
    public PictureSelectorHelper setShowCamera(boolean showCamera){
        config.showCamera = showCamera;
        return this;
    }

    /** Opens the selector; the callback gets the picked pictures, or onCancel. */
    public void forResult(PictureSelectorCallback<LocalMedia> callback){
        openSelector(callback);
    }

    /** As setImageEngine. */
    public PictureSelectorHelper engine(ImageEngine imageEngine){
        return setImageEngine(imageEngine);
    }

    /** As setMaxCount. */
    public PictureSelectorHelper maxSelectNum(int maxCount){
        return setMaxCount(maxCount);
    }

    /** As setImageSpanCount. */
    public PictureSelectorHelper gridColumns(int spanCount){
        return setImageSpanCount(spanCount);
    }

    /** As setShowCamera. */
    public PictureSelectorHelper enableCamera(boolean showCamera){
        return setShowCamera(showCamera);
    }

}
