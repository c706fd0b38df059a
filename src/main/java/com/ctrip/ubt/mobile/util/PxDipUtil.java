package com.ctrip.ubt.mobile.util;

import android.content.Context;
import android.content.res.Resources;

import com.ctrip.ubt.mobile.common.DispatcherContext;

/** Pixel and dip conversions for UBT. */
public class PxDipUtil {

    /** The screen density of context (1 if unknown). */
    public static float getDesity(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    /** dip value in pixels. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * getDesity(context) + 0.5f);
    }

    /** px value in dip, rounded. */
    public static int formatPxToDip(int px) {
        float density = getDesity(DispatcherContext.getInstance().getContext());
        return (int) (px / density + 0.5f);
    }
}
