/*
 * Holds view model state for theme tabs and recommendations. The theme tabs, tab count and
 * recommendation cache are static, so all instances share them. Recommendation strings are
 * persisted in ConfigPreferences under "newRecommendation" plus the jump URL. Two LiveData values,
 * enabled (starting false) and count (starting 1), are created lazily on first access and updated
 * through LiveDataPoster.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.norvavio.m.model.ThemeTabInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionManager extends BaseLifecycleViewModel {
    public MutableLiveData<Boolean> enabledLiveData;
    public static List<ThemeTabInfo> themeTabs = new ArrayList<>();
    public static int tabCount;
    public static HashMap<String, RecommendationDataSource> recommendationCache = new HashMap<>();
    public MutableLiveData<Integer> countLiveData;

    public static String getRecommendation(String jumpUrl) {
        // Returns an empty string when nothing is stored for this URL.
        return ConfigPreferences.getStringOrDefault("newRecommendation" + jumpUrl, "");
    }

    public static void setRecommendation(String jumpUrl, @Nullable String data) {
        ConfigPreferences.putString("newRecommendation" + jumpUrl, data);
    }

    public static void clearFirstRecommendation() {
        try {
            // An empty list makes get(0) throw, and the catch turns that into a no-op; the first
            // tab's code is the preference key suffix.
            if (themeTabs != null && themeTabs.get(0) != null) {
                setRecommendation(themeTabs.get(0).getCode(), null);
            }
        } catch (Exception e) {
        }
    }

    public MutableLiveData<Boolean> getEnabledLiveData() {
        // Lazy creation means a value set through setEnabled is never lost, because the LiveData
        // exists before it is written.
        if (enabledLiveData == null) {
            enabledLiveData = new MutableLiveData<>();
            enabledLiveData.setValue(Boolean.FALSE);
        }
        return enabledLiveData;
    }

    public HashMap<String, RecommendationDataSource> getRecommendationCache() {
        // Returns the shared static map itself, so changes are seen by every instance.
        return recommendationCache;
    }

    public List<ThemeTabInfo> getThemeTabs() {
        return themeTabs;
    }

    public void putRecommendationCache(String code, RecommendationDataSource cardInfoPageModel) {
        recommendationCache.put(code, cardInfoPageModel);
    }

    public void removeRecommendationCache(String code) {
        recommendationCache.remove(code);
    }


    public MutableLiveData<Integer> getCountLiveData() {
        if (countLiveData == null) {
            countLiveData = new MutableLiveData<>();
            // Starts at 1, so reload types such as 2 or 3 differ from the initial value.
            countLiveData.setValue(1);
        }
        return countLiveData;
    }

    public void setEnabled(boolean isEnabled) {
        LiveDataPoster.setValue(getEnabledLiveData(), isEnabled);
    }

    public void setCount(int count) {
        LiveDataPoster.setValue(getCountLiveData(), count);
    }

    /** Asks the home screen to load its themes again; type tells why (2 logout, 3 retry). */
    public void reload(int type) {
        // The reload reason travels as the count value, so observers of getCountLiveData receive
        // the type.
        setCount(type);
    }

    public void setThemeTabs(List<ThemeTabInfo> themeTabs) {
        // Replaces the static list for every instance; a null list is allowed, and
        // clearFirstRecommendation checks for it.
        SessionManager.themeTabs = themeTabs;
    }
}
