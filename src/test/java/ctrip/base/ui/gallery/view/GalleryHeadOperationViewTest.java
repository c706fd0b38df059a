/*
 * Fills the top-right button bar of the large-image gallery from a gallery option and an image,
 * then reads the album icon's visibility.
 */
package ctrip.base.ui.gallery.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.gallery.GalleryView;
import ctrip.base.ui.gallery.ImageItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The button bar at the top right of the large-image gallery. */
@RunWith(RobolectricTestRunner.class)
public class GalleryHeadOperationViewTest {

    @Test
    public void theAlbumButtonShowsWhenTheGalleryHasAnAlbumListener() {
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        // The bar is built on a real activity so it can inflate its buttons.
        GalleryHeadOperationView head = new GalleryHeadOperationView(page);
        GalleryView.GalleryOption option = new GalleryView.GalleryOption();
        // Only the listener's presence matters: its click method is left empty.
        option.listener = new GalleryView.GalleryClickListener() {
            @Override
            public void onCalleryClick() {
            }
        };
        // setButtonsData decides each button's visibility from the option and the item; a blank
        // ImageItem carries no other data.
        head.setButtonsData(option, new ImageItem());

        // With a listener set, the album icon must be VISIBLE, not INVISIBLE or GONE.
        assertEquals(View.VISIBLE, head.findViewById(unnamed.ViewIdResources.gallery_head_icon_img_album).getVisibility());
    }
}
