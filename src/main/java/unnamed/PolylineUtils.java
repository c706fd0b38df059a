/*
 * Converts the map adapter's polyline options into Baidu PolylineOptions. buildPolylineOptions
 * converts the points and requires an id and at least two points. It maps width, color, dash
 * style, zIndex and the 180th-meridian crossing direction, and stores the id under overlay_id_key
 * in the extra bundle. It then picks textures: a per-segment icon list when the indices and icons
 * line up, otherwise one normal icon. decodeBitmap, decodeBitmaps and maxIndex serve that choice.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineDottedLineType;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import ctrip.android.map.adapter.overlay.CPolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class PolylineUtils {

    /** Decodes a Base64 (no-wrap) encoded image into a bitmap descriptor, or null on failure. */
    public static BitmapDescriptor decodeBitmap(String base64Image) {
        if (TextUtils.isEmpty(base64Image)) {
            return null;
        }
        try {
            // Malformed Base64 throws and is caught below, giving null.
            byte[] decode = Base64.decode(base64Image, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(Base64.decode(base64Image, Base64.NO_WRAP), 0, decode.length);
            // BitmapFactory returns null for bytes that are not an image, which also ends in null.
            if (bitmap != null) {
                return BitmapDescriptorFactory.fromBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static OverlayOptions buildPolylineOptions(CPolylineOptions cPolylineOptions) {
        if (cPolylineOptions == null) {
            return null;
        }
        String identify = cPolylineOptions.getIdentify();
        List<LatLng> latLngs = new ArrayList<>();
        List<AdapterLatLng> points = cPolylineOptions.getPoints();
        if (points != null) {
            for (AdapterLatLng point : points) {
                latLngs.add(MapConverter.toBaiduLatLng(point));
            }
        }
        // An empty id or fewer than two points returns null, so callers must treat null as nothing
        // to draw.
        if (!(TextUtils.isEmpty(identify) || latLngs.size() < 2)) {
            // Stroke weight is given in dp and converted to pixels.
            int strokeWidth = AppCommonUtils.dipToPixel(cPolylineOptions.getStrokeWeight());
            int strokeColor = cPolylineOptions.getStrokeColor();
            boolean dashed = "dashed".equals(cPolylineOptions.getStrokeStyle());
            int zIndex = cPolylineOptions.getzIndex();
            Bundle bundle = new Bundle();
            bundle.putString("overlay_id_key", identify);
            // A width of 0 or less forces the color to 0.
            if (strokeWidth <= 0) {
                strokeColor = 0;
            }
            String lineDirectionCross180 = cPolylineOptions.getLineDirectionCross180();
            PolylineOptions.LineDirectionCross180 direction = null;
            // Only "1" and "2" select a direction; any other value, null included, leaves the
            // option unset at the end.
            if ("1".equalsIgnoreCase(lineDirectionCross180)) {
                direction = PolylineOptions.LineDirectionCross180.FROM_EAST_TO_WEST;
            } else if ("2".equalsIgnoreCase(lineDirectionCross180)) {
                direction = PolylineOptions.LineDirectionCross180.FROM_WEST_TO_EAST;
            }
            PolylineOptions polylineOptions = new PolylineOptions().points(latLngs).width(strokeWidth).color(strokeColor).dottedLine(dashed).zIndex(zIndex).clickable(false);
            polylineOptions.extraInfo(bundle);
            if (cPolylineOptions.getIsThined() != null) {
                polylineOptions.isThined(cPolylineOptions.getIsThined());
            }
            if (dashed && CuidProvider.isSupported()) {
                polylineOptions.dottedLineType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE);
            }
            List<Integer> textureIndexList = cPolylineOptions.getTextureIndexList();
            Integer maxTextureIndex;
            List<BitmapDescriptor> bitmapDescriptors;
            // Per-segment textures need a non-empty index list, every icon decoding, and more
            // icons than the largest index. With indices [0, 2, 1] and three icons the max is 2
            // and 3 > 2, so the list is used. With two icons, or an icon that fails to decode, it
            // falls back to the single normal icon.
            if (textureIndexList == null || textureIndexList.size() <= 0 || (maxTextureIndex = maxIndex(textureIndexList)) == null || (bitmapDescriptors = decodeBitmaps(cPolylineOptions.getTextureIconList())) == null || bitmapDescriptors.size() <= maxTextureIndex.intValue()) {
                BitmapDescriptor fromBitmap = decodeBitmap(cPolylineOptions.getTextureIconNormal());
                if (fromBitmap != null) {
                    polylineOptions.customTexture(fromBitmap);
                    // Either texture branch turns dottedLine on, overriding a solid stroke style.
                    polylineOptions.dottedLine(true);
                }
            } else {
                polylineOptions.textureIndex(textureIndexList);
                polylineOptions.customTextureList(bitmapDescriptors);
                polylineOptions.dottedLine(true);
            }
            if (direction != null) {
                polylineOptions.lineDirectionCross180(direction);
            }
            return polylineOptions;
        }
        return null;
    }

    public static Integer maxIndex(List<Integer> list) {
        Integer max = null;
        // Null and empty lists both give null; on ties the first maximum is kept.
        if (list == null) {
            return null;
        }
        for (Integer value : list) {
            if (max == null || value.intValue() > max.intValue()) {
                max = value;
            }
        }
        return max;
    }

    /** Returns null as soon as one icon fails to decode. */
    public static List<BitmapDescriptor> decodeBitmaps(List<String> list) {
        List<BitmapDescriptor> descriptors = new ArrayList<>();
        // Null input gives an empty list, so a null result means only that an icon failed to
        // decode.
        if (list == null) {
            return descriptors;
        }
        for (String icon : list) {
            BitmapDescriptor descriptor = decodeBitmap(icon);
            if (descriptor == null) {
                return null;
            }
            descriptors.add(descriptor);
        }
        return descriptors;
    }
}
