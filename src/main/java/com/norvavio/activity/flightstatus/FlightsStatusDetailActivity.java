/*
 * Shows the live status of one flight and lets the user follow or unfollow it. onCreate reads
 * flightStatusInfo, so the "K_Content" extra loaded in onInitialize must be set before that point.
 * Every refresh trigger sends message 0 to RefreshHandler, which disables the buttons and calls
 * requestFlightStatus; the reply is narrowed by findMatchingStatus to one leg, which then replaces
 * flightStatusInfo and sets following and the bottom bar. Follow clicks run onFollowClick, which
 * checks the reminder setting, then followFlight; a successful reply calls
 * requestMyFlightStatusList to update the shared WingonApplication.followedFlightCount and show a
 * tip.
 */
package com.norvavio.activity.flightstatus;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavio.activity.setting.MessageSettingActivity;
import com.norvavio.business.request.BaseRequest;
import com.norvavio.business.request.BusinessManagerWithVolley;
import com.norvavio.business.request.flightstatus.FlightStatusFollowRequest;
import com.norvavio.business.request.flightstatus.FlightStatusListQueryRequest;
import com.norvavio.business.request.flightstatus.MyFlightStatusListRequest;
import com.norvavio.business.response.ConstantKeys;
import com.norvavio.business.response.ErrorCodeExtend;
import com.norvavio.business.response.IResponse;
import com.norvavio.business.response.IResponseListener;
import com.norvavio.business.response.flightstatus.FlightStatusFollowResponse;
import com.norvavio.business.response.flightstatus.FlightStatusInfo;
import com.norvavio.business.response.flightstatus.FlightStatusListResponse;
import com.norvavio.business.response.flightstatus.MyFlightStatusListResponse;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.MetricUtil;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;
import com.norvavio.m.Splash;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.CommonFlightStatusDetailView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import unnamed.CommonAlertDialog;
import unnamed.DensityUtil;
import unnamed.InjectView;
import unnamed.ServerConfig;

/**
 * The fields below are shared state: the network callbacks, the click listeners and RefreshHandler
 * all read and write them.
 */
public class FlightsStatusDetailActivity extends FlightStatusBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @InjectView(id = R.id.tv_refresh_button)
    private TextView refreshButton;

    @InjectView(id = R.id.tv_follow_button)
    private TextView followButton;

    @InjectView(id = R.id.flight_status_detail_view)
    private CommonFlightStatusDetailView detailView;

    @InjectView(id = R.id.ll_pro_order_flight)
    private RelativeLayout proOrderLayout;

    @InjectView(id = R.id.layout_bottom_bar)
    private LinearLayout bottomBar;

    /**
     * Holds the flight being shown and supplies the query and follow parameters. Each successful
     * query replaces it with the matched entry.
     */
    private FlightStatusInfo flightStatusInfo;
    /**
     * Drives the follow button label and decides whether followFlight follows or unfollows. It is
     * true whenever the stored server id is nonzero.
     */
    private boolean following = false;
    /**
     * Filled from the parsed status id string or from the follow reply. A value of 0 means the
     * flight is not followed.
     */
    private int flightStatusId = 0;
    /**
     * Every refresh path funnels into this handler by sending message 0.
     */
    private Handler refreshHandler = new RefreshHandler(this);

    /**
     * Returns the first entry whose departure and arrival codes both match, ignoring case; a null
     * or empty code matches any airport. For example, dep "HKG", arr null and the list [TPE→HKG,
     * HKG→NRT] gives HKG→NRT. A null list or no match returns null.
     */
    private FlightStatusInfo findMatchingStatus(List<FlightStatusInfo> statusList, String depCode, String arrCode) {
        if (statusList != null) {
            for (FlightStatusInfo info : statusList) {
                String depAirport = info.getDepartPortCode();
                String arrAirport = info.getArrivalPortCode();
                if (((depCode ==null || depCode.isEmpty()) || depCode.equalsIgnoreCase(depAirport)) &&
                        (arrCode == null || arrCode.isEmpty() || arrCode.equalsIgnoreCase(arrAirport))) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * With refresh true the whole screen shows loading and then the empty or error state if no leg
     * is found. With refresh false, the path RefreshHandler uses, the current content stays, and
     * only the detail view's refresh indicator stops and a tip appears.
     */
    private void requestFlightStatus(final String flightNo, DateTime flightDate, final String depAirport,
                                     final String arrAirport, final boolean refresh) {

        setTitle(flightNo);

        if (refresh) {
            showLoading();
        }

        FlightStatusListQueryRequest request = new FlightStatusListQueryRequest("/GaSearchFlightVariInfoByFlightNO");
        request.setFlightNo(flightNo);
        request.setFlightDate(flightDate);
        request.setDepartPortCode(depAirport);
        request.setArrivalPortCode(arrAirport);

        // Start time for the elapsed time reported in the success and failure metrics.
        final long startTime = System.currentTimeMillis();

        request.setResponseHandler(new IResponseListener() {
            public void handleSuccess(BaseRequest request, FlightStatusListResponse response) {
                MetricUtil.pushMetricData("App_Service_Call", startTime, "type", "FlightStatus.requestFlightStatusDetail", "status", "1");

                ArrayList<FlightStatusInfo> flightStatusList = response.getFlightStateList();

                detailView.setRefreshStatus(false);

                // The reply can list several legs for one flight number, so the requested airports
                // pick one.
                FlightStatusInfo matchedStatus = findMatchingStatus(flightStatusList, depAirport, arrAirport);

                if(matchedStatus != null){
                    flightStatusInfo = matchedStatus;
                    setTitle(flightNo);

                    showContent();
                    // An empty id leaves flightStatusId and following unchanged. The string "0"
                    // clears following, and "1234" gives flightStatusId 1234 with following true.
                    String statusIdTmp = flightStatusInfo.getFlightStatusId();
                    if (statusIdTmp != null && !statusIdTmp.isEmpty()) {
                        flightStatusId = Integer.parseInt(flightStatusInfo.getFlightStatusId());
                        following = flightStatusId != 0;
                    }
                    ConstantKeys.StageStatus status = flightStatusInfo.getStageStatus();
                    // Cancelled or arrived flights hide the bar holding the refresh and follow
                    // buttons.
                    if (ConstantKeys.StageStatus.Cancel.equal(status) || ConstantKeys.StageStatus.Arrive.equal(status)) {
                        bottomBar.setVisibility(View.GONE);
                    } else {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                    // Re-enables the buttons that RefreshHandler disabled before the request.
                    updateFollowButtons(true, following);
                    detailView.updateFlightStatus(flightStatusInfo, true);
                } else {
                    if (refresh) {
                        showEmpty();
                    } else {
                        detailView.setRefreshStatus(false);
                        // Passes code 0 together with the current follow state to the tip helper.
                        TipsUtil.showFlightStatusFollowTips(FlightsStatusDetailActivity.this, 0, following);
                    }
                }
            }

            public void handleFailure(BaseRequest<FlightStatusListResponse> request, FlightStatusListResponse response, ErrorCodeExtend error) {
                MetricUtil.pushMetricData("App_Service_Call", startTime, "type", "FlightStatus.requestFlightStatusDetail", "status", "0");

                if (refresh) {
                    showError();
                } else {
                    detailView.setRefreshStatus(false);
                    TipsUtil.showFlightStatusFollowTips(FlightsStatusDetailActivity.this, error.getErrorCode(), following);
                }
            }

            // Both callbacks cast the generic response, so this request must deliver a
            // FlightStatusListResponse.
            @Override
            public void onFail(BaseRequest request, IResponse response, ErrorCodeExtend error) {
                handleFailure(request, (FlightStatusListResponse) response, error);
            }

            @Override
            public void onSuccess(BaseRequest request, IResponse response) {
                handleSuccess(request, (FlightStatusListResponse) response);
            }
        });

        BusinessManagerWithVolley.instance().request(request);
    }

    /**
     * Re-reads the user's followed list so the follow limit in followFlight uses an up-to-date
     * count. A failure is ignored and shows no tip.
     */
    private void requestMyFlightStatusList(final boolean isFollow) {
        MyFlightStatusListRequest request = new MyFlightStatusListRequest("/MyFlightStateList");

        request.setResponseHandler(new IResponseListener() {
            public void handleSuccess(BaseRequest request, MyFlightStatusListResponse response) {
                if (response != null) {
                    List<?> flightList = response.getFlightStatusList();
                    if (flightList != null) {
                        WingonApplication.followedFlightCount = flightList.size();
                    }
                }

                // Passes code 461 when isFollow is true and 460 otherwise. followFlight passes its
                // cancel flag here, so 461 means a follow reply came back with id 0.
                TipsUtil.showFlightStatusFollowTips(FlightsStatusDetailActivity.this, isFollow ? 461 : 460, following);
            }

            public void handleFailure(BaseRequest request, MyFlightStatusListResponse response, ErrorCodeExtend error) {
            }

            @Override
            public void onFail(BaseRequest request, IResponse response, ErrorCodeExtend error) {
                handleFailure(request, (MyFlightStatusListResponse) response, error);
            }

            @Override
            public void onSuccess(BaseRequest request, IResponse response) {
                handleSuccess(request, (MyFlightStatusListResponse) response);
            }
        });

        BusinessManagerWithVolley.instance().request(request);
    }

    /**
     * Does nothing once the activity is finishing. It also overwrites following, so callers pass
     * the current value when they only want to change the enabled state. Disabled buttons turn
     * grey.
     */
    private void updateFollowButtons(boolean enabled, boolean follow) {
        if (this.isFinishing()) {
            return;
        }

        following = follow;

        followButton.setEnabled(enabled);
        followButton.setTextColor(enabled ? getResources().getColor(R.color.color_ffffff)
                : getResources().getColor(R.color.color_dddddd));
        followButton.setBackgroundColor(enabled ? getResources().getColor(R.color.color_ff8a00)
                : getResources().getColor(R.color.color_bababa));
        followButton.setText(following ? getString(R.string.stop_tracking) : getString(R.string.track));

        refreshButton.setEnabled(enabled);
        refreshButton.setTextColor(enabled ? getResources().getColor(R.color.color_ffffff)
                : getResources().getColor(R.color.color_dddddd));
        refreshButton.setBackgroundColor(enabled ? getResources().getColor(R.color.color_17a2dd)
                : getResources().getColor(R.color.color_bababa));
    }

    private void initListeners() {
        refreshButton.setOnClickListener(this);
        followButton.setOnClickListener(this);

        // Switches the screen to the previous flight: the flight number in flightStatusInfo is
        // replaced by the pre-flight number, and the scheduled departure time is used as the date.
        // The request uses a full-screen load, and on a match the matched entry replaces
        // flightStatusInfo.
        proOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flightStatusInfo.setFlightNo(flightStatusInfo.getPreFlightNo());
                requestFlightStatus(flightStatusInfo.getPreFlightNo(), flightStatusInfo.getDepartDateTimeScheduled(),
                        flightStatusInfo.getPreDepartPortCode(), flightStatusInfo.getPreArrivalPortCode(), true);
            }
        });

        // The buttons start disabled until the first reply arrives.
        updateFollowButtons(false, false);
        detailView.setup(flightStatusInfo, new CommonFlightStatusDetailView.OnRefreshRequestListener() {
            @Override
            public void onRefreshRequest() {
                refreshHandler.sendEmptyMessage(0);
            }
        });

        // Starts the first load through the same handler path as a manual refresh.
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * The dialog cannot be cancelled or dismissed by touching outside, so the user must press one
     * of the two buttons. The positive button opens MessageSettingActivity.
     */
    private void showReminderSettingDialog() {
        CommonAlertDialog.AlertDialogBuilder builder = new CommonAlertDialog.AlertDialogBuilder(this);
        builder.setTitle("提示信息");
        builder.setMessage("收取航班動態信息提醒，請開啟提醒功能，是否設置開啟提醒功能?");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent(WingonApplication.getAppContext(), MessageSettingActivity.class);
                startActivity(intent);
            }
        });

        CommonAlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The provider is read only before a new follow. The value defaults to 1 when the cursor is
     * null or empty, so the dialog appears only when the stored value differs from 1. followFlight
     * then runs anyway, so the dialog does not hold back the request.
     */
    private void onFollowClick() {
        if (!following) {
            int enableFlightStatusReminder = 1;
            Uri uri=Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
            Cursor c = getContentResolver().query(uri, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    enableFlightStatusReminder=c.getInt(c.getColumnIndex("enableFlightStatus"));
                }

                c.close();
            }

            if(enableFlightStatusReminder != 1){
                showReminderSettingDialog();
            }
        }

        followFlight();
    }

    /**
     * Once 5 or more flights are followed, a new follow is refused with tip code 462 and no
     * request is sent. Unfollowing is always allowed.
     */
    private void followFlight() {
        if (WingonApplication.followedFlightCount >= 5 && !following) {
            TipsUtil.showFlightStatusFollowTips(this, 462, false);
            return;
        }

        FlightStatusFollowRequest request = new FlightStatusFollowRequest("/MyFlightStateMgr");
        // An unfollow needs the server id returned by the earlier follow.
        if (following) {
            request.setFlightStatusId(flightStatusId);
            TagManagerUtil.pushScreenNameEvent("Click_取消追踪_FlightStatus", "FlightStatusDetail_Screen", "FlightStatus");
            UBTUtil.pushUBTEventData("Click_取消追踪_FlightStatus", "FlightStatusDetail_Screen", "app-home");
        } else {
            TagManagerUtil.pushScreenNameEvent("Click_追踪_FlightStatus", "FlightStatusDetail_Screen", "FlightStatus");
            UBTUtil.pushUBTEventData("Click_追踪_FlightStatus", "FlightStatusDetail_Screen", "app-home");
        }
        // The op type is the current follow state: true unfollows and false follows.
        request.setOpType(following); //op=true 取消追蹤, op=false追蹤
        request.setFlightDate(flightStatusInfo.getFlightDate());
        request.setFlightNo(flightStatusInfo.getFlightNo());
        request.setDepartPortCode(flightStatusInfo.getDepartPortCode());
        request.setArrivalPortCode(flightStatusInfo.getArrivalPortCode());

        final long startTime = System.currentTimeMillis();
        request.setResponseHandler(new IResponseListener() {
            public void handleSuccess(BaseRequest request, FlightStatusFollowResponse response) {
                // cancel becomes true when a follow reply carries id 0. The buttons then return to
                // the not-following state, and the background post and success metric are skipped.
                boolean cancel = false;

                if (following) {
                    updateFollowButtons(true, false);
                } else {
                    flightStatusId = response.getFlightStatusId();
                    if (flightStatusId != 0) {
                        updateFollowButtons(true, true);
                    } else {
                        updateFollowButtons(true, false);

                        cancel = true;
                    }
                }


                if(!cancel){
                    // Runs off the main thread because it is a blocking network post. It reads
                    // following after updateFollowButtons has set the new state.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DensityUtil.postFollowStatus(ServerConfig.getServiceBaseUrl() + "collectFlightStatus", following, flightStatusInfo);
                        }
                    }).start();

                    MetricUtil.pushMetricData("App_Service_Call", startTime, "type", "FlightStatus.forllowOrUnFollowFlightStatus", "status", "1");
                }

                // Always refreshes the followed count, which also shows the result tip.
                requestMyFlightStatusList(cancel);
            }

            // Shows the server error code and re-enables the buttons with the unchanged follow
            // state.
            public void handleFailure(BaseRequest<FlightStatusFollowResponse> request, FlightStatusFollowResponse response, ErrorCodeExtend error) {

                MetricUtil.pushMetricData("App_Service_Call", startTime, "type", "FlightStatus.forllowOrUnFollowFlightStatus", "status", "0");

                TipsUtil.showFlightStatusFollowTips(FlightsStatusDetailActivity.this, error.getErrorCode(), following);
                updateFollowButtons(true, following);
            }

            @Override
            public void onFail(BaseRequest request, IResponse response, ErrorCodeExtend error) {
                handleFailure(request, (FlightStatusFollowResponse) response, error);
            }

            @Override
            public void onSuccess(BaseRequest request, IResponse response) {
                handleSuccess(request, (FlightStatusFollowResponse) response);
            }
        });

        BusinessManagerWithVolley.instance().request(request);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        // The flight passed by the caller seeds the first request and the title.
        flightStatusInfo = getSerializableExtra2("K_Content", FlightStatusInfo.class);
    }

    @Override
    public void onClick(View v) {
        if(v == followButton) {
            onFollowClick();
        } else if (v == refreshButton) {
            refreshHandler.sendEmptyMessage(0);

            TagManagerUtil.pushScreenNameEvent("Click_更新_FlightStatus", "FlightStatusDetail_Screen", "FlightStatus");
            UBTUtil.pushUBTEventData("Click_更新_FlightStatus", "FlightStatusDetail_Screen", "app-home");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flights_status_detail);
        Splash.init(this);

        setTitle(flightStatusInfo.getFlightNo());
        setHeaderColor(Color.parseColor(this.getString(R.string.header_background_color)));

        initListeners();

        TagManagerUtil.pushScreenNameEvent("OpenScreen", "FlightStatusDetail_Screen", "FlightStatus");
        UBTUtil.pushUBTPageData("FlightStatusDetail_Screen", "航班动态详情", "app-home");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears queued refresh messages so the handler does not run after the activity is
        // destroyed.
        Helper.removeHandlerCallbacks(refreshHandler);
    }

    @Override
    public void onRefresh() {
        refreshHandler.sendEmptyMessage(0);

        TagManagerUtil.pushScreenNameEvent("下拉刷新_FlightStatus", "FlightStatusDetail_Screen", "FlightStatus");
        UBTUtil.pushUBTEventData("下拉刷新_FlightStatus", "FlightStatusDetail_Screen", "app-home");
    }

    /**
     * It is static and holds only a weak reference, so a queued message does not keep the activity
     * reachable.
     */
    static class RefreshHandler extends Handler {
        WeakReference<FlightsStatusDetailActivity> activityRef;

        RefreshHandler(FlightsStatusDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FlightsStatusDetailActivity activity = activityRef.get();
            // Disables the buttons without changing following, starts the refresh indicator, and
            // queries with refresh false so existing content stays on screen.
            activity.updateFollowButtons(false, activity.following);
            activity.detailView.setRefreshStatus(true);

            activity.requestFlightStatus(activity.flightStatusInfo.getFlightNo(), activity.flightStatusInfo.getFlightDate(),
                    activity.flightStatusInfo.getDepartPortCode(), activity.flightStatusInfo.getArrivalPortCode(), false);
        }
    }
}
