package unnamed;

public final class PreviewViewStyleable {
    /**
     * The index constants below are positions in this array, so its order must not change.
     */
    public static final int[] PreviewView = new int[]{2130903774, 2130904365};
    /**
     * The index of implementationMode within PreviewView.
     */
    public static final int PreviewView_implementationMode = 0;
    public static final int PreviewView_scaleType = 1;
}
