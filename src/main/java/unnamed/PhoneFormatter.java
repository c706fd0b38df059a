/*
 * Masks the middle digits of a phone string for display, and formats a count of seconds as mm:ss,
 * or hh:mm:ss when there is at least one hour.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public class PhoneFormatter {
    public static String maskSensitive(String phone) {
        if (TextUtils.isEmpty(phone)) {
            // Null or empty input gives null, and strings shorter than 7 characters are returned
            // unmasked.
            return null;
        }
        if (phone.length() < 7) {
            return phone;
        }
        // Short form: drops three characters before the last two. For example, 12345678 becomes
        // 123***78, and it is returned when the length is under 11.
        String piv = phone.substring(0, phone.length() - 5);
        String niv = phone.substring(phone.length() - 2);
        String s = piv + "***" + niv;
        // Strings starting with 111 or 222 are returned unmasked when their length is exactly 15
        // or 20.
        if (phone.startsWith("111") || phone.startsWith("222")) {
            if (phone.length() == 15 || phone.length() == 20) {
                return phone;
            }
        }
        if (phone.length() < 11) {
            return s;
        }
        // Long form: hides four characters before the last four. For example, 13812345678 becomes
        // 138****5678.
        piv = phone.substring(0, phone.length() - 8);
        niv = phone.substring(phone.length() - 4);
        return piv + "****" + niv;
    }

    public static String formatDuration(int secondTime) {
        // For example, 3725 seconds gives h 1, m 2, s 5, so 01:02:05, and 125 seconds gives 02:05.
        int h = secondTime / 3600;
        int m = (secondTime % 3600) / 60;
        int s = secondTime % 60;
        if (h == 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d", m, s);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s);
        }
    }

}
