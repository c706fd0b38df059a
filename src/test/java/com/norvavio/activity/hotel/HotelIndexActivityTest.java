package com.norvavio.activity.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CityManager;
import unnamed.ConfigPreferences;

/** The hotel index searches the city chosen last: the search opens the hotel list page for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class HotelIndexActivityTest {

    /**
     * With Taipei (id 2) as the only city known, the search button opens H5Container on the list
     * page for that city.
     */
    @Test
    public void searchOpensTheListOfTheChosenCity() {
        CityManager.getInstance().setCity(null); // a new run: no city searched in yet (earlier tests share the singleton)
        CityManager.getInstance().addHotCity(new HotelHotCityInfo(false, 2, "台北", "Taipei", "Taiwan", 2));
        HotelIndexActivity a = Robolectric.buildActivity(HotelIndexActivity.class).setup().get();
        // Runs the work that the index posts or delays at its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // pages the index opened by itself at start are not the search's
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
        a.findViewById(R.id.tv_hotel_search).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(H5Container.class.getName(), next.getComponent().getClassName());
        // The extra key contains a space, as the index writes it.
        String page = next.getStringExtra("load url");
        assertTrue(page, page.contains("#/list?CityID=2&CityName=台北"));
        assertTrue(page, page.contains("IsOversea=1"));
    }

    /**
     * Hiding the coupon ad must leave the search button shown and the destination row laid out
     * with a height.
     */
    @Test
    public void noCouponHidesOnlyTheCoupon() {
        HotelIndexActivity a = Robolectric.buildActivity(HotelIndexActivity.class).setup().get();
        a.hideCouponAds();
        assertFalse(a.findViewById(R.id.iv_couponAds).isShown());
        assertTrue(a.findViewById(R.id.tv_hotel_search).isShown());
        assertTrue(a.findViewById(R.id.rl_destination).getHeight() > 0);
    }

    /** The coupon ad, tapped before login, opens the register dialog; its login tab swaps the form and the button. */
    @Test
    public void couponAdOpensRegisterThenLogin() {
        // Without a token the app counts as logged out, so tapping the ad opens the register
        // dialog instead of the coupon.
        ConfigPreferences.putString("crmUserToken", null);
        HotelIndexActivity a = Robolectric.buildActivity(HotelIndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps within 500 ms of the start are dropped
        a.findViewById(R.id.iv_couponAds).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.findViewById(R.id.ll_register).isShown());
        ((ViewGroup) d.findViewById(R.id.sv_register_login)).getChildAt(1).performClick();
        assertTrue(d.findViewById(R.id.ll_login).isShown());
        assertFalse(d.findViewById(R.id.ll_register).isShown());
        // After the switch, the coupon line shows the login text.
        assertEquals(a.getString(R.string.login_coupon_text), ((TextView) d.findViewById(R.id.tv_register_login_coupon)).getText().toString());
    }
}
