/*
 * Robolectric tests that open the hotel city search with the extras from openCitySearch and then
 * pick a city from the history row or the hot list, cancel, or type two keywords in turn. A pick
 * is read back from the activity's result intent under K_SelectedCityKeywordObject. The keyword
 * test replaces the private reqQueue of the VolleyController singleton with a queue that has a
 * fake network and a delivery that only records responses. That way the test decides when each
 * answer reaches the screen, and it puts the app's own queue back at the end.
 */
package com.norvavio.activity.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.norvavio.business.hotel.HotelCityKeywordDataSource;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.request.VolleyController;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.CityManager;

/** The hotel destination search, opened as the hotel index opens it, hands back a city picked again from its history; its cancel closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class CityKeywordSearchActivityTest {

    @Test
    public void historyCityIsHandedBack() {
        // Adds a city with ID 2 to the CityManager singleton before the search opens, so the first
        // child of the history row is this entry.
        CityManager.getInstance().addEntry(new HotelHotCityInfo(false, 2, "台北", "Taipei", "Taiwan", 2));
        CityKeywordSearchActivity a = openCitySearch();

        TextView taipei = (TextView) ((LinearLayout) a.findViewById(R.id.ll_history_city_item)).getChildAt(0);
        assertEquals("台北", taipei.getText().toString());
        taipei.performClick();
        // Runs any work the click posted to the main looper before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        HotelHotCityInfo picked = (HotelHotCityInfo) shadowOf(a).getResultIntent().getSerializableExtra("K_SelectedCityKeywordObject");
        assertEquals(2, picked.getCityID());
    }

    /** The start fills the domestic and overseas hot cities from the shipped list; a tapped one is handed back. */
    @Test
    public void hotCityIsHandedBack() {
        CityKeywordSearchActivity a = openCitySearch();
        View tokyo = findText(a.findViewById(R.id.ll_hot_content), "東京");
        // findText skips hidden TextViews, so both names must actually be visible in the hot area,
        // not just present in it.
        assertTrue(findText(a.findViewById(R.id.ll_hot_content), "北京") != null && tokyo != null);
        tokyo.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(a.isFinishing());
        HotelHotCityInfo picked = (HotelHotCityInfo) shadowOf(a).getResultIntent().getSerializableExtra("K_SelectedCityKeywordObject");
        // 228 is the ID held for 東京, the same ID the fake server below returns for that keyword.
        assertEquals(228, picked.getCityID());
    }

    /** The answer for a keyword that comes after a newer keyword was typed is dropped; the newer keyword's answer shows. */
    @Test
    public void answerForAReplacedKeywordIsDropped() throws Exception {
        CityKeywordSearchActivity a = openCitySearch();
        // A CopyOnWriteArrayList, because the delivery adds from Volley's network thread while the
        // test thread reads the size.
        List<Runnable> answers = new CopyOnWriteArrayList<>();
        // The fake network answers a body containing 東京 with one Dest entry (CityID 228) and any
        // other body with empty data. The pool size of 1 serves requests one at a time.
        // ExecutorDelivery hands each parsed response to answers::add instead of running it, so
        // nothing reaches the activity until the test calls run().
        RequestQueue queue = new RequestQueue(new NoCache(), request -> new NetworkResponse(
                (new String(request.getBody(), StandardCharsets.UTF_8).contains("東京")
                        ? "{\"data\":{\"Dest\":[{\"CityID\":228,\"CityName\":\"東京\"}]}}" : "{\"data\":{}}")
                        .getBytes(StandardCharsets.UTF_8)), 1, new ExecutorDelivery(answers::add));
        queue.start();
        // reqQueue is private, so reflection swaps it on the shared instance; appQueue keeps the
        // app's own queue for restoring afterwards.
        Field field = VolleyController.class.getDeclaredField("reqQueue");
        field.setAccessible(true);
        Object appQueue = field.get(VolleyController.getInstance());
        field.set(VolleyController.getInstance(), queue);

        EditText keyword = a.findViewById(R.id.et_keyword);
        keyword.requestFocus();
        keyword.setText("東京");
        // Polls up to 500 times at 30 ms, about 15 s in all, for the first response to be
        // recorded. Each turn idles the main looper so that posted or delayed work that sends the
        // request can run.
        for (int i = 0; i < 500 && answers.size() < 1; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second keyword is typed before the first answer is delivered, so the 東京 answer now
        // arrives for a keyword that has been replaced.
        keyword.setText("大阪");
        answers.get(0).run();
        // The stale answer carried a city, yet slv_content stays GONE.
        assertEquals(View.GONE, a.findViewById(R.id.slv_content).getVisibility());

        for (int i = 0; i < 500 && answers.size() < 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second recorded response belongs to 大阪, which the fake network answers with empty
        // data.
        answers.get(1).run();
        queue.stop();
        // Restores the app's queue on the singleton for the tests that run after this one in the
        // same process.
        field.set(VolleyController.getInstance(), appQueue);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_search).getVisibility());
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the given string. A
     * hidden TextView is skipped, but a hidden ViewGroup is still searched; returns null when
     * nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cancelClosesTheSearch() {
        CityKeywordSearchActivity a = openCitySearch();
        a.findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    private static CityKeywordSearchActivity openCitySearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityKeywordSearchActivity.class);
        // The data source, the false K_Flag and the lastInput of 香港 are passed as the hotel index
        // passes them; the test gives no meaning to the 1.
        intent.putExtra("K_KeyCityKeywordDataSource", new HotelCityKeywordDataSource(1));
        intent.putExtra("K_Flag", false);
        intent.putExtra("lastInput", "香港");
        CityKeywordSearchActivity a = Robolectric.buildActivity(CityKeywordSearchActivity.class, intent).setup().get();
        // Drains the main looper so that work posted during start has run before a test looks at
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }
}
