/*
 * Drives the hotel filter screen through its category list, its option list and the confirm
 * button, then reads the HotelFilterInfo returned under K_KeySelectedFilterObject. The first test
 * picks the pay type category and then the prepay option, and checks that
 * ServerConfig.applyFilters copies that choice into a list request. The second passes in a saved
 * brand while the brand cache has no entry for key 0, waits for the loading view to go, and checks
 * that the brand comes back. Both tests idle the looper for a second before confirming, because
 * the screen ignores taps that come too close together.
 */
package com.norvavio.activity.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norvavio.business.hotel.HotelFilterInfo;
import com.norvavio.business.hotel.HotelStaticCategory;
import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.business.hotel.HotelStaticCitySubInfo;
import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.business.request.hotel.RestHotelListRequest;
import com.norvavio.business.response.hotel.RestCityBrandResponse;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;
import com.norvavio.m.WingonApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.HotelStaticTypes;
import unnamed.ServerConfig;

/**
 * The hotel map list's filter screen hands back the pay type chosen, which the next hotel list
 * request sends as its pay type (the city's brands come from the app's brand cache).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class HotelFilterActivityTest {

    @Test
    public void prepaidChoiceReachesTheListRequest() {
        // An empty brand response cached under key 0 supplies the screen's brands from the cache.
        WingonApplication.cityBrandCache.put(0, new RestCityBrandResponse());
        HotelFilterActivity a = Robolectric.buildActivity(HotelFilterActivity.class).setup().get();
        ListView types = (ListView) a.findViewById(R.id.lv_static_type);
        ListView options = (ListView) a.findViewById(R.id.lv_static_info);

        // The loop keeps the last row whose category type is the pay type.
        int payType = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (((HotelStaticCategory) types.getAdapter().getItem(i)).getType() == HotelStaticTypes.Category.PayType.getType()) {
                payType = i;
            }
        }
        // Picking the category fills the option list that is read next.
        types.performItemClick(null, payType, payType);
        int prepaid = -1;
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (((HotelStaticCityInfo) options.getAdapter().getItem(i)).getId() == HotelStaticTypes.PayType.Prepay.getValue()) {
                prepaid = i;
            }
        }
        // Taps the Prepay option found above.
        options.performItemClick(null, prepaid, prepaid);
        // the screen ignores taps within 500 ms of the last (and of the clock's start)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.findViewById(R.id.tv_hotel_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        HotelFilterInfo result = (HotelFilterInfo) shadowOf(a).getResultIntent().getSerializableExtra("K_KeySelectedFilterObject");
        List<HotelStaticInfoBase> chosen = result.getLastFilters().get(HotelStaticTypes.Category.PayType.getType());
        // Only the one chosen option sits under the pay type key.
        assertEquals(1, chosen.size());
        RestHotelListRequest request = new RestHotelListRequest();
        ServerConfig.applyFilters(request, result.getLastFilters());
        assertEquals(HotelStaticTypes.PayType.Prepay.getValue(), request.getPayType());
    }

    /** A brand filter chosen before, with the city's brand request failing (the host can't be reached): the screen opens and confirming hands the brand back. */
    @Test
    public void savedBrandSurvivesAFailedBrandRequest() throws Exception {
        // With no cached brands, the screen has to request them, and that request fails in this
        // test.
        WingonApplication.cityBrandCache.remove(0);
        HotelStaticCitySubInfo brand = new HotelStaticCitySubInfo();
        brand.setId(7);
        // A chain brand with id 7, stored under the hotel brand category, the shape in which the
        // screen keeps its choices.
        brand.setSubType(HotelStaticTypes.BrandGroup.ChainBrand.getValue());
        brand.setType(HotelStaticTypes.Category.HotelBrand.getType());
        Map<Integer, List<HotelStaticInfoBase>> saved = new LinkedHashMap<>();
        // Wrapped in an ArrayList because List.of alone gives an immutable list.
        saved.put(HotelStaticTypes.Category.HotelBrand.getType(), new ArrayList<>(List.of(brand)));
        HotelFilterInfo filters = new HotelFilterInfo();
        filters.setLastFilters(saved);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelFilterActivity.class).putExtra("K_KeySelectedFilterObject", filters);
        HotelFilterActivity a = Robolectric.buildActivity(HotelFilterActivity.class, intent).setup().get();
        View loading = a.findViewById(R.id.ll_loading);
        // Waits up to 600 passes of 50 ms (about 30 s) for the loading view to leave, idling the
        // looper each time so the failed request's callback can run.
        for (int i = 0; i < 600 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lets the 500 ms tap guard pass before confirming.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.findViewById(R.id.tv_hotel_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        HotelFilterInfo result = (HotelFilterInfo) shadowOf(a).getResultIntent().getSerializableExtra("K_KeySelectedFilterObject");
        List<HotelStaticInfoBase> brands = result.getLastFilters().get(HotelStaticTypes.Category.HotelBrand.getType());
        assertEquals(1, brands.size());
        // The saved id 7 comes back even though the city's brand list never loaded.
        assertEquals(7, ((HotelStaticCitySubInfo) brands.get(0)).getId());
    }
}
