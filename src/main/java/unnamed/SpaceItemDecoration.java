package unnamed;

import ctrip.base.ui.imageeditor.multipleedit.filter.CTLeftSpaceItemDecoration;

/**
 * Spacing of a horizontal list, in px: the editor's {@link CTLeftSpaceItemDecoration}.
 */
public class SpaceItemDecoration extends CTLeftSpaceItemDecoration {

    /**
     * The spacing, in px, is passed unchanged to CTLeftSpaceItemDecoration.
     */
    public SpaceItemDecoration(int spacing) {
        super(spacing);
    }
}
