package unnamed;

import ctrip.android.map.CtripMapCardMarkerView;
import ctrip.android.map.CtripMapMarkerModel;

/**
 * Renders the SPLITV2 marker card into its card view: the split card's layout (one- or two-line
 * title with its subtitles), filled from the model.
 */
public class SplitV2Util {

    public static void render(CtripMapMarkerModel markerModel, CtripMapCardMarkerView markerView) {
        // With either argument null, nothing is drawn and no error is raised.
        if (markerModel == null || markerView == null) {
            return;
        }
        // The card is built with the card view's own context.
        markerView.addSplitCard(markerView.getContext(), markerModel);
    }
}
