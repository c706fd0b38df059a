/*
 * Opens the flight-status main screen by hosting FlightStatusMainFragment in search mode, titled
 * with the flight-status menu name.
 */
package com.norvavio.activity.flightstatus;

import android.os.Bundle;

import com.norvavio.m.R;

import unnamed.FlightStatusMainFragment;

/**
 * 此Activity用来包含FlightStatusMainFragment。
 */
public class FlightStatusSearchAndMyActivity extends FlightStatusBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_status_main);
        setTitle(getString(R.string.flight_status_menu_name));
        // Adds the fragment only on first creation; after a recreation the fragment manager
        // restores the existing fragment, so no duplicate is added.
        if (savedInstanceState == null) {
            FlightStatusMainFragment contentFragment = new FlightStatusMainFragment();

            // Search mode is set before the transaction is committed.
            contentFragment.enableSearchMode();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flight_status_main_fragment_container, contentFragment).commit();
        }
    }

}
