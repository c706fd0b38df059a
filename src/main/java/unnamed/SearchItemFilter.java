package unnamed;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.norvavio.business.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchItemFilter {
    @Nullable
    public static List<DisplayChannel> filterSearchItems(@Nullable JSONArray channelArray) {
        List<DisplayChannel> list = null;
        try {
            List<DisplayChannel> arrayList = null;
            if (channelArray != null)
                arrayList = JsonHelper.fromJson2List(channelArray.toString(), new TypeToken<ArrayList<DisplayChannel>>() {
                }.getType());
            if (arrayList != null && !arrayList.isEmpty()) {
                List<DisplayChannel> filtered = new ArrayList<DisplayChannel>();
                // known system codes keep up to three entries, any other code only its first one
                HashMap<Object, Object> codeCounts = new HashMap<Object, Object>();
                // Counts start at zero and rise with each accepted entry. Entries stop being added
                // at 3, e.g. five SIT entries keep the first three.
                codeCounts.put("RBS", Integer.valueOf(0));
                codeCounts.put("TBS", Integer.valueOf(0));
                codeCounts.put("SIT", Integer.valueOf(0));
                codeCounts.put("LBS", Integer.valueOf(0));
                HashMap<Object, Object> unlistedCodes = new HashMap<Object, Object>();
                for (int i = 0; i < arrayList.size(); i++) {
                    DisplayChannel displayChannel = arrayList.get(i);
                    String systemCode = displayChannel.getSystemCode();
                    if ("RBS".equalsIgnoreCase(systemCode)) {
                        JSONObject detail;
                        try {
                            // Unparsable detail is treated as missing, so only this entry is
                            // dropped instead of the whole result.
                            detail = new JSONObject(displayChannel.getDetail());
                        } catch (JSONException jSONException) {
                            detail = null;
                        }
                        // RBS entries need a readable detail that is not a search type
                        if (detail == null || detail.optBoolean("isSearchType"))
                            continue;
                    }
                    Integer count = (Integer)codeCounts.get(systemCode.toUpperCase());
                    // A code absent from both maps is recorded in unlistedCodes and kept. Later
                    // repeats find it there and reach the continue below.
                    if (count == null && !unlistedCodes.containsKey(systemCode.toUpperCase())) {
                        unlistedCodes.put(systemCode.toUpperCase(), Integer.valueOf(1));
                        filtered.add(displayChannel);
                        continue;
                    }
                    // Here a null count means a repeat of an unlisted code.
                    if (count == null || count >= 3)
                        continue;
                    codeCounts.put(systemCode.toUpperCase(), Integer.valueOf(count + 1));
                    filtered.add(displayChannel);
                }
                list = filtered;
            }
        } catch (Exception exception) {
            list = null;
        }
        return list;
    }
}
