/*
 * Shows one row of up to three hotel city chips in a hot-cities section, highlights the selected
 * one and reports taps. The container calls bindCity once per city, and each call fills the first
 * INVISIBLE slot and tags it with the city. Unlike the flight row, the first highlight is found by
 * matching the city ID against the cityInfo given to the constructor. refreshSelection and the
 * click listener read each slot's tag back later, and a tap may log a UBT event and then posts
 * message 5 with the city to the handler.
 */
package com.norvavio.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.interfaces.KeywordDataSource;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;

import org.json.JSONObject;

public class DestinationHotItemLinearLayout extends LinearLayout {

    private TextView firstCityView;
    private TextView secondCityView;
    private TextView thirdCityView;

    private Handler handler;
    private String clickArea;
    /**
     * City to highlight when binding; it may be null, and then no chip starts highlighted.
     */
    private HotelHotCityInfo cityInfo;
    private KeywordDataSource dataSource;

    /**
     * Only calls super: it inflates nothing and sets no fields, so the other methods need the
     * five-argument constructor.
     */
    public DestinationHotItemLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DestinationHotItemLinearLayout(Context context, String clickArea, KeywordDataSource dataSource, Handler handler, HotelHotCityInfo cityInfo) {
        super(context);

        // Inflates into this view itself, so the three slot views are found as its children.
        LayoutInflater.from(context).inflate(R.layout.layout_position_hot_item, this);

        this.clickArea = clickArea;
        this.dataSource = dataSource;
        this.handler = handler;
        this.cityInfo = cityInfo;

        firstCityView = (TextView) findViewById(R.id.tv_city1);
        secondCityView = (TextView) findViewById(R.id.tv_city2);
        thirdCityView = (TextView) findViewById(R.id.tv_city3);

        // INVISIBLE marks a slot as free for bindCity, and these views still take up layout space.
        firstCityView.setVisibility(INVISIBLE);
        secondCityView.setVisibility(INVISIBLE);
        thirdCityView.setVisibility(INVISIBLE);
    }

    /**
     * Fills the first free slot in order, and a null city changes nothing. With all three slots
     * VISIBLE, another call overwrites the third, so callers bind at most three per row. Example:
     * after two binds the third goes into thirdCityView.
     */
    public void bindCity(HotelHotCityInfo city) {
        HotelCityClickListener listener = new HotelCityClickListener();

        if (city != null) {
            TextView selectedCity;

            if (firstCityView.getVisibility() == INVISIBLE) {
                selectedCity = firstCityView;
            } else {
                if (secondCityView.getVisibility() == INVISIBLE)
                    selectedCity = secondCityView;
                else
                    selectedCity = thirdCityView;
            }

            selectedCity.setVisibility(VISIBLE);
            selectedCity.setText(city.getCityName());
            selectedCity.setTag(city);
            // A chip starts highlighted only when its ID equals the constructor's cityInfo ID,
            // compared with ==.
            if (cityInfo != null && cityInfo.getCityID() == city.getCityID()) {
                selectedCity.setBackground(getResources().getDrawable(R.drawable.shape_circle_keyword_select));
                selectedCity.setTextColor(getResources().getColor(R.color.color_2182FC));
            } else {
                selectedCity.setBackground(getResources().getDrawable(R.drawable.shape_circle));
                selectedCity.setTextColor(getResources().getColor(R.color.color_333333));
            }
            selectedCity.setOnClickListener(listener);
        }
    }

    /**
     * Highlights each visible slot whose tagged city ID equals cityInfo's ID and resets every
     * other slot to the plain style. cityInfo must be non-null, and visible slots must be tagged
     * with a HotelHotCityInfo, which bindCity ensures.
     */
    public void refreshSelection(HotelHotCityInfo cityInfo) {
        if (firstCityView.getVisibility() == VISIBLE
                && ((HotelHotCityInfo) firstCityView.getTag()).getCityID() == cityInfo.getCityID()) {
            firstCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle_keyword_select));
            firstCityView.setTextColor(getResources().getColor(R.color.color_2182FC));
        } else {
            firstCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle));
            firstCityView.setTextColor(getResources().getColor(R.color.color_333333));
        }

        if (secondCityView.getVisibility() == VISIBLE
                && ((HotelHotCityInfo) secondCityView.getTag()).getCityID() == cityInfo.getCityID()) {
            secondCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle_keyword_select));
            secondCityView.setTextColor(getResources().getColor(R.color.color_2182FC));
        } else {
            secondCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle));
            secondCityView.setTextColor(getResources().getColor(R.color.color_333333));
        }

        if (thirdCityView.getVisibility() == VISIBLE
                && ((HotelHotCityInfo) thirdCityView.getTag()).getCityID() == cityInfo.getCityID()) {
            thirdCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle_keyword_select));
            thirdCityView.setTextColor(getResources().getColor(R.color.color_2182FC));
        } else {
            thirdCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle));
            thirdCityView.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Inner class, so it uses the owning row's dataSource, clickArea and handler.
     */
    class HotelCityClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            HotelHotCityInfo city = (HotelHotCityInfo) v.getTag();
            // Logs only for a non-null tag and a data source whose type is 1; the handler message
            // is sent either way.
            if (city != null && dataSource.getType() == 1) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // clickArea is the section title; hotCityName is left out when that title
                    // equals the destination_hotcities_history string.
                    if (!getContext().getResources().getString(R.string.destination_hotcities_history).equals(clickArea))
                        jsonObject.put("hotCityName", city.getCityName());
                    jsonObject.put("clickArea", clickArea);
                    jsonObject.put("cityName", city.getCityName());

                    UBTUtil.pushUBTEventData("log_click_static_city", "city", jsonObject, "app-hbs");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Message.obtain takes a pooled message; obj carries the tagged city to the handler.
            Message msg = Message.obtain();
            msg.what = 5;// report the clicked city to the handler
            msg.obj = city;
            handler.sendMessage(msg);
        }
    }
}
