/*
 * Used with obtainStyledAttributes(attrs, PullRefreshAttrs.PullRefreshLayout). The returned
 * TypedArray is then read at these constants, for example
 * getBoolean(PullRefreshLayout_prl_refresh_enable, default) reads entry 15.
 */
package unnamed;

/**
 * Styleable PullRefreshLayout: its attributes, read from the generated R in id order, and the
 * index of each within it.
 */
public final class PullRefreshAttrs {
    /**
     * Each constant must equal the position of its attribute in the PullRefreshLayout array. After
     * an insertion, every later constant has to move up by one, or reads would return a
     * neighbouring attribute's value.
     */
    public static final int PullRefreshLayout_prl_auto_Loadmore = 0;
    public static final int PullRefreshLayout_prl_bottomFling_maxOffset = 1;
    public static final int PullRefreshLayout_prl_content_viewId = 2;
    public static final int PullRefreshLayout_prl_dragDampingRatio = 3;
    public static final int PullRefreshLayout_prl_loadMoreTrigger_maxDistance = 4;
    public static final int PullRefreshLayout_prl_loadMore_animation_duration = 5;
    public static final int PullRefreshLayout_prl_loadMore_animation_duration_reset = 6;
    public static final int PullRefreshLayout_prl_loadMore_enable = 7;
    public static final int PullRefreshLayout_prl_loadMore_trigger_distance = 8;
    public static final int PullRefreshLayout_prl_loadmore_viewId = 9;
    public static final int PullRefreshLayout_prl_overScrollDampingRatio = 10;
    public static final int PullRefreshLayout_prl_pull_enable = 11;
    public static final int PullRefreshLayout_prl_refreshTrigger_maxDistance = 12;
    public static final int PullRefreshLayout_prl_refresh_animation_duration = 13;
    public static final int PullRefreshLayout_prl_refresh_animation_duration_reset = 14;
    public static final int PullRefreshLayout_prl_refresh_enable = 15;
    public static final int PullRefreshLayout_prl_refresh_trigger_distance = 16;
    public static final int PullRefreshLayout_prl_refresh_viewId = 17;
    public static final int PullRefreshLayout_prl_topFling_maxOffset = 18;

    /**
     * obtainStyledAttributes expects this array in ascending resource-id order. Each entry's
     * position is the index constant of the same name above.
     */
    public static final int[] PullRefreshLayout = {
            R.attr.prl_auto_Loadmore,
            R.attr.prl_bottomFling_maxOffset,
            R.attr.prl_content_viewId,
            R.attr.prl_dragDampingRatio,
            R.attr.prl_loadMoreTrigger_maxDistance,
            R.attr.prl_loadMore_animation_duration,
            R.attr.prl_loadMore_animation_duration_reset,
            R.attr.prl_loadMore_enable,
            R.attr.prl_loadMore_trigger_distance,
            R.attr.prl_loadmore_viewId,
            R.attr.prl_overScrollDampingRatio,
            R.attr.prl_pull_enable,
            R.attr.prl_refreshTrigger_maxDistance,
            R.attr.prl_refresh_animation_duration,
            R.attr.prl_refresh_animation_duration_reset,
            R.attr.prl_refresh_enable,
            R.attr.prl_refresh_trigger_distance,
            R.attr.prl_refresh_viewId,
            R.attr.prl_topFling_maxOffset
    };
}
