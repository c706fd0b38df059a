/*
 * The first test serves one theme, fifteen products for that theme and one banner, then waits
 * until the home list holds fifteen rows. It lays the list out tall enough to bind every row,
 * checks card types and texts at fixed positions, and counts the banner pages. The second test
 * serves a banner and entrance settings, waits for both to load, taps the banner, a main tile and
 * a secondary tile, and reads each started intent's "load url" extra through nextUrl. Unmatched
 * calls get "{}", so each test serves only what it checks.
 */
package com.norvavio.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvavio.fragment.frontpage.HomeFragmentNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ContentViewHolder;
import unnamed.LowFlightViewHolder;
import unnamed.RecommendationAdapter;
import unnamed.SitViewHolder;
import unnamed.TbsRbsViewHolder;

/**
 * The home screen asks the recommendation service for its themes, then for the first theme's
 * products, and shows them as cards of the kind each product's system code names (the last row is
 * the list's footer, budget-flight cards without flights left out); its banner carousel pages the home banners, five rounds of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class HomeCardsTest {

    /**
     * The answers below only apply to the test that registers them.
     */
    @Rule
    public final AppHostServer host = new AppHostServer();

    @Test
    public void productsOfTheFirstThemeAreShownAsCards() throws Exception {
        // One theme, code "hot", whose products are asked for next.
        host.answer("recommendapi/v2/home/scene/themes", null,
                "{\"head\":{\"errcode\":0},\"data\":{\"themes\":[{\"code\":\"hot\",\"title\":\"Hot\",\"position\":1}]}}");
        // Matches only calls whose body names the theme "hot". Of the fifteen products, one is a
        // budget-flight product with no flights.
        host.answer("recommendapi/v2/home/product/bythemes", "\"themeCode\":\"hot\"",
                "{\"head\":{\"errcode\":0},\"data\":{\"products\":["
                        + "{\"systemCode\":\"sit\",\"name\":\"Peak Tram\",\"cityName\":\"Hong Kong\",\"tags\":[\"Family\",\"Views\"]},"
                        + "{\"systemCode\":\"tbs\",\"name\":\"Kyoto in autumn\",\"diamondLevel\":4,\"currency\":\"HKD\",\"minPrice\":5999,"
                        + "\"wotLabels\":[{\"labelName\":\"Small group\"},{\"labelName\":\"Guide\"}]},"
                        + "{\"systemCode\":\"content\",\"name\":\"Night markets\",\"contentType\":\"videoDynamic\",\"accountName\":\"Wing\","
                        + "\"coverImageWidth\":300,\"coverImageHeight\":400},"
                        + "{\"systemCode\":\"tcl\",\"name\":\"Top sights\",\"subTitle\":\"This week\"},"
                        + "{\"systemCode\":\"pbs\",\"name\":\"Osaka 4 days\",\"cityName\":\"Osaka\",\"discount\":\"-10%\"},"
                        + "{\"systemCode\":\"littlebanner\",\"banners\":[{\"pictureUrl\":\"\"}]},"
                        + "{\"systemCode\":\"bigbanner\",\"banners\":[{\"pictureUrl\":\"\"},{\"pictureUrl\":\"\"}]},"
                        + "{\"systemCode\":\"hbs\",\"name\":\"Harbour Hotel\",\"isStar\":true,\"starType\":4},"
                        + "{\"systemCode\":\"abs\",\"fromCityName\":\"Hong Kong\",\"toCityName\":\"Tokyo\"},"
                        + "{\"systemCode\":\"lbs\",\"name\":\"Disneyland\"},{\"systemCode\":\"nlbs\",\"name\":\"Ocean Park\"},"
                        + "{\"systemCode\":\"ranking\",\"name\":\"Top 10\"},{\"systemCode\":\"budgetflight\",\"name\":\"Low fares\"},"
                        + "{\"systemCode\":\"budgetflight\",\"name\":\"Cheap seats\",\"flights\":[{\"toCityName\":\"Taipei\",\"minPrice\":899}]},"
                        + "{\"systemCode\":\"new\"}]}}");
        // A single banner. The carousel is expected to show it five times, as five pages.
        host.answer("restapi/wotapi/banner/rest/banners", null,
                "{\"head\":{\"errcode\":0},\"data\":{\"banners\":[{\"pictureUrl\":\"\",\"adName\":\"Summer\"}]}}");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentNew home = (HomeFragmentNew) activity.homeFragment;
        // Waits for the adapter to exist and reach fifteen rows, for at most 2000 × 30 ms.
        for (int i = 0; i < 2000 && (home.adapter == null || home.adapter.getItemCount() < 15); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 15 = 14 cards (the flightless budget-flight product dropped) + 1 footer row.
        assertEquals(15, home.adapter.getItemCount());

        RecyclerView list = home.recommendationList;
        // An exact 1080 × 20000 px size lays out every row at once. Otherwise
        // findViewHolderForAdapterPosition returns null for rows off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Runs what layout posted to the main looper before the holders are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 0 is the sit product: its name, and its first tag in the first tag slot.
        SitViewHolder sit = (SitViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Peak Tram", sit.titleText.getText().toString());
        assertEquals("Family", sit.tab1Text.getText().toString());
        // minPrice 5999 is shown grouped with a comma and followed by "+".
        TbsRbsViewHolder tbs = (TbsRbsViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Small group", ((TextView) tbs.labelsContainer.getChildAt(0)).getText().toString());
        assertEquals("5,999+", tbs.priceView.getText().toString());
        // The content type videoDynamic is expected to make the video label visible.
        ContentViewHolder content = (ContentViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("Wing", content.accountNameLabel.getText().toString());
        assertEquals(View.VISIBLE, content.videoLabel.getVisibility());
        // Every row from 3 through 14, footer included, must be bound after the tall layout.
        for (int i = 3; i < 15; i++) {
            assertTrue(String.valueOf(i), list.findViewHolderForAdapterPosition(i) != null);
        }
        // Rows follow product order: bigbanner is the seventh product, so index 6. The flightless
        // budget-flight product would have been index 12, so its removal puts "Cheap seats" at 12.
        assertTrue(list.findViewHolderForAdapterPosition(6) instanceof RecommendationAdapter.BigBannerViewHolder);
        // the budget-flight card without flights is left out
        assertEquals("Cheap seats", ((LowFlightViewHolder) list.findViewHolderForAdapterPosition(12)).titleText.getText().toString());
        // One banner, five pages.
        assertEquals(5, home.bannerView.viewPager.getAdapter().getCount());
    }

    /** A banner tap opens its redirect URL; the stored entrance settings show both floors, whose tiles open their pages. */
    @Test
    public void bannerAndEntrancesOpenTheirPages() throws Exception {
        // The banner carries the redirect URL its tap must open.
        host.answer("restapi/wotapi/banner/rest/banners", null, "{\"head\":{\"errcode\":0},\"data\":{\"banners\":"
                + "[{\"pictureUrl\":\"\",\"adName\":\"Summer\",\"redirectUrl\":\"https://m.app-host.example/summer\"}]}}");
        // The entrance settings hold one main tile and one secondary tile, each with its target
        // URL.
        host.answer("configs/redis", null, "{\"data\":{\"mainEntrance\":[{\"title\":\"Flights\",\"targetUrl\":\"https://m.app-host.example/flight\"}],"
                + "\"secondaryEntrance\":[{\"title\":\"Hotels\",\"targetUrl\":\"https://m.app-host.example/hotel\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentNew home = (HomeFragmentNew) activity.homeFragment;
        // Both loads must finish, the entrances and the banners, before anything is tapped.
        for (int i = 0; i < 2000 && (home.entranceModel == null || home.bannerView.banners.isEmpty()); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first page of the carousel.
        home.bannerView.viewPager.getChildAt(0).performClick();
        assertEquals("https://m.app-host.example/summer", nextUrl());
        home.mainEntryLayout.getChildAt(0).performClick();
        assertEquals("https://m.app-host.example/flight", nextUrl());
        // The secondary tiles sit in a child fragment placed in secondaryEntryContainer, found by
        // that container's id.
        home.getChildFragmentManager().findFragmentById(home.secondaryEntryContainer.getId()).getView()
                .findViewById(R.id.secondary_entry1).performClick();
        assertEquals("https://m.app-host.example/hotel", nextUrl());
    }

    /**
     * Each call takes one intent off the application's started-activity queue. With none left it
     * returns null, so assertEquals fails instead of throwing.
     */
    private static String nextUrl() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getStringExtra("load url");
    }
}
