/*
 * Groups usage records into one entry per app id and locale for the upload body. The constructor
 * does all the work. Each record's locale is converted with LocaleUtil, and its key is appended to
 * the group for that app id and converted locale, creating the group the first time that pair
 * appears.
 */
package com.ctrip.ibu.localization.shark.usage;

import com.ctrip.ibu.localization.network.ResultType;
import com.ctrip.ibu.localization.shark.dao.usage.SharkUsage;
import com.ctrip.ibu.localization.shark.util.LocaleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageSenderConvert {
    ArrayList<UsageGroup> usageList;

    public UsageSenderConvert(Set<SharkUsage> usageSet) {
        usageList = convertModelsToMap(usageSet);
    }

    private ArrayList<UsageGroup> convertModelsToMap(Set<SharkUsage> usageSet) {
        ArrayList<UsageGroup> list = new ArrayList<>();
        HashMap<String, UsageGroup> groupHashMap = new HashMap<>();
        for (SharkUsage usage : usageSet) {
            String locale = LocaleUtil.wrapLocaleToSharkLang(usage.getLocale());
            // The lookup key joins the two strings with nothing between them; example: appId "A"
            // with converted locale "B" gives "AB".
            String groupKey = usage.getAppId() + locale;
            UsageGroup usageGroup = groupHashMap.get(groupKey);
            if (usageGroup == null) {
                usageGroup = new UsageGroup(usage.getAppId(), locale);
                groupHashMap.put(groupKey, usageGroup);
            }
            // Keys are appended in the order records are met, so two records with the same key in
            // one group both appear in its list.
            usageGroup.addKey(usage.getKey());
        }
        // List order follows HashMap iteration, so the order of groups in the upload is not fixed.
        for (Map.Entry<String, UsageGroup> entry : groupHashMap.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    public ArrayList<UsageGroup> getUsageList() {
        return usageList;
    }

    public static final class UsageGroup {
        public String appId;
        public String locale;
        public ArrayList<String> keys;

        public void addKey(String key) {
            keys.add(key);
        }

        public UsageGroup(String appId, String locale) {
            this.appId = appId;
            this.locale = locale;
            keys = new ArrayList<>();
        }

        /**
         * Returns null when a put fails. The keys array is written whenever keys is non-null,
         * which holds for groups built by the constructor unless the field is reassigned.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appId", appId);
                jsonObject.put("locale", locale);
                if (keys != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (String key : keys) {
                        jsonArray.put(key);
                    }
                    jsonObject.put("keys", jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return jsonObject;
        }
    }

    public class UsageSenderResponse implements Serializable {
        public ResultType resultType;
    }
}
