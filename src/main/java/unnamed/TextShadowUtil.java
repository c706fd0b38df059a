/*
 * Applies a map marker's title shadow settings to a TextView, converting dip sizes to pixels and
 * folding the opacity into the colour's alpha channel.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import ctrip.android.map.CtripMapMarkerModel;
import ctrip.foundation.util.DeviceUtil;

public class TextShadowUtil {

    public static int parseColorWithAlpha(String color, float alpha) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // Opacity in [0, 1) is prepended as alpha: 0.5 gives (int) 127.5 = 127 = "7F", so
                // "#FF0000" becomes "#7FFF0000". Other values parse the colour as given, and an
                // unparsable or empty colour returns 0.
                if (alpha >= 0 && alpha < 1) {
                    color = color.replace("#", "");
                    String transparent = Integer.toHexString((int) (alpha * 0xff)).toUpperCase();
                    // the alpha channel needs two hex digits
                    if (transparent.length() < 2) {
                        transparent = "0" + transparent;
                    }
                    color = "#" + transparent + color;
                    return Color.parseColor(color);
                } else {
                    return Color.parseColor(color);
                }
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public static void applyTitleShadow(TextView textView, CtripMapMarkerModel model) {
        if (model != null) {
            setShadow(textView, model.titleShadowColor, model.titleShadowOpacity, model.titleShadowRadius, model.titleShadowX, model.titleShadowY);
        }
    }

    public static void setShadow(TextView textView, String color, float opacity, float radius, float dx, float dy) {
        if (textView == null) {
            return;
        }
        // A radius of zero or less, or an empty colour, leaves the view's current shadow
        // untouched.
        if (!(radius <= 0) && !TextUtils.isEmpty(color)) {
            textView.setShadowLayer(DeviceUtil.getPixelFromDip(radius),
                    DeviceUtil.getPixelFromDip(dx),
                    DeviceUtil.getPixelFromDip(dy),
                    parseColorWithAlpha(color, opacity));
        }
    }
}
