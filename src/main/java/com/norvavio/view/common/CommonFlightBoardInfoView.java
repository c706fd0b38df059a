/*
 * Shows two labelled value pairs below an airport block. With showBoarding set, bind fills the
 * check-in counter and boarding gate; otherwise it fills only the left pair, with the luggage
 * carousel. The mode is fixed at construction, and blank values are replaced with a placeholder.
 */
package com.norvavio.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.business.response.flightstatus.FlightStatusInfo;
import com.norvavio.m.R;

public class CommonFlightBoardInfoView extends LinearLayout {


    /**
     * Stays false for the XML constructor, so views inflated from layouts show the carousel mode.
     */
    private boolean showBoarding = false;
    private TextView leftTextView;
    private TextView leftValueView;
    private TextView rightTextView;
    private TextView rightValueView;

    public CommonFlightBoardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonFlightBoardInfoView(Context context, boolean isShowBoarding) {
        super(context);
        showBoarding = isShowBoarding;
        initView(context);
    }

    /**
     * Null, empty or whitespace-only text becomes "- -"; anything else is returned unchanged, so "
     * A3 " keeps its spaces.
     */
    private String valueOrDefault(String text){
        if(text == null || text.trim().isEmpty()){
            return "- -";
        }
        return text;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.view_flight_status_board_info, this);

        leftTextView = (TextView) root.findViewById(R.id.tv_left_text);
        leftValueView = (TextView) root.findViewById(R.id.tv_left_value);
        rightTextView = (TextView) root.findViewById(R.id.tv_right_text);
        rightValueView = (TextView) root.findViewById(R.id.tv_right_value);
    }


    public void bind(FlightStatusInfo info) {
        if (showBoarding) {
            leftTextView.setText(getResources().getString(R.string.flight_status_boarding_counter));
            leftValueView.setText(valueOrDefault(info.getCheckInCounter()));
            rightTextView.setText(getResources().getString(R.string.flight_status_boarding_gate));
            rightValueView.setText(valueOrDefault(info.getBoardingGate()));
        }else {
            leftTextView.setText(getResources().getString(R.string.flight_status__luggage_carousel));
            leftValueView.setText(valueOrDefault(info.getLuggageCarousel()));
        }
    }


}
