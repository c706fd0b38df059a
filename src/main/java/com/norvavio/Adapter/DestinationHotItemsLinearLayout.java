/*
 * Builds one titled section of hotel city chips: a title with a left icon, then rows of three
 * cities each. showTitledItems creates the rows, hands each one the cityInfo to highlight at
 * first, and keeps them in itemLayouts. refreshSelection then forwards a new selection to each
 * row, and it needs showTitledItems to have run first, because itemLayouts is null until then.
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

import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.interfaces.KeywordDataSource;
import com.norvavio.m.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenDensityUtil;

public class DestinationHotItemsLinearLayout extends LinearLayout {

    private Context context;
    private TextView titleView;
    private LinearLayout contentLayout;
    private KeywordDataSource dataSource;
    private List<DestinationHotItemLinearLayout> itemLayouts;

    /**
     * Only calls super, so context, views and data source stay null; use the two-argument
     * constructor.
     */
    public DestinationHotItemsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DestinationHotItemsLinearLayout(Context context, KeywordDataSource source) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_position_hot_items, this);

        this.context = context;
        this.dataSource = source;
        titleView = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
    }

    public void showTitledItems(int drawableId, String titleText, List<? extends ITitle> items, Handler handler, HotelHotCityInfo cityInfo) {
        itemLayouts = new ArrayList<>();

        // The icon gets explicit square bounds, with both sides set to the dp2px result for 20,
        // because setCompoundDrawables needs bounds set beforehand.
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, ScreenDensityUtil.dp2px(context, 20.0F), ScreenDensityUtil.dp2px(context, 20.0F));
        titleView.setCompoundDrawables(drawable, null, null, null);
        titleView.setText(titleText);

        DestinationHotItemLinearLayout itemLayout = new DestinationHotItemLinearLayout(context, titleText, dataSource, handler, cityInfo);
        for (int i = 0; i < items.size(); i++) {
            // Rows start at every multiple of 3. Example: 5 items give rows at i = 0 and 3 holding
            // 3 and 2 cities, and the second row's spare slot stays INVISIBLE.
            if (i % 3 == 0) {
                // Each row gets titleText as its clickArea and the same cityInfo for its first
                // highlight.
                itemLayout = new DestinationHotItemLinearLayout(context, titleText, dataSource, handler, cityInfo);
                itemLayouts.add(itemLayout);
                contentLayout.addView(itemLayout);
            }
            // Every element must be a HotelHotCityInfo, or this cast throws ClassCastException.
            itemLayout.bindCity((HotelHotCityInfo) items.get(i));
        }
    }

    public void refreshSelection(HotelHotCityInfo selectedCity) {
        // Each row restyles all three of its slots against the new selection.
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).refreshSelection(selectedCity);
        }
    }
}
