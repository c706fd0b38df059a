/*
 * Holds two shared map marker icons, normal and selected, in static fields that callers set, read
 * and release together.
 */
package unnamed;

import com.baidu.mapapi.map.BitmapDescriptor;

public class MapIconHolder {

  public static BitmapDescriptor normalIcon;
  public static BitmapDescriptor selectedIcon;

  /**
   * Recycles each icon that is set and clears its field, so a repeat call does nothing and the
   * getters return null until new icons are set.
   */
  public static void recycleIcons() {
    BitmapDescriptor descriptor = normalIcon;
    if (descriptor != null) {
      descriptor.recycle();
      normalIcon = null;
    }

    descriptor = selectedIcon;
    if (descriptor != null) {
      descriptor.recycle();
      selectedIcon = null;
    }
  }

  public static BitmapDescriptor getNormalIcon() {
    return normalIcon;
  }

  public static BitmapDescriptor getSelectedIcon() {
    return selectedIcon;
  }

  public static void setNormalIcon(BitmapDescriptor normalIcon) {
    MapIconHolder.normalIcon = normalIcon;
  }

  public static void setSelectedIcon(BitmapDescriptor selectedIcon) {
    MapIconHolder.selectedIcon = selectedIcon;
  }
}
