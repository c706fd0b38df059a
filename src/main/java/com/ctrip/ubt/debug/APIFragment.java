/*
 * On each resume, shows the agent's current page and the stored-message statistics from DBManager
 * in a scrollable, selectable text view built in code.
 */
package com.ctrip.ubt.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobilev2.store.DBManager;

/** The API tab of the UBT debug screen: the agent's current page and the counts of stored messages. */
public class APIFragment extends Fragment {
    /**
     * Set in onCreateView, which the fragment lifecycle runs before onResume, so it is non-null
     * when onResume writes to it.
     */
    private TextView statusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        statusView = new TextView(inflater.getContext());
        statusView.setTextIsSelectable(true);
        scrollView.addView(statusView);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text is rebuilt on every resume, so returning to the tab shows fresh values.
        StringBuilder sb = new StringBuilder();
        sb.append("current page: ").append(UBTMobileAgent.getInstance().getCurrentPage()).append('\n');
        sb.append("stored messages: ").append(DBManager.getInDBMessageStatisticsForDev());
        statusView.setText(sb.toString());
    }
}
