/*
 * Shows one message passed in the launching intent (title, send time and content) and, when the
 * message carries a link, a button that routes the user to another screen chosen by the message
 * type. onCreate reads the MessageInfo from the "K_Content" extra, builds the navigation title
 * from "K_Flag" and hides the button when the link is empty. onClick dispatches on the type:
 * ACTIVITY links open the advertise page, ORDER and DEEP_LINK links are matched by path to the
 * hotel, flight, main or H5 screen, and FLIGHT_STATUS links send a network query whose first
 * result opens the status detail. Every navigation starts only when a transition animation on the
 * button's parent ends, and the shared animatingViews list given to those animations is cleared
 * again in onResume.
 */
package com.norvavio.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.norvavio.activity.advertise.AdvertiseActivityV2;
import com.norvavio.activity.flight.FlightIndexActivity;
import com.norvavio.activity.flightstatus.FlightsStatusDetailActivity;
import com.norvavio.activity.hotel.HotelIndexActivity;
import com.norvavio.business.request.BaseRequest;
import com.norvavio.business.request.BusinessManagerWithVolley;
import com.norvavio.business.request.flightstatus.FlightStatusListQueryRequest;
import com.norvavio.business.response.ErrorCodeExtend;
import com.norvavio.business.response.IResponse;
import com.norvavio.business.response.IResponseListener;
import com.norvavio.business.response.flightstatus.FlightStatusListResponse;
import com.norvavio.business.response.message.MessageInfo;
import com.norvavio.business.util.MetricUtil;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.business.util.WingonAnimationUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.WTNavigationBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import unnamed.UrlBuilder;
import unnamed.WebappUrlUtils;
import unnamed.StringUtil;
import unnamed.HotelStaticTypes;

public class MessageDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Set once in onCreate from the intent; onClick reads it without a null check, so it relies on
     * onCreate having run first.
     */
    private MessageInfo messageInfo;
    private Button gotoButton;
    /**
     * The same list is passed to every performTransitionAnimation call; onResume clears the
     * animation on each view it holds and then empties it.
     */
    private final List<View> animatingViews = new ArrayList<View>();

    @Override
    public void onClick(View v) {
        // Both tracking events fire for any click, before the view id is checked.
        TagManagerUtil.pushScreenNameEvent("Click_查看詳情_Message", "MessageDetail_Screen", "Message");
        UBTUtil.pushUBTEventData("Click_查看詳情_Message", "MessageDetail_Screen", "app-home");
        
        // Only the goto button leads to navigation; other ids just record the tracking events
        // above.
        if (v.getId() == R.id.msg_goto_btn) {
            final String link = messageInfo.getLink();
            // An empty link does nothing here; onCreate already hides the button in that case.
            if (!StringUtil.isEmpty(link)) {
                // Types without a case in this switch leave the click with no effect.
                switch (messageInfo.getType()) {
                    case ACTIVITY:
                        // ACTIVITY links without an http or https scheme are ignored.
                        if (link.startsWith("http://") || link.startsWith("https://")) {
                            // The intent is started from onAnimationEnd, so the screen change
                            // waits until the transition on the button's parent has finished.
                            WingonAnimationUtil.performTransitionAnimation(null, null, (View) gotoButton.getParent(), 0, 300, new Animation.AnimationListener() {

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Intent intent = new Intent(WingonApplication.getAppContext(), AdvertiseActivityV2.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // The tracked jump URL is built from getJumpLink, not from
                                    // link, while "imgUrl" carries the link unchanged.
                                    intent.putExtra("imgUrl", link);
                                    // The tracked jump URL is built from getJumpLink, not from
                                    // link, while "imgUrl" carries the link unchanged.
                                    intent.putExtra("jumpUrl", WebappUrlUtils.appendBidCid(messageInfo.getJumpLink(), 2, 2, String.valueOf(messageInfo.getId())));

                                    startActivity(intent);
                                    // Passing 0 gives the new screen no enter animation, while
                                    // this one fades out.
                                    overridePendingTransition(0, R.anim.fade_out);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            }, animatingViews, false);
                        }
                        break;
                    case ORDER:
                    case DEEP_LINK:
                        // The bid/cid parameters are appended before matching, so the path is cut
                        // at the first "?" below; for example "hotel?x=1" gives matchSource
                        // "hotel", and a link with no query is compared whole.
                        String realLink = WebappUrlUtils.appendBidCid(link, 2, 2, String.valueOf(messageInfo.getId()));
                        String matchSource = (realLink.contains("?") ? realLink.substring(0, realLink.indexOf("?")) : realLink);
                        // Read from the link with its appended parameters and kept final so the
                        // listeners below can pass it to the hotel or flight screen.
                        final String marketIds = UrlBuilder.getMarketIds(realLink);

                        // Case-insensitive match on three path forms, so "HOTEL/" and
                        // "hotel/index" both open the hotel screen.
                        if ("hotel".equalsIgnoreCase(matchSource) || "hotel/".equalsIgnoreCase(matchSource)
                                || "hotel/index".equalsIgnoreCase(matchSource)) {
                            WingonAnimationUtil.performTransitionAnimation(null, null, (View) gotoButton.getParent(), 0, 300, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Intent intent = new Intent(WingonApplication.getAppContext(),
                                            HotelIndexActivity.class);
                                    intent.putExtra("K_MarketIdsString", marketIds);
                                    startActivity(intent);
                                    overridePendingTransition(0, R.anim.fade_out);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            }, animatingViews, false);
                        } else if ("flight".equalsIgnoreCase(matchSource) || "flight/".equalsIgnoreCase(matchSource)
                                || "flight/index".equalsIgnoreCase(matchSource)) {
                            WingonAnimationUtil.performTransitionAnimation(null, null, (View) gotoButton.getParent(), 0, 300, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Intent intent = new Intent(WingonApplication.getAppContext(),
                                            FlightIndexActivity.class);
                                    intent.putExtra("K_MarketIdsString", marketIds);
                                    startActivity(intent);
                                    overridePendingTransition(0, R.anim.fade_out);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            }, animatingViews, false);
                        } else if ("crm".equalsIgnoreCase(matchSource) || "crm/".equalsIgnoreCase(matchSource) || "crm/index".equalsIgnoreCase(matchSource)) {
                            WingonAnimationUtil.performTransitionAnimation(null, null, (View) gotoButton.getParent(), 0, 300, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Intent intent = new Intent(WingonApplication.getAppContext(),
                                            MainActivity.class);
                                    // crm paths open MainActivity with the "homeTab" extra set to
                                    // 3 rather than a screen of their own.
                                    intent.putExtra("homeTab", 3);
                                    startActivity(intent);
                                    overridePendingTransition(0, R.anim.fade_out);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            }, animatingViews, false);

                        } else {
                            // Any other path is converted to an H5 URL; when that comes back
                            // empty, no navigation happens.
                            String h5Url = UrlBuilder.getH5Url(realLink);
                            if (!StringUtil.isEmpty(h5Url)) {
                                // Copied into a final local so the anonymous listener can capture
                                // it.
                                final String finalH5Url = h5Url;
                                WingonAnimationUtil.performTransitionAnimation(null, null, (View) gotoButton.getParent(), 0, 300, new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        Intent intent = new Intent(WingonApplication.getAppContext(), H5Container.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("load url", finalH5Url);
                                        startActivity(intent);
                                        overridePendingTransition(0, R.anim.fade_out);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                }, animatingViews, false);
                            }
                        }
                        break;
                    case FLIGHT_STATUS:
                        // link format: flightNo|departDate|departPortCode|arrivalPortCode
                        String[] list = link.split("[|]");
                        // Any other number of parts leaves the click with no effect.
                        if (list.length == 4) {
                            final String flightNo = list[0];
                            final String flightDateStr = list[1];
                            final String departPortCode = list[2];
                            final String arrivalPortCode = list[3];

                            // Stays null when the date part is empty, and the request is then
                            // still sent with a null date.
                            DateTime flightDate = null;
                            DateTimeFormatter formatter1 = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
                            DateTimeFormatter formatter2 = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                            if (!StringUtil.isEmpty(flightDateStr)) {
                                try {
                                    // The minute-precision pattern is tried first and the seconds
                                    // pattern only if that parse throws.
                                    flightDate = DateTime.parse(flightDateStr, formatter1);
                                } catch (Exception e) {
                                    try {
                                        flightDate = DateTime.parse(flightDateStr, formatter2);
                                    } catch (Exception e2) {
                                        Log.e("MessageDetail", "Failed to parse flight depart date string " + flightDateStr);
                                        // This break leaves the switch, so no request is sent when
                                        // neither pattern parses the date.
                                        break;
                                    }
                                }
                            }

                            FlightStatusListQueryRequest request = new FlightStatusListQueryRequest("/GaSearchFlightVariInfoByFlightNO");
                            request.setFlightNo(flightNo);
                            request.setFlightDate(flightDate);
                            request.setDepartPortCode(departPortCode);
                            request.setArrivalPortCode(arrivalPortCode);

                            // Captured before the request is sent, so the success and failure
                            // metrics both report against the same start time.
                            final long requestTime = System.currentTimeMillis();
                            request.setResponseHandler(new IResponseListener() {
                                public void handleFlightStatusResponse(BaseRequest request, FlightStatusListResponse response) {
                                    MetricUtil.pushMetricData("App_Service_Call", requestTime, "type", "FlightStatus.searchByFlightNo", "status", "1");

                                    // An empty list records the success metric but opens nothing.
                                    final List flightStateList = response.getFlightStateList();

                                    if (flightStateList.size() > 0) {
                                        WingonAnimationUtil.performTransitionAnimation(null, null, (View) gotoButton.getParent(), 0, 300, new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                Intent intent = new Intent(WingonApplication.getAppContext(),
                                                        FlightsStatusDetailActivity.class);
                                                // Only the first entry is forwarded, cast to
                                                // Serializable so it fits putExtra.
                                                intent.putExtra("K_Content", (Serializable) flightStateList.get(0));
                                                startActivity(intent);
                                                overridePendingTransition(0, R.anim.fade_out);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                            }
                                        }, animatingViews, false);
                                    }
                                }

                                // Failures record the metric with status "0" and show nothing to
                                // the user.
                                public void handleFlightStatusError(BaseRequest<FlightStatusListResponse> request, FlightStatusListResponse response, ErrorCodeExtend errorCode) {
                                    MetricUtil.pushMetricData("App_Service_Call", requestTime, "type", "FlightStatus.searchByFlightNo", "status", "0");
                                }

                                @Override
                                public void onFail(BaseRequest request, IResponse response, ErrorCodeExtend errorCode) {
                                    // The generic response is cast to the flight status type
                                    // before being handed to the error handler.
                                    handleFlightStatusError(request, (FlightStatusListResponse) response, errorCode);
                                }

                                @Override
                                public void onSuccess(BaseRequest request, IResponse response) {
                                    // Success records status "1" in the handler and then navigates
                                    // if the list has entries.
                                    handleFlightStatusResponse(request, (FlightStatusListResponse) response);
                                }
                            });
                            // The request is handed to the shared manager and the click handler
                            // returns at once; the listener above runs when the response or
                            // failure arrives.
                            BusinessManagerWithVolley.instance().request(request);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        Intent intent = getIntent();

        WTNavigationBar navigationBar = (WTNavigationBar) findViewById(R.id.message_list_navigation);
        TextView titleTextView = new TextView(this);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(getResources().getInteger(R.integer.title_font_size));
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // A missing "K_Flag" defaults to the Notification value, so the title gets the
        // notification prefix; a flag matching neither value leaves the title as the bare suffix.
        int flag = intent.getIntExtra("K_Flag", HotelStaticTypes.MessageFlag.Notification.getValue());
        String titleDesc = "詳請";
        if (HotelStaticTypes.MessageFlag.Notification.getValue() == flag) {
            titleDesc = getResources().getString(R.string.message_notification_text) + titleDesc;
        } else if (HotelStaticTypes.MessageFlag.Activity.getValue() == flag) {
            titleDesc = getResources().getString(R.string.message_activity_text) + titleDesc;
        }
        titleTextView.setText(titleDesc);
        navigationBar.setTitleView(titleTextView);
        WTNavigationBar.BarButton backButton = WTNavigationBar.BarButton.fromIcon(R.drawable.selector_icon_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button behaves exactly like the system back key.
                onBackPressed();
            }
        });
        navigationBar.addButton(backButton);

        // The launching intent must carry a MessageInfo under "K_Content"; the next lines and
        // onClick use it without a check.
        messageInfo = (MessageInfo) (intent.getSerializableExtra("K_Content"));
        ((TextView) findViewById(R.id.message_detail_title)).setText(messageInfo.getTitle());
        TextView timeTextView = (TextView) findViewById(R.id.message_detail_time);
        DateTime sentTime = messageInfo.getSentTime();
        // When no send time is present, the time view keeps its layout text.
        if (sentTime != null) {
            timeTextView.setText(sentTime.toString("yyyy-MM-dd HH:mm:ss"));
        }
        ((TextView) findViewById(R.id.message_detail_content)).setText(messageInfo.getContent());

        gotoButton = (Button) findViewById(R.id.msg_goto_btn);
        gotoButton.setOnClickListener(this);
        // The button is hidden only for an empty link; a link that onClick cannot route still
        // shows a button that does nothing.
        if (StringUtil.isEmpty(messageInfo.getLink())) {
            gotoButton.setVisibility(View.GONE);
        }

        TagManagerUtil.pushScreenNameEvent("OpenScreen", "MessageDetail_Screen", "Message");
        UBTUtil.pushUBTPageData("MessageDetail_Screen", "讯息详请", "app-home");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops any animation still attached to the views used in the last transition, so this
        // screen is shown without it on return.
        for (View animatingView : animatingViews) {
            animatingView.clearAnimation();
        }
        // Emptying the list means the next navigation starts from a fresh set of views.
        animatingViews.clear();
        // The same fade-out is applied whenever this screen resumes, matching the transition used
        // when leaving it.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
