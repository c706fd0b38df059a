/*
 * Returns a YogaConfig from Yoga's own YogaConfigFactory.create().
 */
package unnamed;

import com.facebook.yoga.YogaConfig;

public abstract class YogaConfigFactory {

  public static YogaConfig createConfig() {
    return com.facebook.yoga.YogaConfigFactory.create();
  }
}
