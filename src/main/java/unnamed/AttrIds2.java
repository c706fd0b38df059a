package unnamed;

/**
 * All other fields are compile-time constants and are inlined into callers. coordinatorLayoutStyle
 * is not.
 */
public final class AttrIds2 {
  public static final int alpha = 2130903094;

  /** 默认样式 */
  public static final int coordinatorLayoutStyle;

  public static final int font = 2130903665;

  /** font authority */
  public static final int fontProviderAuthority = 2130903667;

  /** font certs */
  public static final int fontProviderCerts = 2130903668;

  /** font AsyncStrategy */
  public static final int fontProviderFetchStrategy = 2130903669;

  /** font AsyncStrategy timeout */
  public static final int fontProviderFetchTimeout = 2130903670;

  /** font authority package */
  public static final int fontProviderPackage = 2130903671;

  /** font query */
  public static final int fontProviderQuery = 2130903672;

  /** 字体style */
  public static final int fontStyle = 2130903674;

  /** 字体设置 */
  public static final int fontVariationSettings = 2130903675;

  /** 字重 */
  public static final int fontWeight = 2130903676;

  public static final int keylines = 2130903889;

  public static final int layout_anchor = 2130903906;

  /** 重力 */
  public static final int layout_anchorGravity = 2130903907;

  public static final int layout_behavior = 2130903908;

  /** 避开边界 */
  public static final int layout_dodgeInsetEdges = 2130903953;

  public static final int layout_insetEdge = 2130903965;

  public static final int layout_keyline = 2130903966;

  /** 状态栏背景 */
  public static final int statusBarBackground = 2130904552;

  public static final int ttcIndex = 2130904827;

  static {
    // Assigned here rather than at declaration, so it is not a constant expression. It is read at
    // run time and cannot be a switch case label.
    coordinatorLayoutStyle = 2130903414;
  }
}
