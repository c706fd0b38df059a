/*
 * Builds a name-to-value map from a Uri's encoded query, with the encoded fragment appended after
 * '#'. The string is split on '&', each segment at its first '=', and names are decoded with
 * Uri.decode. When the combined string has no '#', values come from Uri.getQueryParameter;
 * otherwise they are cut raw from the string, still encoded.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class UriParamParser {
    public static HashMap<String, String> parseQuery(Uri uri) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (uri != null) {
            String encodedQuery = uri.getEncodedQuery();
            String encodedFragment = uri.getEncodedFragment();
            // The literal text "null" counts as empty, like a missing part.
            if (DeeplinkUtils.isEmpty(encodedQuery) || encodedQuery.equals("null")) {
                encodedQuery = "";
            }
            if (DeeplinkUtils.isEmpty(encodedFragment) || encodedFragment.equals("null")) {
                encodedFragment = "";
            }
            if (!DeeplinkUtils.isEmpty(encodedFragment)) {
                encodedQuery = encodedQuery + "#" + encodedFragment;
            }

            if (!DeeplinkUtils.isEmpty(encodedQuery)) {
                Set<String> names = new LinkedHashSet<>();
                int start = 0;
                do {
                    int next = encodedQuery.indexOf('&', start);
                    if (next == -1) {
                        next = encodedQuery.length();
                    }

                    int separator = encodedQuery.indexOf('=', start);
                    // A segment without '=' uses its whole text as the name.
                    if (separator > next || separator == -1) {
                        separator = next;
                    }

                    String name = encodedQuery.substring(start, separator);
                    String decodedName = Uri.decode(name);
                    names.add(decodedName);
                    String value;
                    // Query "a=1" with fragment "b=2" gives "a=1#b=2", so a maps to "1#b=2" and b
                    // gets no entry.
                    if (encodedQuery.contains("#")) {
                        next = encodedQuery.indexOf('&', separator);
                        if (next == -1) {
                            next = encodedQuery.length();
                        }

                        if (++separator <= next) {
                            value = encodedQuery.substring(separator, next);
                        } else {
                            // separator passes next only when the segment had no '=', giving an
                            // empty value.
                            value = "";
                        }

                        paramMap.put(Uri.decode(name), value);
                    } else {
                        paramMap.put(Uri.decode(name), uri.getQueryParameter(name));
                    }
                    start = next + 1;
                } while (start < encodedQuery.length());
            }
        }
        return paramMap;
    }
}
