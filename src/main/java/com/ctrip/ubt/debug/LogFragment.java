/*
 * Shows the in-memory UBT debug log, one entry per line in list order, in a scrollable, selectable
 * text view built in code, refreshed on each resume.
 */
package com.ctrip.ubt.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ctrip.ubt.mobile.util.Debug;

import java.util.List;

/** The Log tab of the UBT debug screen: the in-memory UBT debug log, newest last. */
public class LogFragment extends Fragment {
    private TextView logView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        logView = new TextView(inflater.getContext());
        logView.setTextIsSelectable(true);
        scrollView.addView(logView);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is read again on every resume and the whole text is rebuilt rather than
        // appended, so the view matches the list as it is now.
        List<String> lines = Debug.getInstance().getLogs();
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        logView.setText(sb.toString());
    }
}
