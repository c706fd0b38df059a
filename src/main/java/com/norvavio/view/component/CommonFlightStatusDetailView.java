package com.norvavio.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvavio.business.response.flightstatus.FlightStatusInfo;
import com.norvavio.view.common.CommonFlightAirportView;
import com.norvavio.view.common.FlightStatusView;

/**
 * The body of the flight status detail screen: the status header (FlightStatusView) above the
 * departure and arrival airport blocks, in a scroll view that a pull-down asks to refresh.
 */
public class CommonFlightStatusDetailView extends SwipeRefreshLayout {

    /** Asked when the user pulls the detail down to refresh it. */
    public interface OnRefreshRequestListener {
        void onRefreshRequest();
    }

    private final FlightStatusView statusView;
    private final CommonFlightAirportView departView;
    private final CommonFlightAirportView arrivalView;

    public CommonFlightStatusDetailView(Context context) {
        this(context, null);
    }

    public CommonFlightStatusDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SwipeRefreshLayout takes one child and starts a pull only when that child cannot scroll
        // further up. So the scroll view is its child, and a pull begins only at the top of the
        // content.
        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        statusView = new FlightStatusView(context, null);
        departView = new CommonFlightAirportView(context);
        arrivalView = new CommonFlightAirportView(context);
        // Children stack top to bottom in this order: status header, departure, arrival.
        content.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(departView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(arrivalView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the given status (when there is one with its stage, which the status header needs;
     * without the progress animation) and hands pull-downs to the listener.
     */
    public void setup(FlightStatusInfo info, final OnRefreshRequestListener listener) {
        // Each call replaces the previous listener. With a null listener a pull still shows the
        // spinner, but nothing is told.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefreshRequest();
                }
            }
        });
        if (info != null && info.getStageStatus() != null) {
            updateFlightStatus(info, false);
        }
    }

    /** Shows or hides the refresh spinner. */
    public void setRefreshStatus(boolean refreshing) {
        setRefreshing(refreshing);
    }

    /** Binds the status header and both airports; showProgress animates the flight's progress. */
    public void updateFlightStatus(FlightStatusInfo info, boolean showProgress) {
        statusView.setContent(info, showProgress);
        // The flag picks the side: true binds the departure airport and false the arrival airport,
        // both from the same info.
        departView.bind(true, info);
        arrivalView.bind(false, info);
    }
}
