/*
 * Holds the titles for one tab entry: a main title plus two optional sub-tab titles, each an
 * ItemTitle with public, mutable fields. The main and sub titles can be replaced after
 * construction through the setters. ItemTitle constructors fill only the fields they take and
 * leave the rest at their defaults.
 */
package ctrip.android.basebusiness.ui.tab;

import androidx.annotation.DrawableRes;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class TabInfo {

    private ItemTitle mainTab;
    private ItemTitle subTab1;
    private ItemTitle subTab2;

    /**
     * Both sub tabs start null here, so callers of getSubTab1 and getSubTab2 must handle null when
     * a tab was built this way.
     */
    public TabInfo(ItemTitle mainTab) {
        this.mainTab = mainTab;
        subTab1 = null;
        subTab2 = null;
    }

    /**
     * No argument is checked, so any of the three titles may be stored as null.
     */
    public TabInfo(ItemTitle mainTab, ItemTitle subTab1, ItemTitle subTab2) {
        this.mainTab = mainTab;
        this.subTab1 = subTab1;
        this.subTab2 = subTab2;
    }

    public ItemTitle getMainTab() {
        return mainTab;
    }

    public ItemTitle getSubTab1() {
        return subTab1;
    }

    public ItemTitle getSubTab2() {
        return subTab2;
    }

    public void setMainTab(ItemTitle mainTab) {
        this.mainTab = mainTab;
    }

    public void setSubTab1(ItemTitle subTab1) {
        this.subTab1 = subTab1;
    }

    public void setSubTab2(ItemTitle subTab2) {
        this.subTab2 = subTab2;
    }

    /**
     * Display data for one tab title. Only the caller-supplied fields are set, and title has no
     * default, so it is null unless passed in.
     */
    @ProguardKeep
    public static class ItemTitle {
        public String title;
        /**
         * Stays 0 for the four constructors that take no id.
         */
        public int id = 0;
        /**
         * The empty-string defaults apply only when a constructor does not take the field; passing
         * null for subTitle or tag stores null over them.
         */
        public String subTitle = "";
        public String tag = "";
        public String iconFontFamily = "";
        public String iconFontCode = "";
        /**
         * Kept at -1 unless a constructor that takes iconResId supplies a drawable resource.
         */
        @DrawableRes public int iconResId = -1;

        public ItemTitle(String title) {
            this.title = title;
        }

        public ItemTitle(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }

        public ItemTitle(String title, String subTitle, String tag) {
            this.title = title;
            this.subTitle = subTitle;
            this.tag = tag;
        }
        public ItemTitle(String title, String subTitle, String tag, @DrawableRes int iconResId) {
            this.title = title;
            this.subTitle = subTitle;
            this.tag = tag;
            this.iconResId = iconResId;
        }
        public ItemTitle(int id, String title, String subTitle, String tag) {
            this.id = id;
            this.title = title;
            this.subTitle = subTitle;
            this.tag = tag;
        }

        public ItemTitle(int id, String title, String subTitle, String tag, @DrawableRes int iconResId) {
            this.id = id;
            this.title = title;
            this.subTitle = subTitle;
            this.tag = tag;
            this.iconResId = iconResId;
        }

        /**
         * Only this constructor sets the icon font fields, storing fontFamily and fontCode as
         * iconFontFamily and iconFontCode.
         */
        public ItemTitle(int id, String title, String subTitle, String tag,
                         @DrawableRes int iconResId, String fontFamily, String fontCode) {
            this.id = id;
            this.title = title;
            this.subTitle = subTitle;
            this.tag = tag;
            this.iconResId = iconResId;
            this.iconFontFamily = fontFamily;
            this.iconFontCode = fontCode;
        }
    }
}
