/*
 * Fills one journey timeline item with the details of one order, acting as the ItemBinder for
 * JourneyBaseOrderInfo items. bindDataToView first resets the parts every item shares: the
 * timeline pulse, the date block, the status line and the cross-sale rows. It then switches on the
 * order type to fill the flight, hotel, package, local, tour or ferry fields and to choose the
 * detail page URL. For flight orders that carry airline change notices, the protected sector data
 * rewrites the times, airports, terminals, timeline date and banner. One click listener captures
 * values gathered during binding and sends taps on the card, the contact and navigation buttons
 * and the cross-sale rows to phone calls, map navigation, the customer service dialog or web
 * pages.
 */
package com.norvavio.business.journey;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.business.response.journey.FlightChangeSectorsInfo;
import com.norvavio.business.response.journey.JourneyAirlineCityAirportInfo;
import com.norvavio.business.response.journey.JourneyBaseOrderInfo;
import com.norvavio.business.response.journey.JourneyFerryOrderInfo;
import com.norvavio.business.response.journey.JourneyFlightOrderInfo;
import com.norvavio.business.response.journey.JourneyHotelOrderInfo;
import com.norvavio.business.response.journey.JourneyLocalOrderInfo;
import com.norvavio.business.response.journey.JourneyPackageOrderInfo;
import com.norvavio.business.response.journey.JourneyTourOrderInfo;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.business.util.WingonAnimationUtil;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomerServiceDialog;
import unnamed.DateParser;
import unnamed.DensityUtil;
import unnamed.ImageLoadHelper;
import unnamed.ItemViewCreator;
import unnamed.MapNavigator;
import unnamed.ServerConfig;
import unnamed.StringUtil;
import unnamed.UrlBuilder;
import unnamed.WebappUrlUtils;
import unnamed.WebPageLauncher;

/**
 * Nothing from a bind is stored on the instance. Everything a click needs is captured as final
 * locals inside bindDataToView, so one instance can bind any number of items in turn.
 */
public class JourneyOrderViewCreator implements ItemViewCreator.ItemBinder<JourneyBaseOrderInfo> {

    private int lines1;
    private int lines2;
    /**
     * Used for format strings, drawable lookups by name, phone calls, the service dialog and
     * launching web pages; every click listener made in bindDataToView holds a reference to it.
     */
    private Activity activity;

    public JourneyOrderViewCreator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup group) {
        return null;
    }

    /**
     * Binds one order into an already inflated item view and uses index only to give the first
     * item extra top space. Every view it touches is first reset to a default and then set from
     * the order, so a view bound earlier for another order does not keep that order's colours,
     * banners, icons or visibility.
     */
    @Override
    public void bindDataToView(final View view, JourneyBaseOrderInfo orderInfo, int index) {
        // A null order leaves the view exactly as it was, including any content from an earlier
        // bind.
        if (orderInfo == null) {
            return;
        }

        // Defaults for non-hotel orders. Only the Hotel case fills the coordinates, map type, name
        // and phone, so for every other type the contact tap falls back to the service dialog.
        // Navigation also stays hidden, because mapType 0 matches neither the 1 nor the 2 branch
        // further down.
        String url = null;
        double latitude = 0, longitude = 0;
        String hotelName = "";
        int mapType = 0;
        String hotelContact = null;

        View timeline = view.findViewById(R.id.iv_time_point);
        // Pulses the timeline dot between 30% and full opacity. Each leg lasts 300 ms and REVERSE
        // mode plays it back, so one bright-dim cycle takes 600 ms and repeats forever.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(300);
        aa.setRepeatCount(Animation.INFINITE);
        aa.setRepeatMode(Animation.REVERSE);
        timeline.setAnimation(aa);
        aa.start();

        // Clears any scale-out animation left on the card or the cross-sale block by an earlier
        // click. Otherwise a view bound again could still show the enlarged, moved state from the
        // previous tap.
        final View dialogView = view.findViewById(R.id.ll_journey_dialog);
        if (dialogView != null) {
            dialogView.clearAnimation();
        }
        final View crossView = view.findViewById(R.id.ll_cross_sale);
        if (crossView != null) {
            crossView.clearAnimation();
        }
        View timelineView = view.findViewById(R.id.v_timeline);

        //set timeline margins with dip to px, the first item gets an extra top margin
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(timelineView.getLayoutParams());
        marginParams.setMargins(DensityUtil.dp2px(10), 0, 0, 0);
        timelineView.setLayoutParams(new LinearLayout.LayoutParams(marginParams));
        // The params are rebuilt on every bind with a 10dp left margin. A view that once showed
        // index 0 therefore loses its 40dp top margin when it is later bound at another index.
        if (index == 0 && timelineView != null) {
            marginParams.setMargins(DensityUtil.dp2px(10), DensityUtil.dp2px(40), 0, 0);
            timelineView.setLayoutParams(new LinearLayout.LayoutParams(marginParams));
        }

        TextView tv_timeline_week = (TextView) view.findViewById(R.id.tv_timeline_week);
        TextView tv_timeline_day = (TextView) view.findViewById(R.id.tv_timeline_day);
        TextView tv_timeline_month = (TextView) view.findViewById(R.id.tv_timeline_month);
        TextView tv_timeline_year = (TextView) view.findViewById(R.id.tv_timeline_year);
        TextView tv_timeline_city = (TextView) view.findViewById(R.id.tv_timeline_city);
        DateTime departDate = orderInfo.getDepartDate();
        // INVISIBLE, not GONE, keeps the date and city columns taking up their space, so the
        // timeline stays aligned with the items that do show them. When the date is null and
        // hiding is off, these texts are left untouched.
        if (orderInfo.isHideTimeAndPlace()) {
            tv_timeline_week.setVisibility(View.INVISIBLE);
            tv_timeline_day.setVisibility(View.INVISIBLE);
            tv_timeline_month.setVisibility(View.INVISIBLE);
            tv_timeline_year.setVisibility(View.INVISIBLE);
            tv_timeline_city.setVisibility(View.INVISIBLE);
        } else if (departDate != null) {
            tv_timeline_week.setVisibility(View.VISIBLE);
            tv_timeline_day.setVisibility(View.VISIBLE);
            tv_timeline_month.setVisibility(View.VISIBLE);
            tv_timeline_year.setVisibility(View.VISIBLE);
            tv_timeline_city.setVisibility(View.VISIBLE);
            // Dates are compared as yyyy-MM-dd strings, so the time of day does not matter. A
            // departure at any hour of the current day gets the today label "今天" with its shape,
            // and any hour of the next day gets the tomorrow label "明天". Other days show the
            // weekday string. The background is cleared first so a previous today or tomorrow
            // shape does not carry over.
            String weekdayString = DateTimeHelper.getWeekdayString(departDate);
            String departDateString = departDate.toString("yyyy-MM-dd");
            tv_timeline_week.setBackground(null);
            if (departDateString.equalsIgnoreCase(DateTime.now().toString("yyyy-MM-dd"))) {
                weekdayString = "今天";
                tv_timeline_week.setBackgroundResource(R.drawable.shape_corner_today);
            }
            if (departDateString.equalsIgnoreCase(DateTime.now().plusDays(1).toString("yyyy-MM-dd"))) {
                weekdayString = "明天";
                tv_timeline_week.setBackgroundResource(R.drawable.shape_corner_tomorrow);
            }
            tv_timeline_week.setText(weekdayString);
            tv_timeline_day.setText(String.valueOf(departDate.getDayOfMonth()));
            // Locale.ENGLISH fixes the month to its English short form, such as "Jan", whatever
            // the device language.
            tv_timeline_month.setText(departDate.toString("MMM", Locale.ENGLISH));
            int year = departDate.getYear();
            // The year shows only when it differs from the current year. For example, a trip in
            // the next calendar year shows its year, while one later this year hides the year
            // field with GONE.
            if (year != DateTime.now().getYear()) {
                tv_timeline_year.setVisibility(View.VISIBLE);
                tv_timeline_year.setText(String.valueOf(year));
            } else {
                tv_timeline_year.setVisibility(View.GONE);
            }
            tv_timeline_city.setText(orderInfo.getDestination());

            // For a flight with change notices, the first sequence-1 sector that has a protected
            // sector replaces the destination city with that sector's departure port name. The
            // loop breaks at the first match, so later sectors are ignored.
            if (orderInfo instanceof JourneyFlightOrderInfo && ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify() != null) {
                if (((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().size() > 0) {
                    for (int j = 0; j < ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().size(); j++) {
                        if (((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().get(j).getSequence() == 1 && ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().get(j).getProtectSector() != null) {
                            tv_timeline_city.setText(((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().get(j).getProtectSector().getdPortName().getTextCN());
                            break;
                        }
                    }
                }
            }
        }


        ImageView iv_journey_order_status = (ImageView) view.findViewById(R.id.iv_journey_order_status);
        TextView tv_journey_order_status = (TextView) view.findViewById(R.id.tv_journey_order_status);
        TextView tv_journey_order_no = (TextView) view.findViewById(R.id.tv_journey_order_no);
        // The status text and order number are set for every order type; the switch below only
        // picks the status icon.
        tv_journey_order_status.setText(orderInfo.getOrderStatusName());
        tv_journey_order_no.setText(orderInfo.getOrderNo());

        TextView tv_hotel_recommendation = (TextView) view.findViewById(R.id.tv_hotel_recommendation);
        TextView tv_flight_recommendation = (TextView) view.findViewById(R.id.tv_flight_recommendation);
        TextView tv_boat_recommendation = (TextView) view.findViewById(R.id.tv_boat_recommendation);
        TextView tv_local_recommendation = (TextView) view.findViewById(R.id.tv_local_recommendation);

        // All four recommendation rows start hidden. A row becomes visible only at the end of the
        // method, and only when cross-sale is on and that row's URL is non-empty.
        final View rl_boat_recommendation = view.findViewById(R.id.rl_boat_recommendation);
        rl_boat_recommendation.setVisibility(View.GONE);
        final View rl_local_recommendation = view.findViewById(R.id.rl_local_recommendation);
        rl_local_recommendation.setVisibility(View.GONE);
        final View rl_hotel_recommendation = view.findViewById(R.id.rl_hotel_recommendation);
        rl_hotel_recommendation.setVisibility(View.GONE);
        final View rl_flight_recommendation = view.findViewById(R.id.rl_flight_recommendation);
        rl_flight_recommendation.setVisibility(View.GONE);

        LinearLayout ll_cross_sale = (LinearLayout) view.findViewById(R.id.ll_cross_sale);

        boolean showCrossSell = orderInfo.isShowCrossSale();

        // The whole cross-sale block follows the order's flag. It is hidden first so a block shown
        // for an earlier order does not stay visible.
        if (ll_cross_sale != null) {
            ll_cross_sale.setVisibility(View.GONE);
            if (showCrossSell) {
                ll_cross_sale.setVisibility(View.VISIBLE);
            }
        }

        // Each case picks the detail page URL and the status icon and fills the fields of its own
        // layout part. A type not listed here leaves url null, and tapping the card then does
        // nothing beyond logging.
        switch (orderInfo.getType()) {
            case Flight:
                final JourneyFlightOrderInfo flightOrderInfo = (JourneyFlightOrderInfo) orderInfo;
                // Opens the flight web app's order detail route, using the order number as oid.
                url = UrlBuilder.getFlightBaseUrl() + "#order/detail?oid=" + orderInfo.getOrderNo();
                // Only these four status codes show the confirmed icon; every other code shows the
                // in-progress icon.
                if (flightOrderInfo.getOrderStatus() == 2 || flightOrderInfo.getOrderStatus() == 6 || flightOrderInfo.getOrderStatus() == 7 || flightOrderInfo.getOrderStatus() == 8) {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_confirm);
                } else {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_in_progress);
                }
                ImageView iv_flight_airline_icon = (ImageView) view.findViewById(R.id.iv_flight_airline_icon);
                TextView tv_flight_airline_name = (TextView) view.findViewById(R.id.tv_flight_airline_name);
                List<JourneyAirlineCityAirportInfo> airlines = flightOrderInfo.getAlirelines();
                // With one airline, its icon is looked up by name; for example, code "XY" resolves
                // the drawable "icon_airline_xy". With two or more airlines, the text "多家航空公司" and
                // a shared icon are shown. A null or empty list leaves both views as they were.
                if (airlines != null && airlines.size() >= 1) {
                    if (airlines.size() == 1) {
                        JourneyAirlineCityAirportInfo airlineInfo = airlines.get(0);
                        String airlineCode = airlineInfo.getCode();
                        if (airlineCode != null) {
                            iv_flight_airline_icon.setImageResource(Helper.getIdentifier(activity, "icon_airline_" + airlineCode.toLowerCase(), "drawable"));
                        }
                        tv_flight_airline_name.setText(airlineInfo.getZhName());
                    } else {
                        tv_flight_airline_name.setText("多家航空公司");
                        iv_flight_airline_icon.setImageResource(R.drawable.icon_multi_airlines);
                    }
                }

                TextView tv_flight_number = (TextView) view.findViewById(R.id.tv_flight_number);
                tv_flight_number.setText(flightOrderInfo.getFlightNumber());

                ImageView iv_flight_type = (ImageView) view.findViewById(R.id.iv_flight_type);
                TextView tv_flight_type_name = (TextView) view.findViewById(R.id.tv_flight_type_name);
                TextView tv_flight_arrival_time_tip = (TextView) view.findViewById(R.id.tv_flight_arrival_time_tip);


                // Resets the route arrow, the arrival tip, the type label, the change note and the
                // detail background before the transit, stop and change checks. Each check only
                // switches its state on, so these resets are what clear it for an order without
                // that state.
                iv_flight_type.setImageResource(R.drawable.icon_flight_arrow);
                tv_flight_arrival_time_tip.setVisibility(View.GONE);
                tv_flight_type_name.setVisibility(View.GONE);

                LinearLayout ll_detail_info = (LinearLayout) view.findViewById(R.id.ll_detail_info);
                LinearLayout ll_changeNote = (LinearLayout) view.findViewById(R.id.ll_changeNote);
                ImageView iv_flight_change = (ImageView) view.findViewById(R.id.iv_flight_change);
                TextView tv_flignt_change_info = (TextView) view.findViewById(R.id.tv_flignt_change_info);

                ll_changeNote.setVisibility(View.GONE);
                ll_detail_info.setBackgroundColor(0);

                // A positive crossDays means the arrival falls on a later day than the departure,
                // so the arrival tip is shown.
                if (flightOrderInfo.getCrossDays() > 0) {
                    tv_flight_arrival_time_tip.setVisibility(View.VISIBLE);
                }


                // A transit flight replaces the flight number with "2個航班" and labels the route
                // "中轉". The flight-number change further down checks for this exact text so it
                // does not overwrite it.
                if (flightOrderInfo.isTransit()) {
                    iv_flight_type.setImageResource(R.drawable.icon_flight_arrow_circle);
                    tv_flight_type_name.setText("中轉");
                    tv_flight_type_name.setVisibility(View.VISIBLE);
                    tv_flight_number.setText("2個航班");
                }

                // This check runs after the transit check, so an order that is both transit and
                // has a stop ends up with the "經停" label and the solid arrow, while its flight
                // number still reads "2個航班".
                if (flightOrderInfo.isHasStop()) {
                    tv_flight_type_name.setText("經停");
                    tv_flight_type_name.setVisibility(View.VISIBLE);
                    iv_flight_type.setImageResource(R.drawable.icon_flight_arrow_solid);
                }


                TextView tv_flight_cabin_name = (TextView) view.findViewById(R.id.tv_flight_cabin_name);
                tv_flight_cabin_name.setText(flightOrderInfo.getCabinTypeName());

                TextView tv_flight_depart_time = (TextView) view.findViewById(R.id.tv_flight_depart_time);
                DateTime departTime = flightOrderInfo.getDepartDate();
                if (departTime != null) {
                    // Times use the date_format_hm string resource; a null date leaves the
                    // previous text in place.
                    tv_flight_depart_time.setText(departTime.toString(activity.getString(R.string.date_format_hm)));
                }

                TextView tv_flight_depart_airport = (TextView) view.findViewById(R.id.tv_flight_depart_airport);
                TextView tv_flight_depart_terminal = (TextView) view.findViewById(R.id.tv_flight_depart_terminal);
                JourneyAirlineCityAirportInfo departAirport = flightOrderInfo.getDepartAirport();
                if (departAirport != null) {
                    tv_flight_depart_airport.setText(departAirport.getZhName());
                    tv_flight_depart_terminal.setText(departAirport.getTerminal());
                }

                TextView tv_flight_arrival_time = (TextView) view.findViewById(R.id.tv_flight_arrival_time);
                DateTime arrivalTime = flightOrderInfo.getArrivalDate();
                if (arrivalTime != null) {
                    tv_flight_arrival_time.setText(arrivalTime.toString(activity.getString(R.string.date_format_hm)));
                }

                TextView tv_flight_arrival_airport = (TextView) view.findViewById(R.id.tv_flight_arrival_airport);
                TextView tv_flight_arrival_terminal = (TextView) view.findViewById(R.id.tv_flight_arrival_terminal);
                JourneyAirlineCityAirportInfo arrivalAirport = flightOrderInfo.getArrivalAirport();
                if (arrivalAirport != null) {
                    tv_flight_arrival_airport.setText(arrivalAirport.getZhName());
                    tv_flight_arrival_terminal.setText(arrivalAirport.getTerminal());
                }

                //初始颜色
                tv_flight_depart_time.setTextColor(view.getContext().getResources().getColor(R.color.color_363636));
                // Text colours go back to their defaults on every bind. The change branch below
                // turns them white on a coloured background, and without this reset a view bound
                // again would keep white text on the plain background.
                tv_flight_depart_airport.setTextColor(view.getContext().getResources().getColor(R.color.color_363636));
                tv_flight_depart_terminal.setTextColor(view.getContext().getResources().getColor(R.color.color_363636));
                tv_flight_arrival_time.setTextColor(view.getContext().getResources().getColor(R.color.color_363636));
                tv_flight_arrival_airport.setTextColor(view.getContext().getResources().getColor(R.color.color_363636));
                tv_flight_arrival_terminal.setTextColor(view.getContext().getResources().getColor(R.color.color_363636));
                tv_flight_type_name.setTextColor(view.getContext().getResources().getColor(R.color.color_363636));
                tv_flight_arrival_time_tip.setTextColor(view.getContext().getResources().getColor(R.color.color_2691cd));

                //航變
                if (flightOrderInfo.getFlightChangeNotify() != null) {
                    // Change notices are applied only when the sector list is non-empty. The two
                    // loops let sequence 1 sectors drive the departure side and the banner, and
                    // sequence 2 sectors drive the arrival side, which matters for transit
                    // flights.
                    if (flightOrderInfo.getFlightChangeNotify().getChangeSectors() != null && flightOrderInfo.getFlightChangeNotify().getChangeSectors().size() != 0) {

                        //有Sequence為1的航變時，不顯示Sequence為2的航變提示
                        boolean isTrue = false;
                        // The first pass only looks for any sequence-1 sector, so the check does
                        // not depend on list order. For example, with the list [sequence 2 change,
                        // sequence 1 cancel], the flag becomes true. The sequence-2 banner is then
                        // skipped and the cancel banner from the sequence-1 sector is shown, while
                        // the sequence-2 sector still updates the arrival fields.
                        for (int m = 0; m < flightOrderInfo.getFlightChangeNotify().getChangeSectors().size(); m++) {
                            FlightChangeSectorsInfo flightChangeSectorsInfo = flightOrderInfo.getFlightChangeNotify().getChangeSectors().get(m);
                            if (flightChangeSectorsInfo != null && flightChangeSectorsInfo.getSequence() == 1) {
                                isTrue = true;
                                break;
                            }
                        }
                        // The second pass applies each sector in list order. When two sectors
                        // touch the same field, the later one wins.
                        for (int k = 0; k < flightOrderInfo.getFlightChangeNotify().getChangeSectors().size(); k++) {


                            FlightChangeSectorsInfo flightChangeSector = flightOrderInfo.getFlightChangeNotify().getChangeSectors().get(k);

                            if (flightChangeSector != null && flightChangeSector.getSequence() == 2) {
                                if (!isTrue) {
                                    // A change type of exactly 0 gives the red cancellation banner
                                    // and icon. Any other value gives the change banner, with the
                                    // "航司通知" prefix highlighted in the change colour.
                                    if (flightChangeSector.getFlightChangeType() == 0) {
                                        ll_detail_info.setBackground(activity.getResources().getDrawable(R.drawable.flight_change_cancel));
                                        ll_changeNote.setVisibility(View.VISIBLE);
                                        tv_flignt_change_info.setTextColor(Color.parseColor("#F82222"));
                                        iv_flight_change.setImageResource(R.drawable.flight_cancel);
                                        // The route in the banner comes from the order's departure
                                        // and arrival cities, not from the protected sector.
                                        tv_flignt_change_info.setText("航司通知：您的航班(" + flightOrderInfo.getDepartureCity().getZhName() + "-" + flightOrderInfo.getArrivalCity().getZhName() + ")，已取消，請您留意最新航班信息。");
                                    } else {
                                        ll_detail_info.setBackground(activity.getResources().getDrawable(R.drawable.flight_change_change));
                                        iv_flight_change.setImageResource(R.drawable.flight_change);
                                        ll_changeNote.setVisibility(View.VISIBLE);
                                        tv_flignt_change_info.setTextColor(Color.parseColor("#101010"));
                                        tv_flignt_change_info.setText(StringUtil.highlight("航司通知：您的航班(" + flightOrderInfo.getDepartureCity().getZhName() + "-" + flightOrderInfo.getArrivalCity().getZhName() + ")，已發生變更，請您留意最新航班信息。", new String[]{"航司通知"}, activity.getResources().getColor(R.color.color_flight_change)));
                                    }
                                }

                                // A sequence-2 sector changes only the arrival time, airport and
                                // terminal, because for a transit order the final arrival belongs
                                // to the second leg.
                                if (flightChangeSector.getProtectSector() != null) {
                                    //航班到达时间变更
                                    if ((flightChangeSector.getFlightChangeType() & 8) == 8) {
                                        // The change type is a bit set, and each bit is tested on
                                        // its own. For example, a type of 0x28 (40) has both the 8
                                        // and the 0x20 bits set, so both the arrival time and the
                                        // arrival airport are rewritten.
                                        DateTime aDate = DateParser.parse(flightChangeSector.getProtectSector().getAdate());
                                        if (aDate != null) {
                                            tv_flight_arrival_time.setText(aDate.toString(activity.getString(R.string.date_format_hm)));
                                        }
                                    }

                                    //到达机场变更
                                    if ((flightChangeSector.getFlightChangeType() & 0x20) == 32) {
                                        // The arrival airport is replaced only when the protected
                                        // sector has a port name with Chinese text; otherwise the
                                        // booked airport stays.
                                        if (flightChangeSector.getProtectSector().getaPortName() != null && flightChangeSector.getProtectSector().getaPortName().getTextCN() != null) {
                                            tv_flight_arrival_airport.setText(flightChangeSector.getProtectSector().getaPortName().getTextCN());
                                        }
                                    }

                                    //到达航站楼变更
                                    if ((flightChangeSector.getFlightChangeType() & 0x80) == 128) {
                                        if (flightChangeSector.getProtectSector().getaBuilding() != null) {
                                            tv_flight_arrival_terminal.setText(flightChangeSector.getProtectSector().getaBuilding());
                                        }
                                    }
                                }

                            } else if (flightChangeSector != null && flightChangeSector.getSequence() == 1) {
                                // Sequence-1 sectors always set the banner. A sequence-2 banner
                                // can never hide a sequence-1 one, because the sequence-2 banner
                                // is skipped whenever any sequence-1 sector exists.
                                if (flightChangeSector.getFlightChangeType() == 0) {
                                    ll_detail_info.setBackground(activity.getResources().getDrawable(R.drawable.flight_change_cancel));
                                    ll_changeNote.setVisibility(View.VISIBLE);
                                    tv_flignt_change_info.setTextColor(Color.parseColor("#F82222"));
                                    iv_flight_change.setImageResource(R.drawable.flight_cancel);
                                    tv_flignt_change_info.setText("航司通知：您的航班(" + flightOrderInfo.getDepartureCity().getZhName() + "-" + flightOrderInfo.getArrivalCity().getZhName() + ")，已取消，請您留意最新航班信息。");
                                } else {
                                    ll_detail_info.setBackground(activity.getResources().getDrawable(R.drawable.flight_change_change));
                                    iv_flight_change.setImageResource(R.drawable.flight_change);
                                    ll_changeNote.setVisibility(View.VISIBLE);
                                    tv_flignt_change_info.setTextColor(Color.parseColor("#101010"));
                                    tv_flignt_change_info.setText(StringUtil.highlight("航司通知：您的航班(" + flightOrderInfo.getDepartureCity().getZhName() + "-" + flightOrderInfo.getArrivalCity().getZhName() + ")，已發生變更，請您留意最新航班信息。", new String[]{"航司通知"}, activity.getResources().getColor(R.color.color_flight_change)));
                                }

                                if (flightChangeSector.getProtectSector() != null) {
                                    //航班号的变更
                                    if ((flightChangeSector.getFlightChangeType() & 1) == 1) {

                                        // A new flight number from the first leg is not applied
                                        // when the view shows the transit summary "2個航班", so a
                                        // single leg's number does not replace it.
                                        if (!tv_flight_number.getText().equals("2個航班")) {
                                            if (flightChangeSector.getProtectSector().getFlight() != null) {
                                                tv_flight_number.setText(flightChangeSector.getProtectSector().getFlight());
                                            }
                                        }
                                    }

                                    if ((flightChangeSector.getFlightChangeType() & 2) == 2) {
                                    }

                                    //出发时间
                                    if ((flightChangeSector.getFlightChangeType() & 4) == 4) {
                                        // A new departure time also rebuilds the timeline date
                                        // block from the protected date, using the same today,
                                        // tomorrow, month and year rules as the top of the method.
                                        // The block then matches the changed departure rather than
                                        // the booked one.
                                        DateTime dDate = DateParser.parse(flightChangeSector.getProtectSector().getDdate());
                                        if (dDate != null) {
                                            tv_flight_depart_time.setText(dDate.toString(activity.getString(R.string.date_format_hm)));

                                            String weekdayString = DateTimeHelper.getWeekdayString(dDate);
                                            String departDateString = dDate.toString("yyyy-MM-dd");
                                            tv_timeline_week.setBackground(null);
                                            if (departDateString.equalsIgnoreCase(DateTime.now().toString("yyyy-MM-dd"))) {
                                                weekdayString = "今天";
                                                tv_timeline_week.setBackgroundResource(R.drawable.shape_corner_today);
                                            }
                                            if (departDateString.equalsIgnoreCase(DateTime.now().plusDays(1).toString("yyyy-MM-dd"))) {
                                                weekdayString = "明天";
                                                tv_timeline_week.setBackgroundResource(R.drawable.shape_corner_tomorrow);
                                            }
                                            tv_timeline_week.setText(weekdayString);
                                            tv_timeline_day.setText(String.valueOf(dDate.getDayOfMonth()));
                                            tv_timeline_month.setText(dDate.toString("MMM", Locale.ENGLISH));
                                            int year = dDate.getYear();
                                            if (year != DateTime.now().getYear()) {
                                                tv_timeline_year.setVisibility(View.VISIBLE);
                                                tv_timeline_year.setText(String.valueOf(year));
                                            } else {
                                                tv_timeline_year.setVisibility(View.GONE);
                                            }
                                        }

                                    }

                                    //航班到达时间变更
                                    if ((flightChangeSector.getFlightChangeType() & 8) == 8) {
                                        // For a transit order, the arrival fields are left to the
                                        // sequence-2 sector, so the first leg's arrival does not
                                        // overwrite the final arrival.
                                        if (!flightOrderInfo.isTransit) {
                                            DateTime aDate = DateParser.parse(flightChangeSector.getProtectSector().getAdate());
                                            if (aDate != null) {
                                                tv_flight_arrival_time.setText(aDate.toString(activity.getString(R.string.date_format_hm)));
                                            }
                                        }
                                    }

                                    //出发机场变更
                                    if ((flightChangeSector.getFlightChangeType() & 0x10) == 16) {
                                        // 0x10 marks a changed departure airport. As with the
                                        // arrival airport, a missing name or missing Chinese text
                                        // keeps the booked airport.
                                        if (flightChangeSector.getProtectSector().getdPortName() != null && flightChangeSector.getProtectSector().getdPortName().getTextCN() != null) {
                                            tv_flight_depart_airport.setText(flightChangeSector.getProtectSector().getdPortName().getTextCN());
                                        }
                                    }

                                    //到达机场变更
                                    if ((flightChangeSector.getFlightChangeType() & 0x20) == 32) {
                                        if (!flightOrderInfo.isTransit) {
                                            if (flightChangeSector.getProtectSector().getaPortName() != null && flightChangeSector.getProtectSector().getaPortName().getTextCN() != null) {
                                                tv_flight_arrival_airport.setText(flightChangeSector.getProtectSector().getaPortName().getTextCN());
                                            }
                                        }
                                    }

                                    //出发航站楼变更
                                    if ((flightChangeSector.getFlightChangeType() & 0x40) == 64) {
                                        // 0x40 marks a changed departure terminal; it applies
                                        // whether or not the flight is transit.
                                        if (flightChangeSector.getProtectSector().getdBuilding() != null) {
                                            tv_flight_depart_terminal.setText(flightChangeSector.getProtectSector().getdBuilding());
                                        }
                                    }
                                    //到达航站楼变更
                                    if ((flightChangeSector.getFlightChangeType() & 0x80) == 128) {
                                        if (!flightOrderInfo.isTransit) {
                                            if (flightChangeSector.getProtectSector().getaBuilding() != null) {
                                                tv_flight_arrival_terminal.setText(flightChangeSector.getProtectSector().getaBuilding());
                                            }
                                        }
                                    }


                                }

                            }
                        }

                        // -1 is the int value of opaque white (0xFFFFFFFF). With any change notice
                        // present, all route texts turn white to stand out on the coloured change
                        // background set above.
                        tv_flight_depart_time.setTextColor(-1);
                        tv_flight_depart_airport.setTextColor(-1);
                        tv_flight_depart_terminal.setTextColor(-1);
                        tv_flight_arrival_time.setTextColor(-1);
                        tv_flight_arrival_airport.setTextColor(-1);
                        tv_flight_arrival_terminal.setTextColor(-1);
                        tv_flight_type_name.setTextColor(-1);
                        tv_flight_arrival_time_tip.setTextColor(-1);

                        // The white arrow variants follow the same precedence as before: plain,
                        // then circle for transit, then solid for a stop, so a stop wins when both
                        // apply.
                        iv_flight_type.setImageResource(R.drawable.icon_flight_arrow_white);
                        if (flightOrderInfo.isTransit()) {
                            iv_flight_type.setImageResource(R.drawable.icon_flight_arrow_circle_white);
                        }

                        if (flightOrderInfo.isHasStop()) {
                            iv_flight_type.setImageResource(R.drawable.icon_flight_arrow_solid_white);
                        }

                    }
                }

                break;

            case Hotel:
                final JourneyHotelOrderInfo hotelOrderInfo = (JourneyHotelOrderInfo) orderInfo;
                // These values are read by the click listener for calling and navigation. The
                // hotel phone also decides between a direct call and the service dialog.
                latitude = hotelOrderInfo.getLatitude();
                longitude = hotelOrderInfo.getLongitude();
                mapType = hotelOrderInfo.getMapType();
                hotelName = hotelOrderInfo.getHotelName();
                hotelContact = hotelOrderInfo.getTelephone();
                url = UrlBuilder.getHotelBaseUrl() + "#order/detail?oid=" + orderInfo.getOrderNo();
                // For hotels, status codes 30 and 60 show the confirmed icon; every other code
                // shows the in-progress icon.
                if (hotelOrderInfo.getOrderStatus() == 30 || hotelOrderInfo.getOrderStatus() == 60) {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_confirm);
                } else {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_in_progress);
                }
                TextView tv_journey_hotel_name = (TextView) view.findViewById(R.id.tv_journey_hotel_name);
                tv_journey_hotel_name.setText(hotelOrderInfo.getHotelName());

                ImageView iv_hotel_star = (ImageView) view.findViewById(R.id.iv_hotel_star);
                // A star-rated hotel uses the drawable "star_" plus its star value. Otherwise the
                // diamond value is turned into a drawable key.
                if (hotelOrderInfo.isStar()) {
                    iv_hotel_star.setImageResource(Helper.getIdentifier(activity, "star_" + hotelOrderInfo.getStar(), "drawable"));
                } else {
                    // Worked keys: a diamond value whose text is "4.0" contains ".0", so it is cut
                    // at the dot to "4" and gives "diamond_4". A value of "3.5" has no ".0", so
                    // its dot becomes an underscore, giving "diamond_3_5".
                    String hotelDiamondKey = String.valueOf(hotelOrderInfo.getDiamond());
                    if (hotelDiamondKey.contains(".0")) {
                        hotelDiamondKey = hotelDiamondKey.substring(0, hotelDiamondKey.indexOf("."));
                    }
                    if (hotelDiamondKey.contains(".")) {
                        hotelDiamondKey = hotelDiamondKey.replace(".", "_");
                    }
                    iv_hotel_star.setImageResource(Helper.getIdentifier(activity, "diamond_" + hotelDiamondKey, "drawable"));
                }

                TextView tv_journey_hotel_checkin_date = (TextView) view.findViewById(R.id.tv_journey_hotel_checkin_date);
                TextView tv_journey_hotel_checkout_date = (TextView) view.findViewById(R.id.tv_journey_hotel_checkout_date);
                DateTime checkInDate = hotelOrderInfo.getCheckInDate();
                if (checkInDate != null) {
                    // Check-in and check-out dates use the month-day format resource, and a null
                    // date leaves the old text.
                    tv_journey_hotel_checkin_date.setText(checkInDate.toString(activity.getString(R.string.date_format_md)));
                }
                DateTime checkOutDate = hotelOrderInfo.getCheckOutDate();
                if (checkOutDate != null) {
                    tv_journey_hotel_checkout_date.setText(checkOutDate.toString(activity.getString(R.string.date_format_md)));
                }

                TextView tv_journey_hotel_room_name = (TextView) view.findViewById(R.id.tv_journey_hotel_room_name);
                tv_journey_hotel_room_name.setText(hotelOrderInfo.getRoomName());

                TextView tv_journey_hotel_address = (TextView) view.findViewById(R.id.tv_journey_hotel_address);
                tv_journey_hotel_address.setText(hotelOrderInfo.getAddress());

                final String hotelLogoUrl = hotelOrderInfo.getHotelLogoUrl();
                // The tag is set even when the URL is empty, so the picture view always records
                // the URL it currently expects. A load still pending from an earlier bind with
                // another URL then fails the tag check in onResponse and cannot paint the wrong
                // hotel.
                view.findViewById(R.id.iv_hotel_picture).setTag(hotelLogoUrl);
                if (!StringUtil.isEmpty(hotelLogoUrl)) {
                    final ImageView ivHotelPicture = (ImageView) view.findViewById(R.id.iv_hotel_picture);
                    ImageLoadHelper.load(hotelLogoUrl, new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // Called possibly more than once; a null bitmap, such as an immediate
                            // call before the image is ready, is ignored. The bitmap is applied
                            // only if the view's tag still equals this load's URL.
                            if (response.getBitmap() != null && hotelLogoUrl.equals(ivHotelPicture.getTag())) {
                                ivHotelPicture.setImageBitmap(response.getBitmap());
                            }
                        }
                    });
                }
                break;

            case Package:
                // Package, tour and local orders share the product name view. Package and tour
                // show the depart and return rows and hide the effective date row; local does the
                // opposite.
                view.findViewById(R.id.ll_effectiveDate).setVisibility(View.GONE);
                view.findViewById(R.id.ll_depart_return_date).setVisibility(View.VISIBLE);
                final JourneyPackageOrderInfo packageOrderInfo = (JourneyPackageOrderInfo) orderInfo;
                String packageOrderStatus = packageOrderInfo.getOrderStatusName();
                // The package status is judged by its display name: it is confirmed only when the
                // name contains "已配送完成", and an empty name counts as in progress.
                if (!StringUtil.isEmpty(packageOrderStatus) && packageOrderStatus.contains("已配送完成")) {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_confirm);
                } else {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_in_progress);
                }
                // Product type 0 opens the package detail route on the package base URL. Any other
                // type uses the new package base URL with a "#/" route; both add pl=orderDetail.
                if (packageOrderInfo.getProductType() == 0) {
                    url = UrlBuilder.getPackageBaseUrl() + "#order/detail?oid=" + orderInfo.getOrderNo() + "&pl=orderDetail";
                } else {
                    url = UrlBuilder.getPackageNewBaseUrl() + "#/order/detail?oid=" + orderInfo.getOrderNo() + "&pl=orderDetail";
                }
                TextView tv_journey_product_name_package = (TextView) view.findViewById(R.id.tv_journey_product_name);
                tv_journey_product_name_package.setText(packageOrderInfo.getProductName());

                TextView tv_journey_depart_date_package = (TextView) view.findViewById(R.id.tv_journey_depart_date);
                DateTime goDate = packageOrderInfo.getGoDate();
                if (goDate != null) {
                    tv_journey_depart_date_package.setText(goDate.toString(activity.getString(R.string.date_format_md)));
                }

                TextView tv_journey_return_date_package = (TextView) view.findViewById(R.id.tv_journey_return_date);
                DateTime backDate = packageOrderInfo.getBackDate();
                if (backDate != null) {
                    tv_journey_return_date_package.setText(backDate.toString(activity.getString(R.string.date_format_md)));
                }
                break;

            case Local:
                view.findViewById(R.id.ll_effectiveDate).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_depart_return_date).setVisibility(View.GONE);
                final JourneyLocalOrderInfo localOrderInfo = (JourneyLocalOrderInfo) orderInfo;
                if (localOrderInfo.getOrderStatus() == 1 || localOrderInfo.getOrderStatus() == 2) {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_confirm);
                } else {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_in_progress);
                }
                // The local detail route uses the local order id, not the order number used by
                // every other type.
                url = UrlBuilder.getLocalBaseUrl() + "#/order/crm-detail?orderId=" + localOrderInfo.getLocalOrderId();
                TextView tv_journey_product_name = (TextView) view.findViewById(R.id.tv_journey_product_name);
                tv_journey_product_name.setText(localOrderInfo.getProductName());

                TextView tv_journey_effective_date = (TextView) view.findViewById(R.id.tv_journey_effective_date);
                DateTime effectiveDate = localOrderInfo.getEffectiveDate();
                if (effectiveDate != null) {
                    tv_journey_effective_date.setText(effectiveDate.toString(activity.getString(R.string.date_format_md)));
                }
                break;

            case Tour:
                // Tours reuse the package layout: the effective date row is hidden and the go and
                // back dates fill the depart and return views.
                view.findViewById(R.id.ll_effectiveDate).setVisibility(View.GONE);
                view.findViewById(R.id.ll_depart_return_date).setVisibility(View.VISIBLE);
                final JourneyTourOrderInfo tourOrderInfo = (JourneyTourOrderInfo) orderInfo;
                // For tours, only statuses 1 and 2 set the confirmed icon. Other statuses show
                // in progress.
                if (tourOrderInfo.getOrderStatus() == 1 || tourOrderInfo.getOrderStatus() == 2) {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_confirm);
                } else {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_in_progress);
                }
                url = UrlBuilder.getTourBaseUrl() + "#/order/crm-order-detail?orderNo=" + orderInfo.getOrderNo();
                TextView tv_journey_product_name_tour = (TextView) view.findViewById(R.id.tv_journey_product_name);
                tv_journey_product_name_tour.setText(tourOrderInfo.getProductName());

                TextView tv_journey_depart_date_tour = (TextView) view.findViewById(R.id.tv_journey_depart_date);
                DateTime goDate_tour = tourOrderInfo.getGoDate();
                if (goDate_tour != null) {
                    tv_journey_depart_date_tour.setText(goDate_tour.toString(activity.getString(R.string.date_format_md)));
                }

                TextView tv_journey_return_date_tour = (TextView) view.findViewById(R.id.tv_journey_return_date);
                DateTime backDate_tour = tourOrderInfo.getBackDate();
                if (backDate_tour != null) {
                    tv_journey_return_date_tour.setText(backDate_tour.toString(activity.getString(R.string.date_format_md)));
                }
                break;

            case Ferry:
                final JourneyFerryOrderInfo ferryOrderInfo = (JourneyFerryOrderInfo) orderInfo;
                String ferryOrderStatus = ferryOrderInfo.getOrderStatusName();
                // The ferry icon is the reverse of the package rule: any non-empty status name
                // without "已取消" counts as confirmed, while an empty or cancelled name shows in
                // progress.
                if (!StringUtil.isEmpty(ferryOrderStatus) && !ferryOrderStatus.contains("已取消")) {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_confirm);
                } else {
                    iv_journey_order_status.setImageResource(R.drawable.icon_order_in_progress);
                }
                url = UrlBuilder.getFerryBaseUrl() + "#/order/detail?oid=" + orderInfo.getOrderNo();
                TextView tv_journey_depart_name = (TextView) view.findViewById(R.id.tv_journey_depart_name);
                tv_journey_depart_name.setText(ferryOrderInfo.getDepartureName());

                TextView tv_journey_arrival_name = (TextView) view.findViewById(R.id.tv_journey_arrival_name);
                tv_journey_arrival_name.setText(ferryOrderInfo.getDestinationName());

                TextView tv_journey_ferry_depart_date = (TextView) view.findViewById(R.id.tv_journey_ferry_depart_date);
                DateTime ferryDepartDate = ferryOrderInfo.getDepartDate();
                if (ferryDepartDate != null) {
                    // The ferry departure is shown with month, day, hour and minute from the
                    // date_format_md_hh_mm resource, unlike the day-only formats of the other
                    // types.
                    tv_journey_ferry_depart_date.setText(ferryDepartDate.toString(activity.getString(R.string.date_format_md_hh_mm)));
                }

                break;
        }

        // All four recommendation URLs are built for every order, even when cross-sale is off.
        // Only whether each result is empty decides if its row is shown and clickable at the end.
        String recommendationFerry = WebappUrlUtils.appendBidCid(orderInfo.getFerryRecommendationUrl(), 4, 1, null);
        String recommendationLocal = WebappUrlUtils.appendBidCid(orderInfo.getLocalRecommendationUrl(), 4, 1, null);
        String recommendationHotel = WebappUrlUtils.appendBidCid(orderInfo.getHotelRecommendationUrl(), 4, 1, null);
        String recommendationFlight = WebappUrlUtils.appendBidCid(orderInfo.getFlightRecommendationUrl(), 4, 1, null);

        final String ferryUrl = recommendationFerry;
        final String localUrl = recommendationLocal;
        final String hotelUrl = recommendationHotel;
        final String flightUrl = recommendationFlight;

        // Copies of locals that the switch may reassign, made so the anonymous listener can
        // capture them.
        final String hotelContactFinal = hotelContact;
        final double latitudeFinal = latitude;
        final double longitudeFinal = longitude;
        final int mapTypeFinal = mapType;
        final String titleFinal = hotelName;
        final String urlFinal = url;
        // One listener serves every clickable part of the item and tells them apart by view id.
        // Each branch reads only the captured values of this bind, so a view bound again gets a
        // fresh listener with the new order's values.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Both contact buttons share this path, and only the second one also logs an
                // event. A hotel phone that is non-empty and not "0" is dialled directly; anything
                // else, including every non-hotel order where the phone stays null, opens the
                // customer service dialog.
                if (clickedView.getId() == R.id.tv_journey_hotel_contact || clickedView.getId() == R.id.tv_journey_contact_norvavio) {
                    if (clickedView.getId() == R.id.tv_journey_contact_norvavio) {
                        UBTUtil.pushUBTEventData("journey_service", "journey", null, "app-home");
                    }
                    if (!StringUtil.isEmpty(hotelContactFinal) && !"0".equals(hotelContactFinal)) {
                        ServerConfig.callPhone(hotelContactFinal, activity);
                    } else {
                        CustomerServiceDialog.show(activity);
                    }
                } else if (clickedView.getId() == R.id.tv_journey_hotel_navigate) {
                    // Navigation starts only when both coordinates are non-zero, so a hotel at
                    // latitude or longitude 0, or a non-hotel order, does nothing here.
                    if (latitudeFinal != 0 && longitudeFinal != 0) {
                        MapNavigator.navigate(activity, mapTypeFinal, latitudeFinal, longitudeFinal, titleFinal);
                    }
                } else if (clickedView.getId() == R.id.ll_journey_dialog) {

                    // The card tap is logged even when no detail URL exists. With a URL, the card
                    // plays its scale-out animation, and the detail page titled "訂單詳情" opens 200
                    // ms after the animation ends with a fade transition.
                    UBTUtil.pushUBTEventData("journey_order", "journey", null, "app-home");
                    if (!StringUtil.isEmpty(urlFinal)) {
                        WingonAnimationUtil.scaleOutWithMovement(dialogView, 1.0f, 1.1f, DensityUtil.dp2px(40), 200, true, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The post goes through the item view, so the page opens on the UI
                                // thread after the delay rather than inside the animation
                                // callback.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebPageLauncher.open(activity, urlFinal, "訂單詳情", true, false, true);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    }
                                }, 200);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                } else if (clickedView.getId() == R.id.rl_boat_recommendation) {
                    // Each cross-sale tap logs the same event name, with the product type in a
                    // JSON payload. A JSONException is only printed, so the navigation below still
                    // runs.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("productType", "ferry");
                        UBTUtil.pushUBTEventData("journey_cross_sale", "journey", jsonObject, "app-home");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The recommendation value is joined to the ferry base URL after "#". For
                    // example, a value "list?x=1" opens the ferry base URL followed by
                    // "#list?x=1", titled "船票查询".
                    if (!StringUtil.isEmpty(ferryUrl)) {
                        WingonAnimationUtil.scaleOutWithMovement(crossView, 1.0f, 1.1f, DensityUtil.dp2px(40), 200, true, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebPageLauncher.open(activity, UrlBuilder.getFerryBaseUrl() + "#" + ferryUrl, "船票查询", false, false, true);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    }
                                }, 200);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                } else if (clickedView.getId() == R.id.rl_local_recommendation) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("productType", "local");
                        UBTUtil.pushUBTEventData("journey_cross_sale", "journey", jsonObject, "app-home");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same animation-then-open sequence as the ferry row, but the local base URL
                    // is used and the page is titled "组合查询".
                    if (!StringUtil.isEmpty(localUrl)) {
                        WingonAnimationUtil.scaleOutWithMovement(crossView, 1.0f, 1.1f, DensityUtil.dp2px(40), 200, true, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebPageLauncher.open(activity, UrlBuilder.getLocalBaseUrl() + "#" + localUrl, "组合查询", false, false, true);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    }
                                }, 200);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                } else if (clickedView.getId() == R.id.rl_hotel_recommendation) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("productType", "hotel");
                        UBTUtil.pushUBTEventData("journey_cross_sale", "journey", jsonObject, "app-home");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Opens the hotel base URL plus "#" and the recommendation value, titled
                    // "酒店查询", after the cross-sale block animates out.
                    if (!StringUtil.isEmpty(hotelUrl)) {
                        WingonAnimationUtil.scaleOutWithMovement(crossView, 1.0f, 1.1f, DensityUtil.dp2px(40), 200, true, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebPageLauncher.open(activity, UrlBuilder.getHotelBaseUrl() + "#" + hotelUrl, "酒店查询", false, false, true);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    }
                                }, 200);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                } else if (clickedView.getId() == R.id.rl_flight_recommendation) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("productType", "flight");
                        UBTUtil.pushUBTEventData("journey_cross_sale", "journey", jsonObject, "app-home");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Opens the flight base URL plus "#" and the recommendation value, titled
                    // "機票查询", after the cross-sale block animates out.
                    if (!StringUtil.isEmpty(flightUrl)) {

                        WingonAnimationUtil.scaleOutWithMovement(crossView, 1.0f, 1.1f, DensityUtil.dp2px(40), 200, true, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebPageLauncher.open(activity, UrlBuilder.getFlightBaseUrl() + "#" + flightUrl, "機票查询", false, false, true);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    }
                                }, 200);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
            }
        };

        LinearLayout ll_journey_dialog = (LinearLayout) view.findViewById(R.id.ll_journey_dialog);
        // The card listener is attached for every order. Whether a tap navigates is decided inside
        // the listener by the captured URL.
        ll_journey_dialog.setOnClickListener(l);

        TextView tv_journey_hotel_contact = (TextView) view.findViewById(R.id.tv_journey_hotel_contact);
        // Views that are null-checked here may be missing from the item layout, so the listener is
        // attached only where they exist.
        if (tv_journey_hotel_contact != null) {
            tv_journey_hotel_contact.setOnClickListener(l);
        }

        TextView tv_journey_contact_norvavio = (TextView) view.findViewById(R.id.tv_journey_contact_norvavio);
        if (tv_journey_contact_norvavio != null) {
            tv_journey_contact_norvavio.setOnClickListener(l);
        }

        TextView tv_journey_hotel_navigate = (TextView) view.findViewById(R.id.tv_journey_hotel_navigate);
        View tv_journey_hotel_divider = view.findViewById(R.id.tv_journey_hotel_divider);
        // The navigate button and its divider are hidden first and shown again only for a map type
        // whose apps are installed. Map type 1 needs the isGoogleMapInstalled flag, and map type 2
        // needs either isGaodeMapInstalled or isBaiduMapInstalled. With no matching app, the
        // button stays hidden and no listener is attached.
        if (tv_journey_hotel_navigate != null) {
            tv_journey_hotel_navigate.setVisibility(View.GONE);
            if (tv_journey_hotel_divider != null) {
                tv_journey_hotel_divider.setVisibility(View.GONE);
            }
            if (mapType == 1 && WingonApplication.isGoogleMapInstalled) {
                tv_journey_hotel_navigate.setVisibility(View.VISIBLE);
                if (tv_journey_hotel_divider != null) {
                    tv_journey_hotel_divider.setVisibility(View.VISIBLE);
                }
                tv_journey_hotel_navigate.setOnClickListener(l);
            } else if (mapType == 2 && (WingonApplication.isGaodeMapInstalled || WingonApplication.isBaiduMapInstalled)) {
                tv_journey_hotel_navigate.setVisibility(View.VISIBLE);
                if (tv_journey_hotel_divider != null) {
                    tv_journey_hotel_divider.setVisibility(View.VISIBLE);
                }
                tv_journey_hotel_navigate.setOnClickListener(l);
            }
        }

        if (showCrossSell) {
            // The city named in the recommendation texts defaults to the order's destination;
            // flight change notices may replace it below.
            String hotelCity = orderInfo.getDestination();

            if (orderInfo instanceof JourneyFlightOrderInfo && ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify() != null && ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().size() > 0) {
                // For a transit flight, the first sequence-2 sector with a protected sector gives
                // the city, since its arrival is the final one. For other flights, the first such
                // sequence-1 sector is used. The loop stops at the first match.
                if (((JourneyFlightOrderInfo) orderInfo).isTransit) {
                    for (int j = 0; j < ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().size(); j++) {
                        if (((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().get(j).getSequence() == 2 && ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().get(j).getProtectSector() != null) {
                            hotelCity = ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().get(j).getProtectSector().getaCityName().getTextCN();
                            break;
                        }
                    }
                } else {
                    //如果sequence == 1 sector [1].aCityName
                    for (int j = 0; j < ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().size(); j++) {
                        if (((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().get(j).getSequence() == 1 && ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().get(j).getProtectSector() != null) {
                            hotelCity = ((JourneyFlightOrderInfo) orderInfo).getFlightChangeNotify().getChangeSectors().get(j).getProtectSector().getaCityName().getTextCN();
                            break;
                        }
                    }
                }
            }

            // Each row is wired and shown only when its URL is non-empty, so a row hidden at the
            // start of the bind stays hidden otherwise. The texts embed the chosen city; the
            // flight text always starts from "香港".
            if (!StringUtil.isEmpty(ferryUrl)) {
                rl_boat_recommendation.setOnClickListener(l);
                rl_boat_recommendation.setVisibility(View.VISIBLE);
                tv_boat_recommendation.setText("為你搜羅 " + hotelCity + " 低價往返船票");
            }
            if (!StringUtil.isEmpty(localUrl)) {
                rl_local_recommendation.setOnClickListener(l);
                rl_local_recommendation.setVisibility(View.VISIBLE);
                tv_local_recommendation.setText("為你搜羅 " + hotelCity + " 精選玩樂產品");
            }
            if (!StringUtil.isEmpty(flightUrl)) {
                rl_flight_recommendation.setOnClickListener(l);
                rl_flight_recommendation.setVisibility(View.VISIBLE);
                tv_flight_recommendation.setText("為你搜羅 香港 - " + hotelCity + " 低價往返機票");
            }
            if (!StringUtil.isEmpty(hotelUrl)) {
                rl_hotel_recommendation.setOnClickListener(l);
                rl_hotel_recommendation.setVisibility(View.VISIBLE);
                tv_hotel_recommendation.setText("為你搜羅 " + hotelCity + " 精選酒店");
            }
        }
    }
}
