package ctrip.base.ui.sidetoolbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductDetailModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductFavoriteModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductHistoryModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductListModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductModel;
import ctrip.foundation.storage.CTKVStorage;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the side toolbox: turning browse history and favorites into list rows, the blurred
 * background, and the tab the toolbox opens on.
 */
public class CTSideToolBoxUtils {

    private static final String STORAGE_DOMAIN = "ct_side_tool_box";
    private static final String KEY_DEFAULT_TAB = "default_tab";
    private static final String TAB_HISTORY = "history";
    private static final String TAB_FAVORITE = "favorite";

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The tab the last toolbox was left on; the history tab before any choice.
     */
    public static String getDefaultTab() {
        return CTKVStorage.getInstance().getString(STORAGE_DOMAIN, KEY_DEFAULT_TAB, TAB_HISTORY);
    }

    public static void setDefaultTab(String tab) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        CTKVStorage.getInstance().setString(STORAGE_DOMAIN, KEY_DEFAULT_TAB, tab);
    }

    /**
     * A browsed list page (a search, a route): its title, dates and start city.
     */
    public static CTSideToolBoxProductListModel historyToList(CTSideToolBoxProductHistoryModel history) {
        CTSideToolBoxProductListModel model = new CTSideToolBoxProductListModel();
        fillFromHistory(model, history);
        if (history.extData != null) {
            model.startCity = history.extData.get("startCity");
        }
        model.dateRange = buildDateRange(history.startTime, history.endTime);
        model.isLessThanToday = isBeforeToday(TextUtils.isEmpty(history.endTime) ? history.startTime : history.endTime);
        return model;
    }

    /**
     * A browsed product page: its title, picture and price.
     */
    public static CTSideToolBoxProductDetailModel historyToDetail(CTSideToolBoxProductHistoryModel history) {
        CTSideToolBoxProductDetailModel model = new CTSideToolBoxProductDetailModel();
        fillFromHistory(model, history);
        String symbol = !TextUtils.isEmpty(history.currencySymbol) ? history.currencySymbol : history.currency;
        model.price = buildPrice(symbol, history.price, history.priceUnit);
        return model;
    }

    public static CTSideToolBoxProductDetailModel favoriteToDetail(CTSideToolBoxProductFavoriteModel favorite) {
        CTSideToolBoxProductDetailModel model = new CTSideToolBoxProductDetailModel();
        model.id = favorite.farvoriteId;
        model.productId = favorite.productId;
        model.productType = favorite.productType;
        model.bizType = favorite.type;
        model.tag = favorite.productTag;
        model.tab = TAB_FAVORITE;
        model.title = favorite.title;
        model.imgUrl = favorite.imgUrl;
        model.jmpUrl = favorite.jumpUrl;
        model.isProductValid = favorite.isProductValid;
        model.price = buildPrice(favorite.currency, favorite.price, favorite.priceUnit);
        return model;
    }

    private static void fillFromHistory(CTSideToolBoxProductModel model, CTSideToolBoxProductHistoryModel history) {
        // History is deleted by its index key.
        model.id = history.indexKey;
        model.productId = history.productId;
        model.productType = history.type;
        model.bizType = history.type;
        model.tag = !TextUtils.isEmpty(history.productTag) ? history.productTag : history.typeName;
        model.tab = TAB_HISTORY;
        model.title = history.title;
        model.imgUrl = !TextUtils.isEmpty(history.pic) ? history.pic : history.icon;
        model.jmpUrl = history.urlForApp;
    }

    /**
     * Symbol, amount and unit, the symbol and unit smaller than the amount; null without a price.
     * The amount drops a zero fraction (100.0 shows as 100).
     */
    private static SpannableString buildPrice(String symbol, Double price, String unit) {
        if (price == null) {
            return null;
        }
        String prefix = symbol == null ? "" : symbol;
        String amount = new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
        String suffix = unit == null ? "" : unit;
        SpannableString text = new SpannableString(prefix + amount + suffix);
        if (prefix.length() > 0) {
            text.setSpan(new RelativeSizeSpan(0.7f), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (suffix.length() > 0) {
            int start = prefix.length() + amount.length();
            text.setSpan(new RelativeSizeSpan(0.7f), start, start + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    private static String buildDateRange(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime)) {
            return TextUtils.isEmpty(endTime) ? null : endTime;
        }
        if (TextUtils.isEmpty(endTime) || endTime.equals(startTime)) {
            return startTime;
        }
        return startTime + " - " + endTime;
    }

    /**
     * Whether the date (yyyy-MM-dd at its start) lies before today; unreadable dates are not.
     */
    private static boolean isBeforeToday(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date day = format.parse(date.length() > 10 ? date.substring(0, 10) : date);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return day != null && day.before(today.getTime());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lets a full-screen dialog draw into the display cutout along the short edges.
     */
    public static void setLayoutInDisplayCutoutMode(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(attributes);
    }

    /**
     * A picture of the activity's window below the status bar, at most height px tall; null when
     * the window has not been laid out.
     */
    public static Bitmap shotActivity(Activity activity, int statusHeight, int height) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int shotHeight = Math.min(height, decorView.getHeight() - statusHeight);
        if (width <= 0 || shotHeight <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, shotHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, -statusHeight);
        decorView.draw(canvas);
        return bitmap;
    }

    /**
     * A blurred copy of the picture: a box blur of the given radius run twice across and down.
     * Null in, null out; a radius below 1 gives an unblurred copy.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
        if (sentBitmap == null) {
            return null;
        }
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int value = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
