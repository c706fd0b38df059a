/*
 * Hides text in invisible characters. Each code point is written in base 7, using seven zero-width
 * characters as digits and a further zero-width character as the separator between code points.
 * encodePluginTranslate wraps visible text, plus an encoded "appId&key", between three marker
 * strings. decodePluginTranslate finds those wrapped spans with TextReg and turns each one into an
 * <i data-key data-appid> element. The markers, the digit table and the regex are all built from
 * the same constants, so changing Separator or ZeroWidth changes the encoded output, the markers
 * and the pattern together.
 */
package com.ctrip.ibu.localization.shark.sharkeditor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LocalizationLogger;

public class ZeroWidthEncoder {

    private static final String Separator = "\u2063";
    /**
     * A character's index in this array is its digit value, and the array length of 7 sets the
     * base.
     */
    private static final String[] ZeroWidth = new String[]{"\u200b", "\u200c", "\u200d", "\ufeff", "\u2060", "\u2061", "\u2062"};
    private static final int NumSystem = ZeroWidth.length;
    /**
     * Each marker is three separators, one digit character, then two separators; digit indexes 0,
     * 1 and 2 tell the start, encoded-data and end markers apart. encode never emits two
     * separators in a row, so its output cannot contain a marker.
     */
    private static final String ZERO_WIDTH_STA = Separator+Separator+Separator + ZeroWidth[0] + Separator+Separator;
    private static final String ENCODE_STA = Separator+Separator+Separator + ZeroWidth[1] + Separator+Separator;
    private static final String ZERO_WIDTH_END =Separator+Separator+Separator + ZeroWidth[2] + Separator+Separator;
    private static final String ZERO_WIDTH_STA_REG_STR = strToUnicodeEscape(ZERO_WIDTH_STA);
    private static final String ENCODE_STA_REG_STR = strToUnicodeEscape(ENCODE_STA);
    private static final String ZERO_WIDTH_END_REG_STR = strToUnicodeEscape(ZERO_WIDTH_END);
    private static final String ENCODE_STR_REG_STR;
    private static final Pattern TextReg;

    private static String charToUnicodeEscape(char c) {
        return String.format("\\u%04x", (int) c);
    }

    private static String strToUnicodeEscape(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(charToUnicodeEscape(str.charAt(i)));
        }
        return sb.toString();
    }

    static {
        // This is a character class of all seven digits plus the separator, matched lazily. As a
        // result, group 2 captures an encoded payload only up to the nearest end marker.
        StringBuilder encodeStrReg = new StringBuilder();
        for (String zeroWidth : ZeroWidth) {
            encodeStrReg.append(charToUnicodeEscape(zeroWidth.charAt(0)));
        }
        encodeStrReg.append(charToUnicodeEscape(Separator.charAt(0)));
        ENCODE_STR_REG_STR = "([" + encodeStrReg.toString() + "]+?)";
        // Group 1 is the visible text after a start marker. The lookahead (?!.*START), with
        // DOTALL, rejects any start marker that has another start marker anywhere after it. Each
        // find therefore begins at the last start marker in the string, which makes the innermost
        // wrapped span match first.
        TextReg = Pattern.compile(
                //非贪心模式
                ZERO_WIDTH_STA_REG_STR
                        + "((?!.*" + ZERO_WIDTH_STA_REG_STR + ")[\\s\\S]*?)"
                        + ENCODE_STA_REG_STR + ENCODE_STR_REG_STR + ZERO_WIDTH_END_REG_STR,
                Pattern.DOTALL
        );
    }

    /**
     * A null input gives "". An empty string also gives "", because the trailing-separator trim
     * only runs when something was appended. For example, "A" is code point 65, which is 122 in
     * base 7 (1·49 + 2·7 + 2), so it becomes ZeroWidth[1], ZeroWidth[2], ZeroWidth[2]. codePointAt
     * reads surrogate pairs as one code point.
     */
    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, len = str.length(); i < len; ) {
            final int cp = str.codePointAt(i);
            i += Character.charCount(cp);

            String code;
            if (cp == 0) {
                code = "0";
            } else {
                StringBuilder base = new StringBuilder();
                int tmp;
                // Repeated division yields the base-7 digits least significant first, and
                // inserting each at index 0 puts them in reading order.
                for (tmp = cp; tmp > 0; tmp /= NumSystem) {
                    base.insert(0, tmp % NumSystem);
                }
                code = base.toString();
            }
            for (char item : code.toCharArray()) {
                stringBuilder.append(ZeroWidth[item - '0']);
            }
            stringBuilder.append(Separator);
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - Separator.length());
        }
        return stringBuilder.toString();
    }

    /**
     * Reverses encode. It splits on the separator, maps each character back to its digit index and
     * parses that digit string in base 7; for example, indexes 1, 2, 2 give "122", which is 65.
     * Empty pieces from adjacent or edge separators are skipped, and any other character throws
     * IllegalArgumentException.
     */
    public static String decode(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        String[] zeroWidthStrs = str.split(Pattern.quote(Separator));
        StringBuilder result = new StringBuilder();
        for (String encoded : zeroWidthStrs) {
            if (encoded.isEmpty()) continue;

            String indexStr;
            StringBuilder indexBuilder = new StringBuilder();
            for (int i = 0; i < encoded.length(); i++) {
                char c = encoded.charAt(i);
                int index = -1;
                for (int j = 0; j < ZeroWidth.length; j++) {
                    if (ZeroWidth[j].charAt(0) == c) {
                        index = j;
                        break;
                    }
                }
                if (index != -1) {
                    indexBuilder.append(index);
                } else {
                    throw new IllegalArgumentException("Invalid zero-width character: " + c);
                }
            }
            indexStr = indexBuilder.toString();

            int value = Integer.parseInt(indexStr, NumSystem);
            result.append(Character.toChars(value));
        }
        return result.toString();
    }

    /**
     * Returns the input unchanged when it is null or empty, lacks a start marker, or has no full
     * match. Otherwise the inner text is decoded first, and the payload is split at the first "&"
     * into appid and key, so a key may itself contain "&". The method then calls itself on the
     * result to handle any remaining start markers, including outer ones.
     */
    public static String decodePluginTranslate(String tarStr) {
        if (tarStr == null || tarStr.isEmpty()) {
            return tarStr;
        }
        if (!tarStr.contains(ZERO_WIDTH_STA)) {
            return tarStr;
        }
        if (!TextReg.matcher(tarStr).find()) {
            return tarStr;
        }
        tarStr = replaceMatches(tarStr, TextReg, (allStr, nextStr, encodeStr) -> {
            String textTarget = decodePluginTranslate(nextStr);
            String encodeStrDecoded = decode(encodeStr);
            String[] split = encodeStrDecoded.split("&", 2);
            String appId = "";
            if (split.length > 0) {
                appId = split[0];
            }
            String key = "";
            if (split.length > 1) {
                key = split[1];
            }
            return String.format("<i data-key='%s' data-appid='%s'>%s</i>", key, appId, textTarget);
        });
        return decodePluginTranslate(tarStr);
    }

    /**
     * Builds start marker + visible text + encoded-data marker + encode(appId + "&" + key) + end
     * marker, which is the shape TextReg reads back. If encoding throws, the error is logged and
     * zhStr is returned unwrapped.
     */
    public static String encodePluginTranslate(String zhStr, String appId, String key) {
        String tarStr = zhStr;
        try {
            String encode = encode(appId + "&" + key);
            tarStr = ZERO_WIDTH_STA + zhStr + ENCODE_STA + encode + ZERO_WIDTH_END;
        } catch (Exception e) {
            LocalizationLogger.b("ZeroWidthEncoder", "encodePluginTranslate error: " + e.getMessage());
        }
        return tarStr;
    }

    /**
     * Calls the replacer on every match. quoteReplacement keeps any '$' or '\' in the returned
     * text literal, so it is not read as a group reference.
     */
    private static String replaceMatches(String origin, Pattern pattern, TextReplacer textReplacer) {
        StringBuffer sb = new StringBuffer();
        Matcher matcher = pattern.matcher(origin);
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(
                    textReplacer.replace(matcher.group(0), matcher.group(1), matcher.group(2))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Receives the whole match, group 1 (the visible text) and group 2 (the encoded payload).
     */
    public interface TextReplacer {
        String replace(String find, String nextStr, String encodeStr);
    }
}
