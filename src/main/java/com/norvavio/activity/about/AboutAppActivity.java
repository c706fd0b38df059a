/*
 * Builds the about screen in code, with no layout file. The screen is a vertical, horizontally
 * centred column that holds the app's manifest label and a "Version" line whose value comes from
 * AppPrefixUtils.
 */
package com.norvavio.activity.about;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.activity.BaseActivity;

import unnamed.AppPrefixUtils;

/** The "about" page of the settings: the app's name and installed version. */
public class AboutAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gaps are given in dp and scaled by the display density: on a density-3 screen the 48 dp
        // top gap becomes 144 px and the 8 dp gap becomes 24 px.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(0, (int) (48 * density), 0, 0);

        ApplicationInfo info = getApplicationInfo();
        TextView name = new TextView(this);
        name.setText(info.loadLabel(getPackageManager()));
        // With a single argument, setTextSize takes sp, so sizes 20 and 14 follow the user's font
        // scale.
        name.setTextSize(20);
        name.setGravity(Gravity.CENTER);
        root.addView(name);

        TextView version = new TextView(this);
        version.setText("Version " + AppPrefixUtils.getAppVersionName(this));
        version.setTextSize(14);
        version.setGravity(Gravity.CENTER);
        version.setPadding(0, (int) (8 * density), 0, 0);
        root.addView(version);

        setContentView(root);
    }
}
