/*
 * Makes Hong Kong (id 58) the hot city and stores its parsed place data in the app's static-info
 * cache under that same id before the place screen is built. The test then picks the Zone category
 * from the left list, picks the entry titled 中西區 from the options it brings up, waits out the tap
 * guard and confirms. The screen must finish with RESULT_OK and the picked entry as a serializable
 * extra.
 */
package com.norvavio.activity.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.hotel.HotelStaticCategory;
import com.norvavio.business.hotel.HotelStaticCityListInfo;
import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;
import com.norvavio.m.WingonApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CityManager;
import unnamed.HotelStaticTypes;

/**
 * The hotel map list's place screen offers the searched city's districts (the city's static place
 * data, as the app keeps it after the service's answer) and hands back the one picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class HotelLocationActivityTest {

    @Test
    public void pickedDistrictIsHandedBack() {
        HotelHotCityInfo hongKong = new HotelHotCityInfo(false, 58, "香港", "HongKong", "China", 1);
        CityManager.getInstance().setHotCity(hongKong);
        // One zone, id 101, with its names and a latitude and longitude, parsed into the city's
        // place list type.
        HotelStaticCityListInfo places = JsonHelper.fromJson(
                "{\"ZoneList\":[{\"ID\":101,\"Name\":\"中西區\",\"EName\":\"Central and Western\",\"Lat\":22.28,\"Lon\":114.15}]}",
                HotelStaticCityListInfo.class);
        // The parsed object's completion step runs first and then its city step with the same hot
        // city, before it goes into the cache.
        places.onParseComplete();
        places.onParseCityInfo(hongKong);
        // Keyed by 58, the id given to hongKong above.
        WingonApplication.hotelStaticInfoCache.put(58, places);

        HotelLocationActivity a = Robolectric.buildActivity(HotelLocationActivity.class).setup().get();
        ListView types = (ListView) a.findViewById(R.id.lv_static_type);
        ListView options = (ListView) a.findViewById(R.id.lv_static_info);
        // Finds the list position of the Zone category; it stays -1 if no category has that type,
        // and the last match wins.
        int zone = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (((HotelStaticCategory) types.getAdapter().getItem(i)).getType() == HotelStaticTypes.KeywordType.Zone.getValue()) {
                zone = i;
            }
        }
        // A null view is passed, so only the position and id reach the list's item handler.
        types.performItemClick(null, zone, zone);
        // Same search on the options list, by title.
        int central = -1;
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if ("中西區".equals(((HotelStaticInfoBase) options.getAdapter().getItem(i)).getTitle())) {
                central = i;
            }
        }
        options.performItemClick(null, central, central);
        // the screen ignores taps within 500 ms of the last (and of the clock's start)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.tv_hotel_confirm).performClick();
        // Runs what the confirm tap posted, so the finish and result are in place before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries the picked place as a Serializable under K_SelectedCityKeywordObject.
        HotelStaticInfoBase picked = (HotelStaticInfoBase) shadowOf(a).getResultIntent().getSerializableExtra("K_SelectedCityKeywordObject");
        assertEquals("中西區", picked.getTitle());
    }
}
