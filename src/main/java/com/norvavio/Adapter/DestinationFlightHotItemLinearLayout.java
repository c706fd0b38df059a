/*
 * Shows one row of up to three flight city chips in a hot-cities section, highlights the selected
 * one and reports taps. The container calls bindCity once per city, and each call fills the first
 * INVISIBLE slot and stores the city as that view's tag. refreshSelection and the click listener
 * later read the tag back, so the tag is the shared state that links binding, highlighting and
 * click handling. A tap may log a UBT event and then posts message 5, carrying the city, to the
 * handler given at construction.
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

import com.norvavio.business.flight.FlightCityInfo;
import com.norvavio.business.interfaces.KeywordDataSource;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;

import org.json.JSONObject;

public class DestinationFlightHotItemLinearLayout extends LinearLayout {

    /**
     * Three fixed slots filled left to right by bindCity; a slot's visibility records whether it
     * holds a city.
     */
    private TextView firstCityView;
    private TextView secondCityView;
    private TextView thirdCityView;

    private Handler handler;
    /**
     * Section title passed in by the container; it is logged as clickArea and compared with a
     * string resource to decide whether hotCityName is logged.
     */
    private String clickArea;
    private KeywordDataSource dataSource;

    /**
     * Only calls super: it inflates nothing and sets no fields, so bindCity, refreshSelection and
     * clicks need the four-argument constructor.
     */
    public DestinationFlightHotItemLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DestinationFlightHotItemLinearLayout(Context context, String clickArea, KeywordDataSource dataSource, Handler handler) {
        super(context);

        // Inflates into this view itself, so the findViewById calls below find the three slot
        // views as its children.
        LayoutInflater.from(context).inflate(R.layout.layout_position_hot_item, this);

        this.clickArea = clickArea;
        this.dataSource = dataSource;
        this.handler = handler;

        firstCityView = (TextView) findViewById(R.id.tv_city1);
        secondCityView = (TextView) findViewById(R.id.tv_city2);
        thirdCityView = (TextView) findViewById(R.id.tv_city3);

        // Every slot starts INVISIBLE, which bindCity treats as the free-slot marker; unlike GONE,
        // INVISIBLE views still take up layout space.
        firstCityView.setVisibility(INVISIBLE);
        secondCityView.setVisibility(INVISIBLE);
        thirdCityView.setVisibility(INVISIBLE);
    }

    /**
     * Fills the next free slot (first, else second, else third), and a null city changes nothing.
     * Once all three slots are VISIBLE, another call overwrites the third, so callers bind at most
     * three cities per row. Example: the third call finds the first and second slots VISIBLE and
     * uses thirdCityView.
     */
    public void bindCity(FlightCityInfo city) {
        FlightCityClickListener listener = new FlightCityClickListener();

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
            // The initial highlight comes from the city's own chosen flag; later changes go
            // through refreshSelection.
            if (city.getIsChosen()) {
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
     * Highlights each visible slot whose tagged city has the same city code, and resets every
     * other slot, invisible ones included, to the plain style. cityInfo must be non-null, and each
     * visible slot's tag must be a FlightCityInfo with a non-null code, because equals is called
     * on it.
     */
    public void refreshSelection(FlightCityInfo cityInfo) {
        if (firstCityView.getVisibility() == VISIBLE
                && ((FlightCityInfo) firstCityView.getTag()).getCityCode().equals(cityInfo.getCityCode())) {
            firstCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle_keyword_select));
            firstCityView.setTextColor(getResources().getColor(R.color.color_2182FC));
        } else {
            firstCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle));
            firstCityView.setTextColor(getResources().getColor(R.color.color_333333));
        }

        if (secondCityView.getVisibility() == VISIBLE
                && ((FlightCityInfo) secondCityView.getTag()).getCityCode().equals(cityInfo.getCityCode())) {
            secondCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle_keyword_select));
            secondCityView.setTextColor(getResources().getColor(R.color.color_2182FC));
        } else {
            secondCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle));
            secondCityView.setTextColor(getResources().getColor(R.color.color_333333));
        }

        if (thirdCityView.getVisibility() == VISIBLE
                && ((FlightCityInfo) thirdCityView.getTag()).getCityCode().equals(cityInfo.getCityCode())) {
            thirdCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle_keyword_select));
            thirdCityView.setTextColor(getResources().getColor(R.color.color_2182FC));
        } else {
            thirdCityView.setBackground(getResources().getDrawable(R.drawable.shape_circle));
            thirdCityView.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Non-static inner class, so it reads dataSource, clickArea and handler of the row that
     * created it.
     */
    class FlightCityClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            FlightCityInfo city = (FlightCityInfo) v.getTag();
            // Logging runs only for a non-null tag and a data source whose type is 1; the message
            // below is sent in every case.
            if (city != null && dataSource.getType() == 1) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // clickArea holds the section title, so hotCityName is added only when that
                    // title differs from the destination_hotcities_history string.
                    if (!getContext().getResources().getString(R.string.destination_hotcities_history).equals(clickArea))
                        jsonObject.put("hotCityName", city.getCityName());
                    jsonObject.put("clickArea", clickArea);
                    jsonObject.put("cityName", city.getCityName());

                    UBTUtil.pushUBTEventData("log_click_static_city", "city", jsonObject, "app-hbs");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Message.obtain takes a message from the shared pool; obj carries the tagged city for
            // the handler.
            Message msg = Message.obtain();
            msg.what = 5;// report the clicked city to the handler
            msg.obj = city;
            handler.sendMessage(msg);
        }
    }

}
