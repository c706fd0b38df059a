/*
 * Shows the flight-status results for one day and lets the user step a day earlier or later, pull
 * to refresh, or open a flight's details. onCreate reads the search criteria from the intent
 * extras, turns them into a FlightStatusListRequest and sends it through requestFlightList. A
 * successful response replaces the adapter's rows and writes the request's date back into
 * searchInfo, so later day shifts and pull-refreshes start from the day last loaded.
 * Pull-to-refresh goes through ActivityRefreshHandler, which rebuilds the request from searchInfo.
 * Tapping a row runs a transition animation and then opens the detail screen, and onResume clears
 * the views that the animation left behind.
 */
package com.norvavio.activity.flightstatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavio.business.request.BaseRequest;
import com.norvavio.business.request.BusinessManagerWithVolley;
import com.norvavio.business.request.flightstatus.FlightStatusListRequest;
import com.norvavio.business.request.flightstatus.FlightStatusSearchInfo;
import com.norvavio.business.response.ErrorCodeExtend;
import com.norvavio.business.response.IResponseListener;
import com.norvavio.business.response.flightstatus.FlightStatusInfo;
import com.norvavio.business.response.flightstatus.FlightStatusListResponse;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.MetricUtil;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.business.util.WingonAnimationUtil;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.PullPushSwipeListView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import unnamed.DensityHelper;
import unnamed.InjectView;
import unnamed.ItemViewCreator;

public class FlightStatusListActivity extends FlightStatusBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, PullPushSwipeListView.OnRefreshListener {
    @InjectView(id = R.id.tv_previous)
    private TextView previousDateView;
    @InjectView(id = R.id.tv_last)
    private TextView nextDateView;
    @InjectView(id = R.id.tv_flight_date)
    private TextView flightDateView;
    @InjectView(id = R.id.flight_status_list_view)
    private PullPushSwipeListView listView;
    @InjectView(id = R.id.rl_date_header)
    private RelativeLayout dateHeaderLayout;
    @InjectView(id = R.id.tv_flight_status_tip)
    private TextView tipView;

    /**
     * Holds the rows shown in listView; requestFlightList's success callback clears and refills
     * it, and selection and list animation are toggled on it.
     */
    private ItemViewCreator<FlightStatusInfo> adapter;
    /**
     * Criteria for the day currently shown; its date changes only when a list response succeeds.
     */
    private FlightStatusSearchInfo searchInfo;
    private FlightStatusListRequest listRequest;
    /**
     * Filled by performTransitionAnimation during a row click and emptied in onResume.
     */
    private final List<View> animatingViews = new ArrayList<View>();

    private Handler refreshHandler = new ActivityRefreshHandler(this);
    /**
     * When true, the next onResume skips notifying the adapter; onResume resets it to false every
     * time.
     */
    private boolean suppressRefresh = false;

    /**
     * Fills one list row from a FlightStatusInfo: airline name and icon, flight number, status
     * text and colour, scheduled times, airport codes and a stage-dependent aircraft icon.
     */
    class FlightStatusItemViewBinder implements ItemViewCreator.ItemBinder {
        private final FlightStatusBaseActivity activity;

        private FlightStatusItemViewBinder(FlightStatusBaseActivity activity) {
            this.activity = activity;
        }

        public void fillItemView(View contentView, FlightStatusInfo item, int position) {
            ImageView airlineIconView = (ImageView) contentView.findViewById(R.id.flight_status_list_item_airline_icon);
            ImageView aircraftIconView = (ImageView) contentView.findViewById(R.id.flight_status_list_item_aircraft_icon);
            TextView airlineNameView = (TextView) contentView.findViewById(R.id.flight_status_list_item_airline_company_name);
            TextView flightNoView = (TextView) contentView.findViewById(R.id.flight_status_list_item_flight_no);
            TextView flightStatusView = (TextView) contentView.findViewById(R.id.flight_status_list_item_airline_status);
            TextView departTimeView = (TextView) contentView.findViewById(R.id.flight_status_list_item_depart_time);
            TextView departPortCodeView = (TextView) contentView.findViewById(R.id.flight_status_list_item_depart_airport_code);
            TextView arrivalTimeView = (TextView) contentView.findViewById(R.id.flight_status_list_item_arrival_time);
            TextView arrivalPortCodeView = (TextView) contentView.findViewById(R.id.flight_status_list_item_arrival_airport_code);
            // Falls back to a fixed label when the response has no airline name.
            airlineNameView.setText(item.getAirlineName() == null ? "航空公司" : item.getAirlineName());

            String flightAirlineCode = "";
            final String flightNo = item.getFlightNo();
            // The first two characters of the flight number are the airline code
            if (flightNo != null && flightNo.length() > 2) {
                // For example "CA123" gives "ca" and the drawable name "icon_airline_ca". A flight
                // number of two characters or fewer gives no code, so the icon is left as the row
                // already had it.
                flightAirlineCode = flightNo.substring(0, 2);
            }

            if (!flightAirlineCode.isEmpty()) {
                String iconId = "icon_airline_" + flightAirlineCode.toLowerCase();
                airlineIconView.setImageResource(
                        activity.getResourceId(iconId, "drawable"));
            }
            flightNoView.setText(item.getFlightNo());
            flightStatusView.setText(DensityHelper.getStatusText(activity, item));
            // Joda pattern HH:mm gives a 24-hour time such as 09:05; only the scheduled times are
            // shown, never the actual ones.
            departTimeView.setText(item.getDepartDateTimeScheduled().toString("HH:mm"));
            departPortCodeView.setText(item.getDepartPortCode());
            arrivalTimeView.setText(item.getArrivalDateTimeScheduled().toString("HH:mm"));
            arrivalPortCodeView.setText(item.getArrivalPortCode());
            // Both the status colour and the aircraft icon name come from the stage status, so the
            // two always match for a row.
            int stageColorResId = DensityHelper.getStatusColorResId(item.getStageStatus());
            flightStatusView.setTextColor(activity.getResources().getColorStateList(stageColorResId));
            String statusAircraftIcon = DensityHelper.getAircraftIconName(item.getStageStatus());
            aircraftIconView.setImageResource(
                    activity.getResourceId(
                            "icon_flight_aircraft_" + statusAircraftIcon, "drawable"));
        }

        @Override
        public void bindDataToView(View view, Object data, int position) {
            fillItemView(view, (FlightStatusInfo) data, position);
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.view_flight_status_list_item, null);
        }
    }

    /**
     * Returns a new criteria object with every search field copied and the date moved by one day,
     * leaving the passed-in object unchanged. For example, a date of the 10th becomes the 9th when
     * shifting earlier and the 11th when shifting later.
     */
    private FlightStatusSearchInfo shiftSearchDate(boolean isShiftEarlier, FlightStatusSearchInfo searchInfo) {
        FlightStatusSearchInfo shiftedSearchInfo = new FlightStatusSearchInfo();
        shiftedSearchInfo.setSearchType(searchInfo.getSearchType());
        shiftedSearchInfo.setFlightNo(searchInfo.getFlightNo());
        if (isShiftEarlier) {
            shiftedSearchInfo.setFlightDate(searchInfo.getFlightDate().minusDays(1));
        } else {
            shiftedSearchInfo.setFlightDate(searchInfo.getFlightDate().plusDays(1));
        }
        shiftedSearchInfo.setDepartCityName(searchInfo.getDepartCityName());
        shiftedSearchInfo.setDepartPortCode(searchInfo.getDepartPortCode());
        shiftedSearchInfo.setArrivalCityName(searchInfo.getArrivalCityName());
        shiftedSearchInfo.setArrivalPortCode(searchInfo.getArrivalPortCode());
        return shiftedSearchInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The refresh handler is the only Handler this activity posts to, and it is handed to
        // Helper after the base teardown.
        Helper.removeHandlerCallbacks(refreshHandler);
    }

    private String buildTitle(FlightStatusSearchInfo searchInfo) {
        String result;
        // Type 1 titles the screen with the flight number in upper case, so "ca123" becomes
        // "CA123", and a null number gives an empty title. Any other type shows the two city names
        // joined by a dash.
        if (searchInfo.getSearchType() == 1) {
            String flightNo = searchInfo.getFlightNo();
            if (flightNo == null || flightNo.isEmpty()) {
                flightNo = "";
            }
            result = flightNo.toUpperCase();
        } else {
            result = searchInfo.getDepartCityName() + " ─ " + searchInfo.getArrivalCityName();
        }
        return result;
    }

    private String formatDate(DateTime dt) {
        // The pattern comes from a string resource; a null date gives an empty string.
        return dt != null ? dt.toString(getString(R.string.date_format_mdw)) : "";
    }

    /**
     * Stores the request as the latest one so onRetry can resend it. Both day buttons stay
     * disabled until a callback arrives, so a second day shift can't start while one is in flight.
     * showLoading is false only for pull-to-refresh, where the list's own indicator is shown.
     */
    private void requestFlightList(FlightStatusListRequest listRequest, boolean showLoading) {
        this.listRequest = listRequest;
        previousDateView.setEnabled(false);
        nextDateView.setEnabled(false);
        listView.smoothScrollToPosition(0);
        if (showLoading) {
            showLoading();
        }
        // Captured before sending so both callbacks report the call's duration, with status 0 for
        // failure and 1 for success.
        final long startTime = System.currentTimeMillis();
        listRequest.setResponseHandler(new IResponseListener<FlightStatusListResponse>() {
            @Override
            public void onFail(BaseRequest<FlightStatusListResponse> request, FlightStatusListResponse response, ErrorCodeExtend error) {
                MetricUtil.pushMetricData("App_Service_Call", startTime,
                        "type", "FlightStatus.requestFlightStatusList",
                        "status", "0");
                previousDateView.setEnabled(true);
                nextDateView.setEnabled(true);

                // Error code 1000 shows a no-result message worded for an airport search; any
                // other error shows the error view. In both cases the rows already in the adapter
                // stay, and searchInfo keeps its old date.
                if (error.getErrorCode() == 1000) {
                    showMessage(getString(R.string.flight_status_search_no_result,
                            getString(R.string.flight_status_search_type_airport)));

                } else {
                    showError();
                }
                if (listView != null) {
                    listView.setLoadMoreEnabled(false);
                }
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onSuccess(BaseRequest<FlightStatusListResponse> request, FlightStatusListResponse response) {
                MetricUtil.pushMetricData("App_Service_Call", startTime,
                        "type", "FlightStatus.requestFlightStatusList",
                        "status", "1");
                listView.stopRefresh();
                listView.stopLoadMore();
                if (listView != null) {
                    listView.setLoadMoreEnabled(false);
                }

                // The rows are cleared before the list is checked, so an empty or null list leaves
                // no stale rows under the empty view.
                adapter.clear();
                // Taking the date from the request rather than the response ties searchInfo to the
                // day that was asked for. If the shown day is the 10th, "previous" asks for the
                // 9th. searchInfo becomes the 9th only on success; after a failure, pressing
                // "previous" again asks for the 9th once more.
                searchInfo.setFlightDate(((FlightStatusListRequest) request).getFlightDate());
                List<FlightStatusInfo> infos = response.getFlightStateList();
                if (infos != null && infos.size() > 0) {
                    adapter.addAll(infos);
                    adapter.notifyDataSetChanged();
                    showContent();
                } else {
                    adapter.notifyDataSetChanged();
                    showEmpty();
                }

                previousDateView.setEnabled(true);
                nextDateView.setEnabled(true);
            }
        });
        BusinessManagerWithVolley.instance().request(listRequest);
    }

    /**
     * Returns null for null criteria. Search type 1 uses the flight-number path and every other
     * type uses the city-pair path; all four fields are copied whatever the type.
     */
    private FlightStatusListRequest buildListRequest(FlightStatusSearchInfo searchCriteria) {
        if (searchCriteria == null) {
            return null;
        }
        FlightStatusListRequest request;
        if (searchCriteria.getSearchType() == 1) {
            request = new FlightStatusListRequest("/GaSearchFlightVariInfoByFlightNO");
        } else {
            request = new FlightStatusListRequest("/GaSearchFlightVariInfoByCityPair");
        }
        request.setDepartPortCode(searchCriteria.getDepartPortCode());
        request.setArrivalPortCode(searchCriteria.getArrivalPortCode());
        request.setFlightDate(searchCriteria.getFlightDate());
        request.setFlightNo(searchCriteria.getFlightNo());
        return request;
    }

    /**
     * Clears the selected row and re-enables animation, then queues message 0. The handler sends
     * the request without the loading overlay.
     */
    @Override
    public void onRefreshStart() {
        adapter.setSelectedIndex(-1);
        adapter.enableListAnimation();
        refreshHandler.sendEmptyMessage(0);
    }

    @Override
    public void onRefreshComplete() {
        // Stops both the refresh and the load-more indicators.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_previous: {
                FlightStatusSearchInfo shiftedInfo = shiftSearchDate(true, searchInfo);
                flightDateView.setText(formatDate(shiftedInfo.getFlightDate()));
                requestFlightList(buildListRequest(shiftedInfo), true);
                // requestFlightList has already disabled both buttons; they are re-enabled when
                // the response arrives.
                previousDateView.setEnabled(false);
                adapter.enableListAnimation();
                break;
            }
            case R.id.tv_last: {
                FlightStatusSearchInfo shiftedInfo = shiftSearchDate(false, searchInfo);
                flightDateView.setText(formatDate(shiftedInfo.getFlightDate()));
                requestFlightList(buildListRequest(shiftedInfo), true);
                nextDateView.setEnabled(false);
                adapter.enableListAnimation();
                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvitity_flight_status_list);
        // The binder receives the activity so it can look up drawables and colours for each row.
        adapter = new ItemViewCreator<FlightStatusInfo>(this, new FlightStatusItemViewBinder(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        // Any touch stops the list animation. Returning false leaves the event unconsumed, so
        // scrolling and clicks still reach the list.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                adapter.disableListAnimation();
                return false;
            }
        });

        // The criteria must come from this extra; the title and date lines below use it directly.
        searchInfo = getSerializableExtra2("K_KeyFlightStatusSearchRequest", FlightStatusSearchInfo.class);
        // listRequest holds the latest request sent. onRetry resends it, so a retry asks for the
        // day that was last requested.
        listRequest = buildListRequest(searchInfo);
        // The title is built once from the first criteria and does not change when the user shifts
        // days.
        setTitle(buildTitle(searchInfo));

        previousDateView.setOnClickListener(this);
        nextDateView.setOnClickListener(this);
        flightDateView.setText(formatDate(searchInfo.getFlightDate()));

        requestFlightList(listRequest, true);

        TagManagerUtil.pushScreenNameEvent("OpenScreen", "FlightStatusList_Screen",
                "FlightStatus");
        UBTUtil.pushUBTPageData("FlightStatusList_Screen", "航班动态列表", "app-home");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
        // The detail screen opens only in onAnimationEnd, after the 300 ms transition, and the
        // animated views are collected in animatingViews for onResume to reset.
        WingonAnimationUtil.performTransitionAnimation(listView, dateHeaderLayout,
                tipView, pos, 300, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The list position includes the header row
                        final int itemPos = pos - 1;
                        // For example, tapping list position 1 opens item 0, while position 0 (the
                        // header) or a position past the adapter's end opens nothing.
                        if (itemPos >= 0 && adapter != null && itemPos < adapter.getCount()
                                && adapter.getItem(itemPos) != null) {
                            adapter.setSelectedIndex(itemPos);
                            Intent intent = new Intent();
                            // Uses the application instance as the intent's context, and passes
                            // the selected FlightStatusInfo as a Serializable extra.
                            intent.setClass(WingonApplication.getInstance(), FlightsStatusDetailActivity.class);
                            intent.putExtra("K_Content",
                                    (Serializable) adapter.getItem(itemPos));
                            startActivity(intent);
                            // No enter animation and a fade-out exit, matching the transition in
                            // onResume.
                            overridePendingTransition(0, R.anim.fade_out);
                        }
                    }
                }, animatingViews, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes any animation the row transition left on views, so the list looks normal again
        // on return from the detail screen.
        for (View view : animatingViews) {
            if (view != null) {
                view.clearAnimation();
            }
        }
        animatingViews.clear();
        if (!suppressRefresh) {
            adapter.notifyDataSetChanged();
        }
        suppressRefresh = false;
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onRetry() {
        // Shows the loading overlay, unlike the pull-to-refresh path.
        requestFlightList(listRequest, true);
    }

    /**
     * Static, with only a weak reference to the activity, so a queued refresh message does not
     * keep a destroyed activity in memory.
     */
    static class ActivityRefreshHandler extends Handler {
        WeakReference<FlightStatusListActivity> activityRef;

        ActivityRefreshHandler(FlightStatusListActivity activity) {
            activityRef = new WeakReference<FlightStatusListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FlightStatusListActivity activity = activityRef.get();
            // Refreshes only once a request exists. It rebuilds from searchInfo rather than
            // reusing listRequest, so a refresh reloads the day last loaded successfully.
            if (activity.listRequest != null) {
                activity.requestFlightList(activity.buildListRequest(activity.searchInfo), false);
            }
        }
    }
}
