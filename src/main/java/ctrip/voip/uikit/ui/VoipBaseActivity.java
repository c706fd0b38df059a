/*
 * Sets the window's layout direction as the activity is created: right-to-left when
 * FloatPermissionChecker.isDimBackground returns true, otherwise left-to-right.
 */
package ctrip.voip.uikit.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import unnamed.FloatPermissionChecker;

public class VoipBaseActivity extends FragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (FloatPermissionChecker.isDimBackground()) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // The direction is applied before super.onCreate, so it is already in place when the base
        // setup runs.
        super.onCreate(savedInstanceState);
    }
}
