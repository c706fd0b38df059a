/*
 * Helpers for map drawing: turning a packed ARGB int into a hex string, converting between pixels
 * and dip, and converting CtripMapLatLng lists to the Google simple coordinate type. pixelToDip
 * reads the display density from the FoundationContextHolder context.
 */
package unnamed;

import android.graphics.Color;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.google.model.CGoogleSimpleCoordinate;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class MapColorUtils {

    /**
     * Builds #RRGGBBAA, with alpha last, not Android's #AARRGGBB. Each channel is zero-padded to
     * two lowercase hex digits, so opaque red 0xFFFF0000 becomes #ff0000ff.
     */
    public static String colorToHex(int intColor) {
        try {
            String a = Integer.toHexString(Color.alpha(intColor));
            String r = Integer.toHexString(Color.red(intColor));
            String g = Integer.toHexString(Color.green(intColor));
            String b = Integer.toHexString(Color.blue(intColor));

            if (a.length() == 1) a = "0" + a;
            if (r.length() == 1) r = "0" + r;
            if (g.length() == 1) g = "0" + g;
            if (b.length() == 1) b = "0" + b;

            return new StringBuffer().append("#").append(r).append(g).append(b).append(a).toString();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 像素转换成dip
     */
    public static double pixelToDip(double px) {
        return px / FoundationContextHolder.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * dip到像素转换
     */
    public static int dipToPixel(double dpValue) {
        return DeviceUtil.getPixelFromDip((float) dpValue);
    }


    public static List<CGoogleSimpleCoordinate> toSimpleCoordinates(List<CtripMapLatLng> coordinates) {
        // A null list gives null rather than an empty list. Elements are converted in order, so
        // output indexes match input indexes.
        if (coordinates == null) {
            return null;
        }
        List<CGoogleSimpleCoordinate> simpleCoordinates = new ArrayList<>();
        for (CtripMapLatLng coordinate : coordinates) {
            CGoogleSimpleCoordinate simpleCoordinate = CGoogleSimpleCoordinate.translateToSimpleCoordinate(coordinate);
            simpleCoordinates.add(simpleCoordinate);
        }
        return simpleCoordinates;
    }

}
