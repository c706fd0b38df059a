package ctrip.base.ui.videoplayer.player;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A business hook that supplies its own views for the player's slots. Each slot returns null to
 * keep the player's default.
 */
public abstract class CTVideoPlayerCustomBaseView {

    /**
     * Subclasses override only the slots they fill. The others keep returning null.
     */
    public View createCustomTopView() {
        return null;
    }

    public View createCustomCenterView() {
        return null;
    }

    public View createCustomRightView() {
        return null;
    }

    /**
     * The entry slot takes a Drawable, not a View.
     */
    public Drawable createCustomEntryDrawable() {
        return null;
    }

    public View createCustomBottomContentView() {
        return null;
    }

    public View createBottomTitleCustomView() {
        return null;
    }
}
