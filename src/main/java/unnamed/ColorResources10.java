/*
 * Holds six named int color constants with no behavior; the values come in three consecutive
 * pairs, such as 2131034165 and 2131034166.
 */
package unnamed;

public final class ColorResources10 {
  public static final int androidx_core_ripple_material_light = 2131034165;

  public static final int androidx_core_secondary_text_default_material_light = 2131034166;

  public static final int call_notification_answer_color = 2131034200;

  public static final int call_notification_decline_color = 2131034201;

  public static final int notification_action_color_filter = 2131035140;

  public static final int notification_icon_bg_color = 2131035141;
}
