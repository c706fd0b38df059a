/*
 * Two integer tables with named index constants, one group for ShadowLayout and one for
 * SmartLoadingView. Each index constant is a position in its group's array, so code reading the
 * ShadowLayout array at ShadowLayout_hl_angle gets its second entry. The constants are declared
 * out of numeric order, but together they cover every position of their array exactly once, with
 * no gaps and no duplicates.
 */
package unnamed;

public final class ResourceIds7 {

	/**
	 * Thirty-four entries in ascending order, indexed 0 to 0x21 by the constants below; inserting
	 * or removing an entry shifts every later position, so the constants would have to move with
	 * it.
	 */
	public static final int[] ShadowLayout = { 2130903287, 2130903708, 2130903712, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903723,
			2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736,
			2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747 };

	/**
	 * For example 0x4 selects the fifth entry of ShadowLayout, and 0x1b below is 27, the
	 * twenty-eighth entry.
	 */
	public static final int ShadowLayout_hl_cornerRadius = 0x00000004;

	public static final int ShadowLayout_hl_strokeWith = 0x0000001b;

	public static final int ShadowLayout_hl_stroke_dashWidth = 0x0000001d;

	public static final int ShadowLayout_hl_stroke_dashGap = 0x0000001c;

	public static final int ShadowLayout_hl_strokeColor = 0x00000019;

	public static final int ShadowLayout_hl_startColor = 0x00000018;

	public static final int ShadowLayout_hl_shapeMode = 0x00000017;

	public static final int ShadowLayout_hl_cornerRadius_rightBottom = 0x00000007;

	public static final int ShadowLayout_hl_shadowColor = 0x0000000d;

	public static final int ShadowLayout_hl_shadowHiddenTop = 0x00000012;

	public static final int ShadowLayout_hl_shadowHidden = 0x0000000e;

	public static final int ShadowLayout_hl_cornerRadius_leftTop = 0x00000006;

	public static final int ShadowLayout_hl_shadowHiddenRight = 0x00000011;

	public static final int ShadowLayout_hl_shadowHiddenLeft = 0x00000010;

	public static final int ShadowLayout_hl_shadowHiddenBottom = 0x0000000f;

	public static final int ShadowLayout_hl_layoutBackground_true = 0x0000000c;

	public static final int ShadowLayout_hl_centerColor = 0x00000003;

	public static final int ShadowLayout_hl_cornerRadius_rightTop = 0x00000008;

	public static final int ShadowLayout_hl_shadowOffsetX = 0x00000014;

	public static final int ShadowLayout_hl_text = 0x0000001e;

	public static final int ShadowLayout_hl_endColor = 0x00000009;

	public static final int ShadowLayout_hl_strokeColor_true = 0x0000001a;

	public static final int ShadowLayout_hl_bindTextView = 0x00000002;

	public static final int ShadowLayout_hl_layoutBackground_clickFalse = 0x0000000b;

	public static final int ShadowLayout_hl_shadowSymmetry = 0x00000016;

	public static final int ShadowLayout_hl_layoutBackground = 0x0000000a;

	public static final int ShadowLayout_hl_shadowOffsetY = 0x00000015;

	public static final int ShadowLayout_hl_textColor_true = 0x00000020;

	public static final int ShadowLayout_hl_textColor = 0x0000001f;

	public static final int ShadowLayout_hl_text_true = 0x00000021;

	public static final int ShadowLayout_hl_shadowLimit = 0x00000013;

	public static final int ShadowLayout_clickable = 0x00000000;

	public static final int ShadowLayout_hl_angle = 0x00000001;

	public static final int ShadowLayout_hl_cornerRadius_leftBottom = 0x00000005;

	/**
	 * Eight entries, again in ascending order, indexed 0 to 7 by the SmartLoadingView constants
	 * below.
	 */
	public static final int[] SmartLoadingView = { 2130903709, 2130903710, 2130903711, 2130903713, 2130903720, 2130903721, 2130903722, 2130903748 };

	public static final int SmartLoadingView_hl_corners_radius = 0x00000004;

	public static final int SmartLoadingView_hl_animaled_textColor = 0x00000002;

	public static final int SmartLoadingView_hl_ellipsize = 0x00000005;

	public static final int SmartLoadingView_hl_animaled_text = 0x00000001;

	public static final int SmartLoadingView_hl_ellipsize_speed = 0x00000006;

	public static final int SmartLoadingView_hl_unEnabled_background = 0x00000007;

	/**
	 * Position 0 names the first entry; SmartLoadingView_hl_unEnabled_background at 7 names the
	 * last.
	 */
	public static final int SmartLoadingView_hl_animaled_background = 0x00000000;

	public static final int SmartLoadingView_hl_button_type = 0x00000003;

}
