/*
 * Index table for a styleable attribute array. The int array lists attribute resource ids, and
 * each constant is the position of one attribute in it, used to read values from a TypedArray
 * obtained with that array.
 */
package unnamed;

public final class RecyclerViewStyleable {
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    /**
     * Constants follow array order, not declaration order: orientation is index 0 though declared
     * third, and RecyclerView_layoutManager = 8 reads the ninth entry.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903904, 2130904323, 2130904462, 2130904527};
}
