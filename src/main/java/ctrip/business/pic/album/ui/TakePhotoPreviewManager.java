package ctrip.business.pic.album.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.CommonConfig;
import ctrip.business.pic.album.model.TakePhotoResultInfo;

/**
 * Hands a photo just taken to the take-photo preview, which answers the fragment with request
 * code REQUEST_CODE and the extras isReCamera, isNext or isEdit plus the photo info. The program
 * has no preview screen of its own (it comes with the filter camera), so the photo goes on as if
 * the preview's next button had been pressed.
 */
public class TakePhotoPreviewManager {

    /**
     * The fragment's onActivityResult must check for this code to pick up the photo.
     */
    public static final int REQUEST_CODE = 272;

    private TakePhotoPreviewManager() {
    }

    /**
     * A fragment that is not attached, or a null photo, starts nothing.
     */
    public static void toTakePhotoPreviewWithRequestCode(Fragment fragment, AlbumFilterConfig filterConfig, TakePhotoResultInfo photoResultInfo, boolean canEditImage) {
        if (fragment == null || fragment.getActivity() == null || photoResultInfo == null) {
            return;
        }
        Intent data = new Intent();
        // Only isNext is set, so the photo goes on as accepted, with no retake and no edit.
        data.putExtra("isNext", true);
        data.putExtra(CommonConfig.TAKE_PHOTO_RESULT_INFO_KEY, photoResultInfo);
        // This is a direct call, not an activity start, so the result reaches the fragment before
        // this method returns.
        fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
    }
}
