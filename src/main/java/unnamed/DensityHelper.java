package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.norvavio.business.response.ConstantKeys;
import com.norvavio.business.response.flightstatus.FlightStatusInfo;
import com.norvavio.business.util.Helper;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.WTNavigationBar;

/**
 * Look of the flight status screens: the navigation bar style, and per flight stage (plan, take
 * off, arrive, delays, cancel) its text, colour, label background and icon. A missing stage is
 * taken as a plan. The stage texts and colours are this app's own (assumed): no file gives them.
 */
public final class DensityHelper {

    private DensityHelper() {
    }

    /**
     * Themed: the app's blue header (R.string.header_background_color); otherwise a white one.
     */
    public static void applyStyle(WTNavigationBar navigationBar, boolean themed) {
        if (navigationBar == null) {
            return;
        }
        // White unless themed. The themed colour is read from a string resource, not a colour
        // resource.
        int color = Color.WHITE;
        if (themed) {
            // The string must be a colour Color.parseColor accepts, e.g. "#RRGGBB"; any other
            // value throws IllegalArgumentException.
            color = Color.parseColor(navigationBar.getContext().getString(R.string.header_background_color));
        }
        navigationBar.setHeaderBackgroundColor(color);
    }

    /**
     * The status shown in a list row: the server's flight state text, else the stage text.
     */
    public static String getStatusText(Context context, FlightStatusInfo info) {
        // info must not be null. An empty state counts as missing, like null.
        String state = info.getFlightState();
        if (state != null && !state.isEmpty()) {
            return state;
        }
        return getStageStatusText(context, info);
    }

    /**
     * The stage text: the server's localised stage name (StageMultiLanugae), else the stage's own
     * label.
     */
    public static String getStageStatusText(Context context, FlightStatusInfo info) {
        String text = info.getStageMultiLanugae();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        // An empty localised name also falls through to the stage's own label.
        ConstantKeys.StageStatus stage = info.getStageStatus();
        if (stage == null) {
            // A missing stage is shown as Plan, as in the colour, icon and aircraft name lookups.
            stage = ConstantKeys.StageStatus.Plan;
        }
        switch (stage) {
            case TakeOff:
                return "已起飛";
            case Arrive:
                return "已到達";
            case Delays:
                return "延誤";
            case Cancel:
                return "取消";
            case Plan:
            default:
                return "計劃";
        }
    }

    /** Colour resource of the stage's text in the list. */
    public static int getStatusColorResId(ConstantKeys.StageStatus stage) {
        // Always the same value as the stage colour.
        return getStageStatusColor(stage);
    }

    /** Colour resource of the stage: progress bar and status text. */
    public static int getStageStatusColor(ConstantKeys.StageStatus stage) {
        // Null gets Plan's colour.
        if (stage == null) {
            return R.color.color_17a2dd;
        }
        switch (stage) {
            case TakeOff:
                return R.color.color_2691cd;
            case Arrive:
                return R.color.color_287dfa;
            case Delays:
                return R.color.color_ff8a00;
            case Cancel:
                return R.color.color_ff3a32;
            case Plan:
            default:
                return R.color.color_17a2dd;
        }
    }

    /** Background of the stage label: the stage's colour. */
    public static int getStageStatusBackground(ConstantKeys.StageStatus stage) {
        return getStageStatusColor(stage);
    }

    /** The plane icon of the stage: landing once arrived, a crossed plane when cancelled. */
    public static int getStageStatusIcon(ConstantKeys.StageStatus stage) {
        // Identity checks: null and every stage but Arrive and Cancel get the take-off icon.
        if (stage == ConstantKeys.StageStatus.Arrive) {
            return R.drawable.icon_status_landing;
        } else if (stage == ConstantKeys.StageStatus.Cancel) {
            return R.drawable.flight_cancel;
        }
        return R.drawable.icon_status_takeoff;
    }

    /**
     * The suffix of the list row's aircraft icon (drawable "icon_flight_aircraft_" + suffix): the
     * stage's name in lower case, "plan" when missing.
     */
    public static String getAircraftIconName(ConstantKeys.StageStatus stage) {
        if (stage == null) {
            stage = ConstantKeys.StageStatus.Plan;
        }
        // The enum name in lower case, e.g. TakeOff gives "takeoff" and a missing stage gives
        // "plan".
        return stage.name().toLowerCase();
    }

    /**
     * The string resource of a boarding state code (string "flight_boarding_state_" + code, e.g.
     * check-in, boarding, gate closed); 0 when the code is 0 or below or has no text.
     */
    public static int getBoardingStateRes(int state) {
        // Codes of 0 or below have no text, so the resource lookup is skipped.
        if (state <= 0) {
            return 0;
        }
        return Helper.getIdentifier(WingonApplication.getAppContext(), "flight_boarding_state_" + state, "string");
    }
}
