/*
 * Opens the side toolbox dialog from its button in a plain activity, then fills the dialog
 * controller's data source by hand with one browsed product converted to a card plus a "more"
 * entry, marks history and favorites as loaded, and starts the history tab. The test checks that
 * the first card's image, title, price and delete views are shown with a size, that the second
 * entry has width, and that clicking the card dismisses the dialog.
 */
package ctrip.base.ui.sidetoolbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxDataSource;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductHistoryModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductMoreModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The side toolbox opened from its button lists the browsed products as cards; a card opens its product. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class CTSideToolBoxTest {

    @Test
    public void browsedProductShowsAsACardThatOpensIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CTSideToolBox box = new CTSideToolBox(page);
        // The config carries the business type and the owner activity the dialog is shown over.
        box.setConfig(new CTSideToolBoxConfig.Builder().setBizType("hotel").setOwnerActivity(page).build());
        box.performClick();
        // Running the looper lets the click's posted work show the dialog, so it is the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        CTSideToolBoxDialog dialog = (CTSideToolBoxDialog) ShadowDialog.getLatestDialog();
        // the browse history as its service answers it (the service itself is not played here)
        CTSideToolBoxProductHistoryModel browsed = new CTSideToolBoxProductHistoryModel();
        browsed.pageType = "Detail";
        browsed.title = "香港迪士尼樂園酒店";
        browsed.currency = "HKD";
        browsed.price = 1280.0;
        browsed.urlForApp = "https://m.ctrip.com/webapp/hotel/hk/1.html";
        CTSideToolBoxDataSource data = dialog.controller.dataSource;
        List<CTSideToolBoxProductModel> history = new ArrayList<>();
        // historyToDetail turns the history record into the product model the list renders as a
        // card.
        history.add(CTSideToolBoxUtils.historyToDetail(browsed));
        history.add(new CTSideToolBoxProductMoreModel());
        data.historyList = history;
        // Both loaded flags are set to true alongside the list, as the service's answer would
        // leave them.
        data.historyLoaded = true;
        data.favoritesLoaded = true;
        // Started only after the data source is filled, so the history tab is built from that
        // data.
        dialog.controller.start(CTSideToolBoxDialogController.TAB_HISTORY);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.side_tool_box_product_rv);
        // Children follow list order: position 0 is the product card and position 1 is the "more"
        // entry.
        View card = list.getChildAt(0);
        for (int id : new int[] {R.id.side_tool_box_product_img_iv, R.id.side_tool_box_product_title_tv,
                R.id.side_tool_box_product_price_tv, R.id.side_tool_box_product_delete_view}) {
            View v = card.findViewById(id);
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
        assertTrue(list.getChildAt(1).getWidth() > 0);
        card.performClick();
        assertFalse(dialog.isShowing());
    }
}
