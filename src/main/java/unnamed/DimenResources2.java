package unnamed;

/**
 * Fixed resource IDs; they must match the IDs the build assigns.
 */
public final class DimenResources2 {
	public static final int dp_0 = 2131099880;
	public static final int dp_15 = 2131099883;
	public static final int dp_5 = 2131099886;
	public static final int slv_default_corner = 2131100706;
	public static final int slv_padding_horizontal = 2131100707;
	public static final int slv_padding_vertical = 2131100708;
}
