/*
 * Sends a read metric and a write metric through ImageEditorLogApiProvider, each with value 0 and
 * the user comment as its only tag.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorLogApiProvider;

import java.util.HashMap;
import java.util.Map;

public class AigcLogUtil {

  public static void logRead(String userComment) {
    if (TextUtils.isEmpty(userComment)) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("userComment", userComment);
    ImageEditorLogApiProvider.logMetric("o_bbz_aigc_read", 0, map);
  }


  /**
   * Unlike logRead, an empty or null comment is not filtered out here and is still logged.
   */
  public static void logWrite(String userComment) {
    Map<String, String> map = new HashMap<>();
    map.put("userComment", userComment);
    ImageEditorLogApiProvider.logMetric("o_bbz_aigc_write", 0, map);
  }
}
