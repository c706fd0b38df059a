/*
 * Robolectric test that passes a Locale.CHINA Address, with only a locality and a sub-locality
 * set, to BusinessController's static setter and reads the city and area back from
 * getLocationModel.
 */
package com.norvavio.h5.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Address;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A looked-up address becomes the location's province, city and district. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessControllerTest {

    @Test
    public void addressOutsideAMunicipalityKeepsCityAndDistrictApart() {
        Address address = new Address(Locale.CHINA);
        address.setLocality("Guangzhou");
        address.setSubLocality("Tianhe");
        BusinessController.setmAddress(address);
        assertEquals("Guangzhou", BusinessController.getLocationModel().getCity());
        // The sub-locality comes back as the area, separate from the city.
        assertEquals("Tianhe", BusinessController.getLocationModel().getArea());
    }
}
