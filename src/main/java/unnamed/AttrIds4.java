package unnamed;

public final class AttrIds4 {
    public static final int fastScrollEnabled = 2130903620;
    public static final int fastScrollHorizontalThumbDrawable = 2130903621;
    public static final int fastScrollHorizontalTrackDrawable = 2130903622;
    public static final int fastScrollVerticalThumbDrawable = 2130903623;
    public static final int fastScrollVerticalTrackDrawable = 2130903624;
    public static final int layoutManager = 2130903904;
    public static final int recyclerViewStyle;
    public static final int reverseLayout = 2130904323;
    public static final int spanCount = 2130904462;
    public static final int stackFromEnd = 2130904527;

    static {
        // Assigned here, so unlike the other fields it is not a compile-time constant. Callers
        // read it at run time instead of inlining it.
        recyclerViewStyle = 2130904313;
    }
}
