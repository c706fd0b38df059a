/*
 * Turns a URI's query, plus any fragment, into a map from decoded parameter name to value,
 * splitting on '&' and on the first '=' of each pair. Later duplicates of a name overwrite earlier
 * entries in the map.
 */
package com.norvavio.h5.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import ctrip.foundation.util.StringUtil;

public class CtripURLUtil {
    public static HashMap<String, String> getValueMap(Uri uri) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (uri != null) {
            String query = uri.getEncodedQuery();
            String fragment = uri.getEncodedFragment();
            query = (StringUtil.emptyOrNull(query) || query.equals("null")) ? ""
                    : query;
            fragment = (StringUtil.emptyOrNull(fragment) || fragment
                    .equals("null")) ? "" : fragment;
            // The fragment is appended after a '#', which sends every pair into the raw-slicing
            // branch below instead of getQueryParameter.
            if (!StringUtil.emptyOrNull(fragment)) {
                String endClearChar = "#";
                query = query + endClearChar + fragment;
            }
            if (!StringUtil.emptyOrNull(query)) {
                Set<String> names = new LinkedHashSet<String>();
                int start = 0;
                do {
                    int next = query.indexOf('&', start);
                    int end = (next == -1) ? query.length() : next;
                    int separator = query.indexOf('=', start);
                    // A pair without its own '=' takes separator = end, so it gets an empty value
                    // in the raw branch.
                    if (separator > end || separator == -1) {
                        separator = end;
                    }
                    String name = query.substring(start, separator);
                    names.add(Uri.decode(name));

                    // Raw values keep their encoding and run to the next '&', so query "a=1" with
                    // fragment "b=2" gives the text "a=1#b=2" and the entry a -> "1#b=2".
                    if (query.contains("#")) {
                        next = query.indexOf('&', separator);
                        end = (next == -1) ? query.length() : next;

                        String value = "";
                        if (separator + 1 <= end) {
                            value = query.substring(separator + 1, end);
                        }

                        map.put(Uri.decode(name), value);
                    } else {
                        // 名值对称
                        map.put(Uri.decode(name), uri.getQueryParameter(name));

                    }

                    start = end + 1;
                } while (start < query.length());
            }
        }
        return map;
    }
}
