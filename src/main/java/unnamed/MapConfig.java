/*
 * Holds the display settings for one map item as mutable public fields with plain getters, none of
 * which changes any other field. The size fields take their defaults from static fields that are
 * read when each instance is created. So changing defaultTextSize, defaultIconSize or
 * defaultBorderWidth affects only instances built afterwards, not existing ones.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class MapConfig {
    public int index;
    public String title;
    public AdapterLatLng source;
    public int count;
    public String subtitle;
    public String label;
    public String code;
    public TextTriple listener;

    public float textSize = defaultTextSize;
    public float iconSize = defaultIconSize;
    public float borderWidth = defaultBorderWidth;
    public String description;
    /**
     * mode starts at -1 rather than 0, so an instance whose mode was never assigned can be told
     * apart from one explicitly set to 0.
     */
    public int mode = -1;
    public boolean enabled;
    public boolean expanded;
    public boolean checked;
    public boolean selected;
    /**
     * Evaluated once per instance at construction, so the value does not follow later changes in
     * what FeatureLayerUtils reports.
     */
    public boolean animated = FeatureLayerUtils.isTextureMapViewUsed();

    public static float defaultTextSize = 10.0f;
    public static float defaultIconSize = 20.0f;
    public static float defaultBorderWidth = 3.0f;
    public boolean dirty;
    public boolean hidden = false;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public AdapterLatLng getSource() {
        return source;
    }

    public int getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public TextTriple getListener() {
        return listener;
    }

    public float getIconSize() {
        return iconSize;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public String getDescription() {
        return description;
    }

    public int getMode() {
        return mode;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isAnimated() {
        return animated;
    }
}
