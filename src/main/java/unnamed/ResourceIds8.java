/*
 * Holds fixed integer resource identifiers as compile-time constants, so each name maps to exactly
 * one numeric id.
 */
package unnamed;

public final class ResourceIds8 {
  public static final int FixedBehind = 2131230726;
  public static final int FixedFront = 2131230727;
  public static final int MatchLayout = 2131230731;
  public static final int Scale = 2131230739;
  public static final int Translate = 2131230742;
  public static final int srl_tag = 2131233096;
}
