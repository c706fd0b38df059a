/*
 * Binds a budget flight recommendation to a card view. It sets the title, then builds one
 * horizontal row per flight at runtime inside flightsLayout. Each row pairs a weighted
 * route-and-date text with a price text on the right.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvavio.m.R;
import com.norvavio.m.model.BudgetFlightInfo;
import com.norvavio.m.model.RecommendationInfo;

import java.util.List;

/**
 * The budget flight card ("budgetflight"): the card's title, then one row per flight with its
 * route, its dates (the return date only for a round trip, journey type "RT") and its lowest
 * price in the card's currency. RecommendationInfo.filterInvalidBudgetFlights keeps cards without
 * flights out of the list.
 */
public class LowFlightViewHolder extends BaseViewHolder {

    /** At most this many flights are listed on one card. */
    public static final int MAX_FLIGHTS = 3;

    public TextView titleText;
    public LinearLayout flightsLayout;

    public LowFlightViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(ctrip.android.pkg.R.id.tv_title);
        flightsLayout = itemView.findViewById(R.id.ll_content);
    }

    @Override
    public void bind(RecommendationInfo item) {
        rootView.setTag(item);
        titleText.setText(item.getName());

        // Rows are rebuilt on every bind, so a reused holder shows no flight of the previous item.
        flightsLayout.removeAllViews();
        List<BudgetFlightInfo> flights = item.getFlights();
        // A null list still leaves the title set and the container empty.
        if (flights == null) {
            return;
        }
        // An empty or missing currency falls back to HKD.
        String currency = DeeplinkUtils.isEmpty(item.getCurrency()) ? "HKD" : item.getCurrency();
        Context context = itemView.getContext();
        // Converted to pixels once per bind and used as the top and bottom padding of each row.
        int padding = ScreenDensityUtil.dp2px(context, 6.0f);
        // Null entries still use up a slot: with [null, a, b, c] only a and b are shown.
        for (int i = 0; i < flights.size() && i < MAX_FLIGHTS; i++) {
            BudgetFlightInfo flight = flights.get(i);
            if (flight == null) {
                continue;
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, padding, 0, padding);

            TextView routeText = new TextView(context);
            // nonNull keeps a missing city name from showing as the text null.
            String route = nonNull(flight.getFromCityName()) + " - " + nonNull(flight.getToCityName());
            String dates = nonNull(flight.getDepartureDate());
            // The literal is the receiver, so a null journey type is simply not a round trip.
            if ("RT".equalsIgnoreCase(flight.getJourneyType()) && !DeeplinkUtils.isEmpty(flight.getReturnDate())) {
                dates = dates + " - " + flight.getReturnDate();
            }
            // Example: with no departure date and no qualifying return date, dates is empty, so
            // only the route line is shown.
            routeText.setText(DeeplinkUtils.isEmpty(dates) ? route : route + "\n" + dates);
            // Zero width with weight 1 lets the route take all the width the price text leaves
            // over.
            row.addView(routeText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            TextView priceText = new TextView(context);
            priceText.setGravity(Gravity.END);
            // A price of zero or below leaves the text empty, but the view is still added, so the
            // row keeps its layout.
            if (flight.getMinPrice() > 0) {
                priceText.setText(currency + " " + formatPrice(flight.getMinPrice()) + "+");
            }
            row.addView(priceText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            flightsLayout.addView(row);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
