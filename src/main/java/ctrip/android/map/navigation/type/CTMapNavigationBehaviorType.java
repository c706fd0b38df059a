/*
 * The two navigation behaviors: starting route navigation or marking a point.
 */
package ctrip.android.map.navigation.type;

public enum CTMapNavigationBehaviorType {
  NAVIGATE, // 导航
  POIMARKER // 标点
}
