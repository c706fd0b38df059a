/*
 * Stateless static helpers for map marker views; each works only on its arguments and none calls
 * another. The font-size helper maps a marker's selection state and colour variant to a size
 * range, then shrinks within that range by title length. The other helpers crop bitmaps, bind text
 * and style backgrounds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ctrip.android.map.CtripMapMarkerModel;
import ctrip.foundation.util.DeviceUtil;

public class MapMarkerUtil {
    public static float getTitleFontSize(CtripMapMarkerModel ctripMapMarkerModel) {
        float minSize;
        float maxSize;
        String title = ctripMapMarkerModel.mIconTitleOfCompound;
        // A selected marker uses the 12 to 19 range whatever its colour.
        if (ctripMapMarkerModel.isSelected) {
            maxSize = 19.0f;
            minSize = 12.0f;
        } else {
            CtripMapMarkerModel.CustomNumberColor customNumberColor = ctripMapMarkerModel.customNumberColor;
            if (customNumberColor == CtripMapMarkerModel.CustomNumberColor.MIDDLE_GREEN) {
                maxSize = 15.45f;
                minSize = 8.45f;
            } else if (customNumberColor == CtripMapMarkerModel.CustomNumberColor.BIG_GREEN) {
                maxSize = 16.9f;
                minSize = 9.9f;
            } else if (customNumberColor != CtripMapMarkerModel.CustomNumberColor.BIGGER_GREEN && customNumberColor != CtripMapMarkerModel.CustomNumberColor.INSPIRE) {
                maxSize = 14.0f;
                minSize = 7.0f;
            } else {
                maxSize = 18.35f;
                minSize = 11.35f;
            }
        }
        if (!TextUtils.isEmpty(title)) {
            // One character shrinks the size by a quarter of the range, two or more by three
            // quarters. For example, the default range with title "12" gives 14 - (7 * 3) / 4 =
            // 8.75, while a null or empty title keeps the maximum.
            return maxSize - ((maxSize - minSize) * (title.length() > 1 ? 3 : 1)) / 4.0f;
        }
        return maxSize;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int width;
        // The output is a square whose side is the shorter edge, so a non-square bitmap keeps only
        // its top-left square.
        if (bitmap.getWidth() < bitmap.getHeight()) {
            width = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap circleBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        float radius = width / 2;
        canvas.drawCircle(radius, radius, radius, paint);
        // With SRC_IN the bitmap is kept only where the circle was drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return circleBitmap;
    }

    /**
     * A null view returns false and nothing changes. Visibility (8 gone, 0 visible) changes only
     * when toggleVisibility is true. The result says whether text was non-empty.
     */
    public static boolean setTextAndToggleVisibility(TextView textView, String text, boolean toggleVisibility) {
        if (textView == null) {
            return false;
        }
        textView.setText(text);
        boolean isEmpty = TextUtils.isEmpty(text);
        if (toggleVisibility) {
            textView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        // Equivalent to !isEmpty.
        return true ^ isEmpty;
    }

    public static void setStrokeBackground(View view, int colorType) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Corner radius and stroke width are converted from dp; the fill -1 is opaque white.
        gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(50.0f));
        gradientDrawable.setColor(-1);
        // Colour type 0 picks the first stroke colour, and every other value picks the second.
        gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(1.0f), colorType == 0 ? Color.parseColor("#129322") : Color.parseColor("#A8570E"));
        view.setBackground(gradientDrawable);
    }
}
