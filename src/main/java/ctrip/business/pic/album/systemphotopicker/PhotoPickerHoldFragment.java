/*
 * Headless fragment that registers an activity-result launcher in onCreate, launches the system
 * content picker at once, hands the URIs to its callback, and then removes itself. Config, action
 * type and callback are plain fields read in onCreate, so they must be set before the fragment is
 * added. ACTION_PHOTO picks up to the config's max count, and ACTION_VIDEO picks exactly one. Any
 * other action, or a missing config, reports onCancel and removes the fragment without launching.
 */
package ctrip.business.pic.album.systemphotopicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import ctrip.business.pic.album.core.AlbumConfig;

import java.util.Collections;
import java.util.List;

/**
 * Holds a ActivityResultLauncher to launch the photo picker and then detaches itself.
 */
public class PhotoPickerHoldFragment extends Fragment {
    /**
     * All three fields are set only through the setters and are not saved. A fragment recreated by
     * the system has a null config and callback, so it removes itself without notifying anyone.
     */
    private PhotoPickerActionType mActionType;
    private PhotoPickerCallback mCallback;
    private AlbumConfig mConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here because activity-result launchers must be registered before
        // the fragment reaches STARTED. Launching immediately afterwards opens the picker as soon
        // as the fragment is added.
        launchPhotoPicker();
    }

    private void launchPhotoPicker() {
        if (mConfig == null) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            removeFragment();
            return;
        }
        String request;
        // Defaults to a single pick; only the photo branch can raise it.
        int maxSelectCount = 1;
        if (mActionType == PhotoPickerActionType.ACTION_PHOTO) {
            // image
            maxSelectCount = mConfig.getMaxCount();
            request = "image/*";
        } else if (mActionType == PhotoPickerActionType.ACTION_VIDEO) {
            // video
            maxSelectCount = 1;
            request = "video/*";
        } else {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            removeFragment();
            return;
        }
        createPickerLauncher(maxSelectCount, new OnPickerLauncherResultCallback() {
            @Override
            public void onResultCallback(final List<Uri> uris) {
                // isVideo is derived from the stored action type, not from the returned content.
                // The callback may be null, in which case the result is dropped.
                if (getCallback(PhotoPickerHoldFragment.this) != null) {
                    getCallback(PhotoPickerHoldFragment.this).onResult(getActionType(PhotoPickerHoldFragment.this) == PhotoPickerActionType.ACTION_VIDEO, uris);
                }
                // Removal happens after every result, including a cancelled pick, so the fragment
                // never outlives one launch.
                removeFragment();
            }
        }).launch(request);
    }

    // 根据图片张数确定Lancher的创建方式
    private ActivityResultLauncher<String> createPickerLauncher(int maxCount, final OnPickerLauncherResultCallback launcherResultCallback) {
        // Clamps non-positive counts; for example, 0 becomes 1 and selects GetContent.
        if (maxCount <= 0) {
            maxCount = 1;
        }
        if (maxCount == 1) {
            // GetContent returns null when the user backs out, and that null is still wrapped in a
            // one-element list for the helper to filter.
            return registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    launcherResultCallback.onResultCallback(Collections.singletonList(uri));
                }
            });
        } else {
            final int max = maxCount;
            return registerForActivityResult(new ActivityResultContracts.GetMultipleContents() {
                @Override
                public Intent createIntent(Context context, String input) {
                    // EXTRA_PICK_IMAGES_MAX tells the system photo picker its selection limit.
                    // Other pickers can ignore it, so the result is also trimmed below.
                    return super.createIntent(context, input).putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, max);
                }
            }, new ActivityResultCallback<List<Uri>>() {
                @Override
                public void onActivityResult(List<Uri> uris) {
                    // Keeps only the first max URIs; for example, max 9 with 12 returned passes
                    // the first 9. A null list is passed through unchanged.
                    if (uris != null && uris.size() > max) {
                        uris = uris.subList(0, max);
                    }
                    launcherResultCallback.onResultCallback(uris);
                }
            });
        }
    }

    public void setConfig(AlbumConfig config) {
        this.mConfig = config;
    }

    public void setActionType(PhotoPickerActionType actionType) {
        this.mActionType = actionType;
    }

    public static PhotoPickerActionType getActionType(PhotoPickerHoldFragment holder) {
        return holder.mActionType;
    }

    public void setCallback(PhotoPickerCallback callback) {
        this.mCallback = callback;
    }

    public static PhotoPickerCallback getCallback(PhotoPickerHoldFragment holder) {
        return holder.mCallback;
    }

    /**
     * State loss is allowed because the result can arrive after the activity has saved its state.
     * The isAdded check skips fragments that were never attached or are already removed.
     */
    public void removeFragment() {
        if (getActivity() != null && isAdded()) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Callback
     */
    public interface PhotoPickerCallback {

        /**
         * 结果回调
         */
        void onResult(boolean isVideo, List<Uri> uris);

        /**
         * 取消选择
         */
        void onCancel();
    }

    /**
     * Callback
     */
    public interface OnPickerLauncherResultCallback {
        /**
         * 结果回调
         */
        void onResultCallback(List<Uri> uris);
    }
}
