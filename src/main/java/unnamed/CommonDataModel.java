package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * The marker view's "commonData" prop. updateIcon set means the marker already stands on the map
 * and only its icon is to be redrawn from the view.
 */
@ProguardKeep
public class CommonDataModel {
    /**
     * False by default. Only a prop that sets it asks for the icon to be redrawn.
     */
    public boolean updateIcon;

    public boolean isUpdateIcon() {
        return updateIcon;
    }

    public void setUpdateIcon(boolean updateIcon) {
        this.updateIcon = updateIcon;
    }
}
