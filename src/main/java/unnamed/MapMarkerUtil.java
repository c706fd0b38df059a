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
    /**
     * Selection wins over customNumberColor. In every branch the larger size is exactly 7 above
     * the smaller, so a one-character title shrinks by 1.75 and a longer one by 5.25. For example,
     * the default 14 gives 12.25 or 8.75. A null or empty title keeps the larger size.
     */
    public static float getTitleFontSize(CtripMapMarkerModel ctripMapMarkerModel) {
        float f2;
        float f3;
        String str = ctripMapMarkerModel.mIconTitleOfCompound;
        if (ctripMapMarkerModel.isSelected) {
            f3 = 19.0f;
            f2 = 12.0f;
        } else {
            CtripMapMarkerModel.CustomNumberColor customNumberColor = ctripMapMarkerModel.customNumberColor;
            if (customNumberColor == CtripMapMarkerModel.CustomNumberColor.MIDDLE_GREEN) {
                f3 = 15.45f;
                f2 = 8.45f;
            } else if (customNumberColor == CtripMapMarkerModel.CustomNumberColor.BIG_GREEN) {
                f3 = 16.9f;
                f2 = 9.9f;
            } else if (customNumberColor != CtripMapMarkerModel.CustomNumberColor.BIGGER_GREEN && customNumberColor != CtripMapMarkerModel.CustomNumberColor.INSPIRE) {
                f3 = 14.0f;
                f2 = 7.0f;
            } else {
                f3 = 18.35f;
                f2 = 11.35f;
            }
        }
        if (!TextUtils.isEmpty(str)) {
            return f3 - ((f3 - f2) * (str.length() > 1 ? 3 : 1)) / 4.0f;
        }
        return f3;
    }

    /**
     * The output side is the shorter dimension, and the source is drawn at the origin, so the
     * top-left square is kept rather than the centre. The circle must be drawn before SRC_IN is
     * set, because SRC_IN keeps source pixels only where the circle is.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int width;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            width = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap createBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        float f2 = width / 2;
        canvas.drawCircle(f2, f2, f2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    /**
     * A null view returns false and nothing changes. Visibility (8 gone, 0 visible) changes only
     * when z is true. The result says whether str was non-empty.
     */
    public static boolean setTextAndToggleVisibility(TextView textView, String str, boolean z) {
        if (textView == null) {
            return false;
        }
        textView.setText(str);
        boolean isEmpty = TextUtils.isEmpty(str);
        if (z) {
            textView.setVisibility(isEmpty ? 8 : 0);
        }
        return true ^ isEmpty;
    }

    public static void setStrokeBackground(View view, int i2) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(50.0f));
        gradientDrawable.setColor(-1);
        // Colour 0 picks the first stroke colour; any other value picks the second.
        gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(1.0f), i2 == 0 ? Color.parseColor("#129322") : Color.parseColor("#A8570E"));
        view.setBackground(gradientDrawable);
    }
}
