/*
 * Robolectric test that a photo taken from the picture selector's camera tile still reaches the
 * result callback when the activity is recreated before the camera returns. It installs a callback
 * in the static PictureSelectionConfig.resultCallback, clicks grid position 0, and writes three
 * bytes to the EXTRA_OUTPUT uri of the camera intent. It then recreates the activity and delivers
 * the result with request code 909.
 */
package com.norvavio.picture_selector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.norvavio.picture_selector.config.PictureSelectionConfig;
import com.norvavio.picture_selector.entity.LocalMedia;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.PictureSelectorCallback;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectorActivityTest {

    @Test
    public void aPhotoTakenWhileTheScreenTurnsIsDelivered() throws Exception {
        List<LocalMedia> delivered = new ArrayList<>();
        // The callback is static, so it outlives the recreation and collects what the new instance
        // delivers.
        PictureSelectionConfig.resultCallback = new PictureSelectorCallback<LocalMedia>() {
            @Override public void onResult(List<LocalMedia> result) { delivered.addAll(result); }
            @Override public void onCancel() { }
        };
        ActivityController<PictureSelectorActivity> controller = Robolectric.buildActivity(PictureSelectorActivity.class).setup();
        // the user taps the camera tile; the camera writes its photo while the screen is turned
        findGrid(controller.get()).performItemClick(null, 0, 0);
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Three bytes give the photo a size that the last assertion can check.
        try (OutputStream out = controller.get().getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        // recreate() replaces the activity with a new instance built from saved state; that new
        // instance must still find the photo at the output uri.
        controller.recreate();
        // No data intent comes with the result, so the output uri is the only way to find the
        // photo.
        controller.get().onActivityResult(909, Activity.RESULT_OK, null);
        assertEquals(1, delivered.size());
        assertEquals(3, delivered.get(0).getSize());
    }

    /**
     * Finds the grid by position, as the second child of the content view's root layout;
     * reordering those children breaks this cast.
     */
    private static GridView findGrid(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (GridView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }
}
