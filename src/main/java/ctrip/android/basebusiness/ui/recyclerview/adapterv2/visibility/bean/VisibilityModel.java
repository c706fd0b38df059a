package ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.bean;

import android.view.View;

import java.util.List;

/**
 * Visibility listener callback object
 */
public class VisibilityModel {

    /**
     * Possible values of action. Compare them with equals(), since action is a plain String.
     */
    public static final String ACTION_AUTO = "auto";
    public static final String ACTION_VISIBLE_CHANGED = "visible_changed";

    /**
     * Visible Item
     */
    public List<ItemModel> items;
    /**
     * Trigger of the callback: "auto" or "visible_changed"
     */
    public String action;
    /**
     * Visibility of the load more item
     */
    public ItemModel loadMoreItem;

    /**
     * Each entry describes one view. A position of -1 means no adapter position was assigned.
     */
    public static class ItemModel {

        /**
         * Visible share of the view
         */
        public float visiblePercentage;

        /**
         * View's visible height
         */
        public int visiblePixels;

        /**
         * Location of view in adapter, default -1
         */
        public int position = -1;

        /**
         * View reference, not serialized
         */
        public transient View view;


    }

}
