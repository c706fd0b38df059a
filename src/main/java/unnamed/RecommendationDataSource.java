/*
 * Holds one keyed block of recommendations with its layout settings (mode, span count, row count)
 * and its loaded and expanded flags. Getters and setters read and write the fields directly,
 * except that getRecommendations never returns null.
 */
package unnamed;

import com.norvavio.m.model.RecommendationInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendationDataSource {
    public String key;
    public int spanCount = 1;
    public int mode;
    /**
     * These mode values are static but not final, so reassigning one changes what every reader
     * sees, including the constructor's default.
     */
    public static int MODE_DEFAULT = 1;
    public static int MODE_LIST = 2;
    public static int MODE_GRID = 3;
    public int rowCount = 1;
    public boolean loaded = false;
    public boolean expanded = false;

    public List<RecommendationInfo> recommendations = new ArrayList<>();

    /**
     * A new source starts in MODE_DEFAULT with one span and one row, and is neither loaded nor
     * expanded.
     */
    public RecommendationDataSource(String key){
        this.key = key;
        mode = MODE_DEFAULT;
    }

    public String getKey() {
        return key;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getMode() {
        return mode;
    }

    public List<RecommendationInfo> getRecommendations() {
        // setRecommendations may store null, so this lazily puts an empty list in its place and
        // callers can always iterate.
        if(recommendations == null){
            recommendations = new ArrayList<>();
        }
        return recommendations;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRecommendations(List<RecommendationInfo> recommendations) {
        this.recommendations = recommendations;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
