package unnamed;

/**
 * Attribute resource IDs. Each value has to equal the ID the resource build assigns, so they are
 * regenerated rather than edited; the last entries are not in alphabetical order.
 */
public final class AttrIds3 {
  public static final int font = 2130903665;
  public static final int fontProviderAuthority = 2130903667;
  public static final int fontProviderCerts = 2130903668;
  public static final int fontProviderFetchStrategy = 2130903669;
  public static final int fontProviderFetchTimeout = 2130903670;
  public static final int fontProviderPackage = 2130903671;
  public static final int fontProviderQuery = 2130903672;
  public static final int fontProviderSystemFontFamily = 2130903673;
  public static final int fontStyle = 2130903674;
  public static final int fontVariationSettings = 2130903675;
  public static final int fontWeight = 2130903676;
  public static final int queryPatterns = 2130904302;
  public static final int shortcutMatchRequired = 2130904427;
  public static final int ttcIndex = 2130904827;
  public static final int alpha = 2130903094;
  public static final int lStar = 2130903890;
  public static final int nestedScrollViewStyle = 2130904169;
}
