/*
 * A VisionBase view carrying its own ViewSettings and reporting a fixed layout-flags value.
 */
package unnamed;

import android.content.Context;

public class ExtendedView extends VisionBase {

    public ViewSettings settings = new ViewSettings();

    public ExtendedView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutFlags() {
        return 262145;
    }
}
