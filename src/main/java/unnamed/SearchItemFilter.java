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
    public static List<DisplayChannel> filterSearchItems(@Nullable JSONArray paramJSONArray) {
        List<DisplayChannel> list = null;
        try {
            List<DisplayChannel> arrayList = null;
            if (paramJSONArray != null)
                arrayList = JsonHelper.fromJson2List(paramJSONArray.toString(), new TypeToken<ArrayList<DisplayChannel>>() {
                }.getType());
            if (arrayList != null && !arrayList.isEmpty()) {
                List<DisplayChannel> filtered = new ArrayList<DisplayChannel>();
                // known system codes keep up to three entries, any other code only its first one
                HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                // Counts start at zero and rise with each accepted entry. Entries stop being added
                // at 3, e.g. five SIT entries keep the first three.
                hashMap.put("RBS", Integer.valueOf(0));
                hashMap.put("TBS", Integer.valueOf(0));
                hashMap.put("SIT", Integer.valueOf(0));
                hashMap.put("LBS", Integer.valueOf(0));
                HashMap<Object, Object> hashMap1 = new HashMap<Object, Object>();
                for (int i = 0; i < arrayList.size(); i++) {
                    DisplayChannel displayChannel = arrayList.get(i);
                    String str = displayChannel.getSystemCode();
                    if ("RBS".equalsIgnoreCase(str)) {
                        JSONObject jSONObject;
                        try {
                            // Unparsable detail is treated as missing, so only this entry is
                            // dropped instead of the whole result.
                            jSONObject = new JSONObject(displayChannel.getDetail());
                        } catch (JSONException jSONException) {
                            jSONObject = null;
                        }
                        // RBS entries need a readable detail that is not a search type
                        if (jSONObject == null || jSONObject.optBoolean("isSearchType"))
                            continue;
                    }
                    Integer integer = (Integer)hashMap.get(str.toUpperCase());
                    // A code absent from both maps is recorded in hashMap1 and kept. Later repeats
                    // find it there and reach the continue below.
                    if (integer == null && !hashMap1.containsKey(str.toUpperCase())) {
                        hashMap1.put(str.toUpperCase(), Integer.valueOf(1));
                        filtered.add(displayChannel);
                        continue;
                    }
                    // Here a null integer means a repeat of an unlisted code.
                    if (integer == null || integer >= 3)
                        continue;
                    hashMap.put(str.toUpperCase(), Integer.valueOf(integer + 1));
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
