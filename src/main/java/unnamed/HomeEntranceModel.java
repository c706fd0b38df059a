/*
 * Parses a home-page entrance JSON response into main and secondary entrance lists, a
 * full-entrance title with categories, and a tab badge. Parsing is staged, so a bad response
 * leaves fields null instead of throwing from the constructor.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.m.model.HomeEntranceItem;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeEntranceModel {

    public List<Map<String, List<HomeEntranceItem>>> categories;

    public String topTitle;

    /**
     * 一楼
     */
    public List<HomeEntranceItem> mainEntrances;

    /**
     * 二楼
     */
    public List<HomeEntranceItem> secondaryEntrances;

    /**
     * tab上的促销标角标
     */
    public final String tabPromotionBadge;

    public HomeEntranceModel(String response) {
        JSONObject body = null;
        try {
            // If the response is not valid JSON, body stays null and both lists end up null.
            body = new JSONObject(response);
            mainEntrances = JsonHelper.fromJson2List(body.
                            getJSONArray("mainEntrance").toString(),
                    new TypeToken<List<HomeEntranceItem>>() {
                    }.getType());
            secondaryEntrances = JsonHelper.fromJson2List(body.
                            getJSONArray("secondaryEntrance").toString(),
                    new TypeToken<List<HomeEntranceItem>>() {
                    }.getType());
        } catch (Exception ex) {
            // Any failure clears both lists, so they are either both parsed or both null.
            mainEntrances = null;
            secondaryEntrances = null;
            LogUtil.log("HomeEntranceModel初始化异常1:" + ex.getLocalizedMessage());
        }
        // The fullEntrances block is read only when both lists parsed; otherwise topTitle and
        // categories stay null.
        if (mainEntrances != null && secondaryEntrances != null) {
            try {
                topTitle = body.getJSONObject("fullEntrances").getString("topTitle");
                // category is read as a string holding JSON text and decoded into a list of maps
                // from a key to its items.
                categories = JsonHelper.fromJson2List(body.getJSONObject("fullEntrances")
                                .getString("category"),
                        new TypeToken<List<Map<String, List<HomeEntranceItem>>>>() {
                        }.getType());
            } catch (Exception e) {
                topTitle = null;
                categories = null;
                LogUtil.log("HomeEntranceModel初始化异常2:" + e.getLocalizedMessage());
            }
        }
        // Falls back to an empty string when the body failed to parse or has no badge, so this
        // field is never null.
        tabPromotionBadge = null != body ? body.optString("tabPromotionBadge", "") : "";
    }

    public List<Map<String, List<HomeEntranceItem>>> getCategories() {
        return categories;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public List<HomeEntranceItem> getMainEntrances() {
        return mainEntrances;
    }

    public List<HomeEntranceItem> getSecondaryEntrances() {
        return secondaryEntrances;
    }

    public String getTabPromotionBadge() {
        return tabPromotionBadge;
    }

    /**
     * True only when both lists exist and each holds at least one item.
     */
    public boolean hasEntrances() {
        return null != mainEntrances && null != secondaryEntrances
                && !mainEntrances.isEmpty() && !secondaryEntrances.isEmpty();
    }
}
