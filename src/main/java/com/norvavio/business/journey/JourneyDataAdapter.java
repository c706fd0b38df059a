/*
 * List adapter that turns journey orders into rows, choosing a layout from each order's type.
 * getView maps the position to a view type, inflates that type's layout and passes it to
 * buildViewHolder. buildViewHolder reuses the recycled view when the list supplies one, then binds
 * the item through the inherited binder. A shared animation flag lets the push-up entrance
 * animation play only on the first rows shown.
 */
package com.norvavio.business.journey;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvavio.business.response.journey.JourneyBaseOrderInfo;
import com.norvavio.m.R;

import unnamed.HotelStaticTypes.OrderType;
import unnamed.ItemViewCreator;

/**
 * A service data adapter that will create and attach the appropriate view
 * according to the service type.
 * 
 */
public class JourneyDataAdapter extends ItemViewCreator<JourneyBaseOrderInfo> {

    public JourneyDataAdapter(Context context, ItemViewCreator.ItemBinder<JourneyBaseOrderInfo> binder) {
        super(context, binder);
    }

    /**
     * Creates a holder and stores it in the view's tag when no recycled view is given. Otherwise
     * it takes the recycled view and its tag, and the newly inflated contentView goes unused. The
     * holder argument is always passed as null and is replaced here.
     */
    private View buildViewHolder(int position, ItemViewCreator.ViewHolder holder, View contentView,
            View orginalView, ViewGroup parent) {
        if (orginalView == null) {
            holder = new ItemViewCreator.ViewHolder();
            contentView.setTag(holder);
            holder.view = contentView;
        } else {
            contentView = orginalView;
            holder = (ItemViewCreator.ViewHolder) contentView.getTag();
        }

        // Binding runs on both paths, so a recycled row always shows the data for the current
        // position.
        _creator.bindDataToView(holder.view, getItem(position), position);


        if (isEnableListAnimation) {
            final Animation push_up_in = AnimationUtils.loadAnimation(_context, R.anim.list_anim_push_up_in_journey);
            holder.view.startAnimation(push_up_in);
            // The flag is cleared only after a row past position 0 animates. For rows drawn in
            // order, rows 0 and 1 animate and the flag turns off at row 1, so later rows,
            // including scrolled-in ones, do not animate.
            if (position > 0) isEnableListAnimation = false;
        }

        return contentView;

    }

    /**
     * type index start with 0.
     */
    @Override
    public int getItemViewType(int position) {
        final OrderType type = getItem(position).getType();
        // An order with no type uses view type 0, and getView then converts that value back
        // through OrderType.fromValue.
        return type != null ? type.getValue() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The value is rebuilt from the type's numeric value, so recycled views only come back to
        // rows of the same numeric type.
        final OrderType type = OrderType.fromValue(getItemViewType(position));

        View view = null;
        switch (type) {
            case Hotel:
                view = buildViewHolder(position, null, getLayoutInflater().inflate(R.layout.journey_hotel, null),
                        convertView, parent);
                break;
            case Flight:
                view = buildViewHolder(position, null, getLayoutInflater().inflate(R.layout.journey_flight, null),
                        convertView, parent);
                break;
            // Package, Tour and Local orders share a single layout and differ only in what the
            // binder writes into it.
            case Package:
                view = buildViewHolder(position, null,
                        getLayoutInflater().inflate(R.layout.journey_package_tour_local, null), convertView, parent);
                break;
            case Tour:
                view = buildViewHolder(position, null,
                        getLayoutInflater().inflate(R.layout.journey_package_tour_local, null), convertView, parent);
                break;
            case Local:
                view = buildViewHolder(position, null,
                        getLayoutInflater().inflate(R.layout.journey_package_tour_local, null), convertView, parent);
                break;
            case Ferry:
                view = buildViewHolder(position, null, getLayoutInflater().inflate(R.layout.journey_ferry, null),
                        convertView, parent);
                break;
        }
        return view;
    }

    /**
     * if complain IndexOutOfBoundsException please check the item view type
     * range
     */
    @Override
    public int getViewTypeCount() {
        // One more than the number of OrderType constants, so a returned type value may be as high
        // as values().length and still stay below this count, as the adapter contract requires.
        return OrderType.values().length + 1;
    }

}
