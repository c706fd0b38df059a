package unnamed;

/**
 * Dimension resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class DimenRes2 {
    public static final int side_tool_box_dialog_corner = R.dimen.side_tool_box_dialog_corner;
    public static final int side_tool_box_dialog_product_corner = R.dimen.side_tool_box_dialog_product_corner;

    private DimenRes2() {}
}
