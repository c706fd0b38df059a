package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

import ctrip.android.basebusiness.accessible.CTAccessibleManger;

/**
 * Sizes of the map navigation list rows: while the app's dynamic type font is on, a row's fixed
 * height grows with the accessible font scale, as its texts do (ViewStyleUtils.setScaledTextSize).
 */
public class ScaleHelper {

    /** Each view's height before scaling, so a view bound again is not scaled twice. */
    private static final Map<View, Integer> baseHeights = new WeakHashMap<>();

    /**
     * Scales the view's fixed height; wrap/match heights are left as they are.
     */
    public static void scaleView(View view) {
        // While dynamic type is off nothing changes, and a view scaled earlier keeps its scaled
        // height.
        if (view == null || !CTAccessibleManger.INSTANCE.isDynamicTypeFontSupported()) {
            return;
        }
        float scale = CTAccessibleManger.INSTANCE.getFontScaleFactor().getFontScaleFactor();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only fixed heights are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 are skipped.
        if (params != null && params.height > 0) {
            Integer base = baseHeights.get(view);
            // The first height seen becomes the base, and later calls scale from it. Example: base
            // 48 px at scale 1.3 gives 62 (62.4 rounded). Binding again stays at 62 instead of
            // growing to 81.
            if (base == null) {
                base = params.height;
                baseHeights.put(view, base);
            }
            params.height = Math.round(base * scale);
            view.setLayoutParams(params);
        }
    }
}
