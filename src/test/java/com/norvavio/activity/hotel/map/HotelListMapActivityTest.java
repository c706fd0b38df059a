package com.norvavio.activity.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;
import com.norvavio.activity.hotel.HotelIndexActivity;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.request.VolleyController;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CityManager;

/** The hotel index's map search opens the map list, which asks for the city's hotels, shows a tapped hotel's card and opens the filter screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class HotelListMapActivityTest {

    @Test
    public void mapSearchAsksForTheHotelsAndOpensTheFilter() {
        List<String> queued = new ArrayList<>();
        HotelListMapActivity a = openMap((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.add(request.getUrl());
        });
        assertTrue(queued.toString(), queued.stream().anyMatch(url -> url.endsWith("api/Hotel/Search/List")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.ll_hotel_filter).performClick();
        assertEquals(HotelFilterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list's answer (held here, as the host would send it) puts a marker per hotel; tapping one shows its card with its star picture. */
    @Test
    @SuppressWarnings("unchecked")
    public void tappedHotelShowsItsStars() throws Exception {
        List<Response.Listener<JSONObject>> answers = new ArrayList<>();
        HotelListMapActivity a = openMap((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("api/Hotel/Search/List")) {
                try {
                    Field listener = JsonRequest.class.getDeclaredField("mListener");
                    listener.setAccessible(true);
                    answers.add((Response.Listener<JSONObject>) listener.get(request));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                request.cancel();
            }
        });
        answers.get(0).onResponse(new JSONObject("{\"data\":{\"RecordCount\":1,\"HotelInfoList\":[{\"HotelName\":\"和平飯店\",\"IsCanReserve\":true,"
                + "\"IsLicenseStar\":true,\"StarType\":4,\"MapInfoList\":[{\"latitude\":31.23,\"longitude\":121.47,\"mapType\":2}]}]}}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MapView map = (MapView) ((ViewGroup) a.findViewById(R.id.mapContainer)).getChildAt(0);
        a.onMarkerClick(map.getMap().getMapScreenMarkers().get(0));

        assertEquals("和平飯店", ((TextView) a.findViewById(R.id.tv_map_hotel_name)).getText().toString());
        assertNotNull(((ImageView) a.findViewById(R.id.iv_map_hotel_star)).getDrawable());
    }

    private static HotelListMapActivity openMap(RequestQueue.RequestEventListener listener) {
        CityManager.getInstance().setCity(null);
        CityManager.getInstance().addHotCity(new HotelHotCityInfo(false, 1, "上海", "Shanghai", "China", 1));
        HotelIndexActivity index = Robolectric.buildActivity(HotelIndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        index.findViewById(R.id.iv_map_search).performClick();
        Intent map = shadowOf(index).getNextStartedActivity();
        while (map != null && !HotelListMapActivity.class.getName().equals(map.getComponent().getClassName())) {
            map = shadowOf(index).getNextStartedActivity();
        }
        RequestQueue queue = VolleyController.getInstance().getRequestQueue();
        queue.addRequestEventListener(listener);
        HotelListMapActivity a = Robolectric.buildActivity(HotelListMapActivity.class, map).setup().get();
        queue.removeRequestEventListener(listener);
        return a;
    }
}
