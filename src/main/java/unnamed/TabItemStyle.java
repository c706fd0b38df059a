/*
 * Plain holder for one tab's look: its label, the icons for the normal and selected states, its
 * width and height, and its left and right margins. Fields are public and set directly. The
 * getters only return them, with no defaults beyond Java's null and zero.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * layout 外包的Tab 样式 自定义组装样式
 */
public class TabItemStyle {
    public String label;
    public Drawable normalIcon;
    public Drawable selectedIcon;
    public int width;
    public int height;
    public int marginLeft;
    public int marginRight;

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public Drawable getNormalIcon() {
        return normalIcon;
    }

    public String getLabel() {
        return label;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getMarginLeft() {
        return marginLeft;
    }
}
