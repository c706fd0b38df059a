/*
 * Reads and writes the GPS position in an image file's EXIF data through Android's ExifInterface.
 * It converts between EXIF degree/minute/second rational strings and signed decimal degrees.
 * getPhotoLocation reads the four GPS tags and passes each value, with its hemisphere letter, to
 * convertRationalLatLonToFloat. saveLatLngIntoExif goes the other way through Location.convert.
 * Errors are printed or swallowed, not thrown: reading yields null and writing returns silently.
 */
package ctrip.base.ui.imageeditor.multipleedit.utils;

import android.location.Location;
import android.media.ExifInterface;

import ctrip.base.ui.imageeditor.multipleedit.model.Coordinate;

public class ImageEditPicExifUtil {

    /**
     * 解析成位置,转成浮点数后，向东/北为正数，向西/南为负数
     */
    public static double convertRationalLatLonToFloat(String rationalString, String ref) {
        try {
            // Expects three comma-separated rationals, for example "30/1,15/1,3600/100" gives 30 +
            // 15/60 + 36/3600 = 30.26.
            String[] parts = rationalString.split(",");

            String[] pair;
            pair = parts[0].split("/");
            double degrees = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            pair = parts[1].split("/");
            double minutes = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            pair = parts[2].split("/");
            double seconds = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            double result = degrees + (minutes / 60) + (seconds / 3600);
            // The hemisphere letters S and W make the result negative; any other ref, including
            // lowercase letters, keeps it positive.
            if (("S").equals(ref) || ("W").equals(ref)) {
                return (float) -result;
            }
            return result;
        } catch (Exception e) {
            // Malformed input, such as fewer than three parts or a part with no slash, lands here
            // and yields 0, which getPhotoLocation treats as no location.
            return 0;
        }
    }

    /**
     * 通过图片路径获取图片拍摄位置经纬度
     */
    public static Coordinate getPhotoLocation(String picPath) {

        double latitude = 0;
        double longitude = 0;
        try {
            ExifInterface exif = null;
            exif = new ExifInterface(picPath);

            String latValue = null;
            String lonValue = null;
            String latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lonRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            latValue = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            lonValue = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);

            // All four tags must be present; otherwise both values stay 0 and the method returns
            // null.
            if (latValue != null && latRef != null && lonValue != null && lonRef != null) {
                try {
                    longitude = convertRationalLatLonToFloat(lonValue, lonRef);
                    latitude = convertRationalLatLonToFloat(latValue, latRef);
                } catch (IllegalArgumentException exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Because 0 is also the parse-failure value, a point exactly on the equator or the prime
        // meridian is reported as null too.
        if (longitude == 0 || latitude == 0)
            return null;
        // Coordinate takes longitude first.
        return new Coordinate(longitude, latitude);
    }

    public static void saveLatLngIntoExif(String path, double latitude, double longitude) {
        try {
            ExifInterface exif = new ExifInterface(path);

            // FORMAT_SECONDS yields degrees:minutes:seconds with fractional seconds, and the
            // fraction is dropped. For example 31.2304 becomes "31:13:49.44" and is written as
            // "31/1,13/1,49/1".
            String latitudestr = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS);
            String[] latitudeStrParts = latitudestr.split(":");
            String[] latitudeStrParts2 = latitudeStrParts[2].split("\\.");
            // Guard for a split that returns no pieces; it falls back to the whole seconds text.
            if (latitudeStrParts2.length == 0) {
                latitudeStrParts2 = new String[]{latitudeStrParts[2]};
            }

            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitudeStrParts[0] + "/1," + latitudeStrParts[1]
                    + "/1," + latitudeStrParts2[0] + "/1");
            // The magnitude comes from abs and the hemisphere from the sign, so exactly 0.0 is
            // labelled S here and W below.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, (latitude > 0.0) ? "N" : "S");

            String longitudeStr = Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS);
            String[] longitudeStrParts = longitudeStr.split(":");
            String[] longitudeStrParts2 = longitudeStrParts[2].split("\\.");
            if (longitudeStrParts2.length == 0) {
                longitudeStrParts2 = new String[]{longitudeStrParts[2]};
            }

            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitudeStrParts[0] + "/1," + longitudeStrParts[1]
                    + "/1," + longitudeStrParts2[0] + "/1");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,
                    (longitude > 0.0) ? "E" : "W");

            // Nothing is written to the file until this call.
            exif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
