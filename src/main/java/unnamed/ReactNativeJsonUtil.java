/*
 * Converts beans to and from JSON for the React bridge by round-tripping them through fastjson
 * strings, and turns bitmaps into Base64 text. Every method but the bitmap one prints or swallows
 * its exception and returns null, so null stands for both absent input and failure. The map and
 * array converters serialise with fastjson, reparse the text and hand the result to
 * ReactJsonConverter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.foundation.util.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

public class ReactNativeJsonUtil {

    /**
     * Serialises to a JSON string and parses it back, so any bean or collection becomes a generic
     * array. Anything that is not a JSON array, and any other failure, gives null.
     */
    public static WritableArray toWritableArray(Object object) {
        if (object != null) {
            try {
                String jsonStr = JSON.toJSONString(object);
                return ReactJsonConverter.toWritableArray(JSON.parseArray(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns fastjson's JSONObject, not org.json's; text that is not an object fails and the
     * catch turns that into null.
     */
    public static JSONObject toJsonObject(Object object) {
        if (object != null) {
            try {
                String jsonStr = JSON.toJSONString(object);
                return JSON.parseObject(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String toJsonString(Object object) {
        if (object != null) {
            try {
                // Unlike the other converters this one does not reparse; the fastjson text is
                // returned as it is.
                return JSON.toJSONString(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses org.json for the parse step, unlike the other converters. A value whose JSON is not an
     * object gives null.
     */
    public static WritableNativeMap toWritableMap(Object object) {
        if (object != null) {
            try {
                String json = JSON.toJSONString(object);
                // Passing an org.json JSONObject selects ReactJsonConverter.toWritableMap(Object),
                // which forwards to convertJsonToMap.
                return ReactJsonConverter.toWritableMap(new org.json.JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A literal "{}" returns null instead of an empty instance. Parse failures are swallowed and
     * also give null.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            // Compared with equals, so "{ }" with a space still parses to an empty instance.
            if ("{}".equals(json))
                return null;
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {

        }
        return null;
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            // A parse failure gives null rather than an empty list.
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Parses the map's toString() text. If that text is not a JSON object, the result is null.
     */
    public static JSONObject readableMapToJsonObject(ReadableMap map) {
        try {
            // A null map throws on toString, and the catch returns null; the result is fastjson's
            // JSONObject.
            JSONObject jsonObject = JSON.parseObject(map.toString());
            return jsonObject;
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * The bitmap must not be null: compress is called on it before any check, and the exception
     * propagates once the finally block has closed the streams.
     */
    public static String bitmapToBase64Compressed(Bitmap bitmap) {
        // baos2 stays null unless recompression runs, which the finally block checks before
        // closing it.
        ByteArrayOutputStream baos = null;
        ByteArrayOutputStream baos2 = null;
        try {
            baos = new ByteArrayOutputStream();
            baos2 = null;
            // The quality-100 output only measures the encoded size; it is never returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Example: an encoded size of 3,000,000 bytes exceeds 1,048,576 but not 4,194,304, so
            // the image is recompressed at quality 90.
            final long l = baos.toByteArray().length;
            Bitmap bitmap2 = bitmap;
            // Recompress images above 1 MB, more strongly above 4 MB
            if (l > 1048576L) {
                baos2 = new ByteArrayOutputStream();
                // 2 × 2097152 = 4194304 bytes, so 80 applies above 4 MB and 90 between 1 MB and 4
                // MB.
                if (l > 2L * 2097152L) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos2);
                }
                else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos2);
                }
                // The bitmap is decoded back from the recompressed JPEG because bitmapToBase64
                // takes a Bitmap, so the result carries that quality's loss.
                bitmap2 = BitmapFactory.decodeStream(new ByteArrayInputStream(baos2.toByteArray()), null, null);
            }
            return BitmapUtil.bitmapToBase64(bitmap2);
        }
        finally {
            try {
                baos.flush();
                baos.close();
                if (baos2 != null) {
                    baos2.flush();
                    baos2.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
