/*
 * Builds one titled section of flight city chips: a title with a left icon, and below it rows of
 * three cities each. showTitledItems creates the rows and keeps them in itemLayouts, so
 * refreshSelection can pass a new selection to every row. refreshSelection needs showTitledItems
 * to have run first, because itemLayouts stays null until then.
 */
package com.norvavio.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.business.flight.FlightCityInfo;
import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.interfaces.KeywordDataSource;
import com.norvavio.m.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenDensityUtil;

public class DestinationFlightHotItemsLinearLayout extends LinearLayout {

    private Context context;
    private TextView titleView;
    private LinearLayout contentLayout;
    private KeywordDataSource dataSource;
    private List<DestinationFlightHotItemLinearLayout> itemLayouts;

    /**
     * Only calls super, so context, views and data source stay null; showTitledItems needs the
     * two-argument constructor.
     */
    public DestinationFlightHotItemsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DestinationFlightHotItemsLinearLayout(Context context, KeywordDataSource source) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_position_hot_items, this);

        this.context = context;
        this.dataSource = source;
        titleView = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
    }

    public void showTitledItems(int drawableId, String titleText, List<? extends ITitle> items, Handler handler) {
        itemLayouts = new ArrayList<>();

        // Compound drawables need explicit bounds: the icon is made square, with both sides set to
        // the dp2px result for 20.
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, ScreenDensityUtil.dp2px(context, 20.0F), ScreenDensityUtil.dp2px(context, 20.0F));
        titleView.setCompoundDrawables(drawable, null, null, null);
        titleView.setText(titleText);

        DestinationFlightHotItemLinearLayout itemLayout = new DestinationFlightHotItemLinearLayout(context, titleText, dataSource, handler);
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at every index divisible by 3. Example: 7 items give rows at i = 0,
            // 3 and 6 holding 3, 3 and 1 cities, and the last row's two spare slots stay
            // INVISIBLE.
            if (i % 3 == 0) {
                // titleText becomes each row's clickArea, which its click logging uses.
                itemLayout = new DestinationFlightHotItemLinearLayout(context, titleText, dataSource, handler);
                itemLayouts.add(itemLayout);
                contentLayout.addView(itemLayout);
            }
            // Every element must be a FlightCityInfo, or this cast throws ClassCastException.
            itemLayout.bindCity((FlightCityInfo) items.get(i));
        }
    }

    public void refreshSelection(FlightCityInfo selectedCity) {
        // Passes the selection to every row; each row restyles all three of its slots.
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).refreshSelection(selectedCity);
        }
    }
}
