/*
 * On each resume, shows the UBT environment, the app id and every stored setting as "key: value"
 * lines in a scrollable, selectable text view built in code.
 */
package com.ctrip.ubt.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobilev2.store.DBManager;

import java.util.Map;
import java.util.TreeMap;

/** The Config tab of the UBT debug screen: the environment and the UBT settings, sorted by key. */
public class ConfigFragment extends Fragment {
    private TextView configView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        configView = new TextView(inflater.getContext());
        configView.setTextIsSelectable(true);
        scrollView.addView(configView);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text is rebuilt on every resume, so settings changed while the tab was hidden show
        // up.
        StringBuilder sb = new StringBuilder();
        sb.append("environment: ").append(UBTInitiator.getInstance().getEnvironment()).append('\n');
        sb.append("appid: ").append(UBTInitiator.getInstance().getMcdConfigAPPID()).append('\n');
        // Copying into a TreeMap sorts the lines by key; for example, keys b and a print as a then
        // b. A null key in the returned map would make this copy throw NullPointerException.
        Map<String, String> config = new TreeMap<>(DBManager.getAllConfig());
        for (Map.Entry<String, String> entry : config.entrySet()) {
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        configView.setText(sb.toString());
    }
}
