package com.norvavio.activity.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.norvavio.activity.hotel.HotelIndexActivity;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.request.VolleyController;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CityManager;

/** The hotel index's map search opens the map list, which asks for the city's hotels and opens the filter screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class HotelListMapActivityTest {

    @Test
    public void mapSearchAsksForTheHotelsAndOpensTheFilter() {
        CityManager.getInstance().setCity(null);
        CityManager.getInstance().addHotCity(new HotelHotCityInfo(false, 1, "上海", "Shanghai", "China", 1));
        HotelIndexActivity index = Robolectric.buildActivity(HotelIndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        index.findViewById(R.id.iv_map_search).performClick();
        Intent map = shadowOf(index).getNextStartedActivity();
        while (map != null && !HotelListMapActivity.class.getName().equals(map.getComponent().getClassName())) {
            map = shadowOf(index).getNextStartedActivity();
        }

        List<String> queued = new ArrayList<>();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.add(request.getUrl());
        };
        RequestQueue queue = VolleyController.getInstance().getRequestQueue();
        queue.addRequestEventListener(listener);
        HotelListMapActivity a = Robolectric.buildActivity(HotelListMapActivity.class, map).setup().get();
        queue.removeRequestEventListener(listener);
        assertTrue(queued.toString(), queued.stream().anyMatch(url -> url.endsWith("api/Hotel/Search/List")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.ll_hotel_filter).performClick();
        assertEquals(HotelFilterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
