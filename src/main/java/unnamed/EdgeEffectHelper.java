package unnamed;

import android.content.Context;
import android.widget.EdgeEffect;

/**
 * The overscroll glow drawn at one edge of a horizontally scrolling view (pull, absorb, draw).
 */
public class EdgeEffectHelper extends EdgeEffect {

    public EdgeEffectHelper(Context context) {
        super(context);
    }
}
