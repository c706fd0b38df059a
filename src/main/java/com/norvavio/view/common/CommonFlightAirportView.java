/*
 * Displays one end of a flight, either its departure or its arrival airport, as a compound view.
 * Each constructor calls initView, which inflates the layout into this view and caches its child
 * views, so bind can be called any number of times afterwards. bind uses one flag to choose which
 * side of the FlightStatusInfo to read, which icon and time to show, and the mode of a nested
 * CommonFlightBoardInfoView.
 */
package com.norvavio.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.business.response.flightstatus.FlightStatusInfo;
import com.norvavio.m.R;

import org.joda.time.DateTime;

public class CommonFlightAirportView extends LinearLayout {

    /**
     * Kept from construction so createBoardInfoView can build child views with the same context.
     */
    private Context context;
    private ImageView statusIcon;
    private TextView cityNameText;
    private TextView simpleNameText;
    private TextView terminalText;
    private TextView fullNameText;
    private LinearLayout boardContainer;
    private TextView departDateText;

    public CommonFlightAirportView(Context context) {
        super(context);
        initView(context);
    }

    public CommonFlightAirportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Picks the most current known time for the chosen side: actual first, then estimated, then
     * scheduled, formatted with the date_format_short pattern. For example, with no actual time
     * but an estimated departure set, the estimated one is shown; with all three null the result
     * is an empty string.
     */
    private String getFlightTimeText(FlightStatusInfo info, boolean isDepart){
        if(isDepart){
            DateTime dep = info.getDepartDateTimeActual();
            if(dep == null){
                dep = info.getDepartDateTimeEstimated();
            }
            if(dep == null){
                dep = info.getDepartDateTimeScheduled();
            }
            if(dep != null){
                return dep.toString(getResources().getString(R.string.date_format_short));
            }
        }else{
            DateTime arr = info.getArrivalDateTimeActual();
            if(arr == null){
                arr = info.getArrivalDateTimeEstimated();
            }
            if(arr == null){
                arr = info.getArrivalDateTimeScheduled();
            }
            if(arr != null){
                return arr.toString(getResources().getString(R.string.date_format_short));
            }
        }
        return "";
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // lookups below search within it.
        View root = inflater.inflate(R.layout.view_common_flight_airport, this);

        statusIcon = (ImageView) root.findViewById(R.id.iv_flight_status);
        cityNameText = (TextView) root.findViewById(R.id.tv_city_name);
        simpleNameText = (TextView) root.findViewById(R.id.tv_dep_airport_simple_name);
        terminalText = (TextView) root.findViewById(R.id.tv_dep_airport_terminal_name);
        fullNameText = (TextView) root.findViewById(R.id.tv_dep_airport_full_name);
        boardContainer = (LinearLayout) root.findViewById(R.id.ll_on_off_board_container);
        departDateText = (TextView) root.findViewById(R.id.tv_depart_date_short);
    }

    private CommonFlightBoardInfoView createBoardInfoView(FlightStatusInfo info, boolean isDepart) {
        // The isDepart flag becomes the child's showBoarding mode: departure shows counter and
        // gate, arrival shows the luggage carousel.
        CommonFlightBoardInfoView infoView = new CommonFlightBoardInfoView(context, isDepart);
        infoView.bind(info);
        return infoView;
    }

    public void bind(boolean isDepart, FlightStatusInfo info) {
        // Cleared first so that binding again replaces the board view instead of adding a second
        // one.
        boardContainer.removeAllViews();
        if (isDepart) {
            statusIcon.setBackgroundResource(R.drawable.icon_status_takeoff);
            cityNameText.setText(info.getDepartStateInfo().getCityName());
            // String concatenation turns a null code into the text (null).
            simpleNameText.setText("(" + info.getDepartStateInfo().getAirportCode() + ")");
            terminalText.setText(info.getDepartStateInfo().getTerminal());
            fullNameText.setText(info.getDepartStateInfo().getAirportName());
        } else {
            statusIcon.setBackgroundResource(R.drawable.icon_status_landing);
            cityNameText.setText(info.getArrivalStateInfo().getCityName());
            simpleNameText.setText("(" + info.getArrivalStateInfo().getAirportCode() + ")");
            terminalText.setText(info.getArrivalStateInfo().getTerminal());
            fullNameText.setText(info.getArrivalStateInfo().getAirportName());
        }

        // Despite the field name, this shows the arrival time when isDepart is false.
        departDateText.setText(getFlightTimeText(info, isDepart));

        CommonFlightBoardInfoView infoView = createBoardInfoView(info, isDepart);
        boardContainer.addView(infoView);
    }
}
