/*
 * Tests the photo gallery's thumbnail grid and its large-image pager without layout or image
 * loading. Three items in two categories reach the grid through the intent. Tab clicks filter the
 * grid and change its total label, and a grid click starts the pager for a result. The pager's
 * result, received after another tab was picked, puts the grid back on the pager's tab. An empty
 * list makes the grid finish at once.
 */
package ctrip.base.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The thumbnail gallery a hybrid page opens: tabs per category, a large-image pager, and back to the same tab. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * The URLs point into a directory that does not exist; only name and category matter to the
     * assertions.
     */
    private static ImageItem image(String name, String category) {
        ImageItem item = new ImageItem();
        item.name = name;
        item.category = category;
        item.smallUrl = "file:///nonexistent/" + name + "_s.jpg";
        item.largeUrl = "file:///nonexistent/" + name + ".jpg";
        return item;
    }

    private static Intent galleryIntent(ArrayList<ImageItem> images) {
        // as NativePhotoBrowserModule.show opens it in thumbnail mode
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.putExtra("gallery_images", images);
        intent.putExtra("gallery_hide_download", false);
        intent.putExtra("ShareDataList", "");
        // The flag is static, so it is reset each time, because static state carries over between
        // tests in one process.
        Gallery.isShowGallaryFromLargeImage = false;
        return intent;
    }

    @Test
    public void showsTheCategoriesOpensALargeImageAndComesBackToTheSameCategory() {
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(image("room1", "Room"));
        images.add(image("lobby", "Lobby"));
        images.add(image("room2", "Room"));
        // not laid out: the thumbnails' Fresco pipeline needs native code (no layout, no image loads)
        GalleryActivity grid = Robolectric.buildActivity(GalleryActivity.class, galleryIntent(images)).create().start().resume().get();
        assertEquals("共3张图片", grid.totalText.getText().toString());
        ViewGroup tabs = (ViewGroup) grid.categoryContainer.getChildAt(0);
        // There are three tabs for two categories. The tab at 1 is Room, and the tab at 2 is
        // clicked later to leave it.
        assertEquals(3, tabs.getChildCount());
        assertEquals("Room", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(1).performClick();
        // Room narrows the three items to room1 and room2, so the label and the adapter both count
        // 2.
        assertEquals("共2张图片", grid.totalText.getText().toString());
        assertEquals(2, grid.gridView.getAdapter().getCount());

        // Position 1 in the Room tab is room2, which the pager must open at.
        grid.gridView.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult opened = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(GalleryDetailActivity.class.getName(), opened.intent.getComponent().getClassName());

        // the pager pages through the tab's photos, at the one tapped
        GalleryDetailActivity pager = Robolectric.buildActivity(GalleryDetailActivity.class, opened.intent).create().start().resume().get();
        assertEquals("room2", pager.getCurrentItem().name);
        // "2/2" is the second of the tab's two photos, so the pager got only the tab's items.
        assertEquals("2/2", pager.indexText.getText().toString());
        pager.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());

        // the grid went on to another tab meanwhile; the result brings back the tab the pager came from
        tabs.getChildAt(2).performClick();
        assertEquals("共1张图片", grid.totalText.getText().toString());
        // The pager's result intent answers the grid's request. It takes the grid from tab 2 (one
        // photo) back to tab 1 (two photos).
        shadowOf(grid).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(pager).getResultIntent());
        assertEquals("共2张图片", grid.totalText.getText().toString());
        assertEquals(1, grid.categoryContainer.getSelectedIndex());
    }

    @Test
    public void closesAtOnceWithoutImages() {
        // Only create runs: with an empty list, the activity is already finishing when create
        // returns.
        GalleryActivity grid = Robolectric.buildActivity(GalleryActivity.class, galleryIntent(new ArrayList<>())).create().get();
        assertTrue(grid.isFinishing());
    }
}
