package unnamed;

import ctrip.android.map.CtripMapCardMarkerView;
import ctrip.android.map.CtripMapMarkerModel;

/**
 * Renders the POP_IMAGE (bubble picture) marker card into its card view: the photo card's layout,
 * the model's image with its tag.
 */
public class PopImageUtil {

    public static void render(CtripMapMarkerModel markerModel, CtripMapCardMarkerView markerView) {
        // If either argument is null, nothing is drawn and no error is raised.
        if (markerModel == null || markerView == null) {
            return;
        }
        // The card is built with the view's own context.
        markerView.addPhotoCard(markerView.getContext(), markerModel);
    }
}
