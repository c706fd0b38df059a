/*
 * Serves a fixed table of icon descriptors to JavaScript through the NativeResource module. The
 * constructor fills mImages once for each module instance, and getConstantsV2 looks up one entry
 * by the "type" string sent from JavaScript and converts it to a bridge map. Each entry holds a
 * uri string plus integer width and height, stored under the keys held in the URI, WIDTH and
 * HEIGHT constants. Nothing in the class changes the table after construction, so every lookup
 * sees the same twenty entries.
 */
package ctrip.android.reactnative.modules;

import com.facebook.fbreact.specs.NativeResourceSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = NativeResourceModule.NAME)
public class NativeResourceModule extends NativeResourceSpec {

  /**
   * Used by both the annotation and getName, so the registered name comes from one place.
   * JavaScript refers to the module by this exact string.
   */
  public static final String NAME = "NativeResource";
  /**
   * These key strings are shared by every descriptor and become the field names JavaScript reads,
   * so renaming one changes the shape of every returned entry.
   */
  private static final String URI = "uri";
  private static final String WIDTH = "width";
  private static final String HEIGHT = "height";

  /**
   * {key: {uri: string, width: number, height: number}}
   */
  private final Map<String, Map<String, Object>> mImages = new HashMap<>();

  public NativeResourceModule(ReactApplicationContext context) {
    super(context);

    // Each block builds one descriptor and stores it under the key JavaScript passes as "type".
    // HashMap.put replaces an existing value, so if two blocks used the same key, only the later
    // block would be kept.
    Map<String, Object> icon_back = new HashMap<>();
    icon_back.put(URI, "common_btn_back_arrow");
    icon_back.put(WIDTH, 33);
    icon_back.put(HEIGHT, 33);
    mImages.put("icon_back", icon_back);

    Map<String, Object> icon_home = new HashMap<>();
    icon_home.put(URI, "common_icon_home");
    icon_home.put(WIDTH, 33);
    icon_home.put(HEIGHT, 33);
    mImages.put("icon_home", icon_home);

    Map<String, Object> icon_home_text = new HashMap<>();
    icon_home_text.put(URI, "common_icon_home_text");
    icon_home_text.put(WIDTH, 33);
    icon_home_text.put(HEIGHT, 33);
    mImages.put("icon_home_text", icon_home_text);

    Map<String, Object> icon_phone = new HashMap<>();
    icon_phone.put(URI, "common_icon_phone");
    icon_phone.put(WIDTH, 33);
    icon_phone.put(HEIGHT, 33);
    mImages.put("icon_phone", icon_phone);

    Map<String, Object> icon_phone_text = new HashMap<>();
    icon_phone_text.put(URI, "common_icon_phone_text");
    icon_phone_text.put(WIDTH, 33);
    icon_phone_text.put(HEIGHT, 33);
    mImages.put("icon_phone_text", icon_phone_text);

    Map<String, Object> icon_favorite = new HashMap<>();
    icon_favorite.put(URI, "common_icon_hybrid_unfavorite");
    icon_favorite.put(WIDTH, 33);
    icon_favorite.put(HEIGHT, 33);
    mImages.put("icon_favorite", icon_favorite);

    Map<String, Object> icon_favorite_text = new HashMap<>();
    icon_favorite_text.put(URI, "common_icon_hybrid_unfavorite_text");
    icon_favorite_text.put(WIDTH, 33);
    icon_favorite_text.put(HEIGHT, 33);
    mImages.put("icon_favorite_text", icon_favorite_text);

    Map<String, Object> icon_favorited = new HashMap<>();
    icon_favorited.put(URI, "common_icon_hybrid_favorite");
    icon_favorited.put(WIDTH, 33);
    icon_favorited.put(HEIGHT, 33);
    mImages.put("icon_favorited", icon_favorited);

    Map<String, Object> icon_favorited_text = new HashMap<>();
    icon_favorited_text.put(URI, "common_icon_hybrid_favorite_text");
    icon_favorited_text.put(WIDTH, 33);
    icon_favorited_text.put(HEIGHT, 33);
    mImages.put("icon_favorited_text", icon_favorited_text);

    Map<String, Object> icon_share = new HashMap<>();
    icon_share.put(URI, "common_icon_hybrid_share");
    icon_share.put(WIDTH, 33);
    icon_share.put(HEIGHT, 33);
    mImages.put("icon_share", icon_share);

    Map<String, Object> icon_share_text = new HashMap<>();
    icon_share_text.put(URI, "common_icon_hybrid_share_text");
    icon_share_text.put(WIDTH, 33);
    icon_share_text.put(HEIGHT, 33);
    mImages.put("icon_share_text", icon_share_text);

    Map<String, Object> icon_search = new HashMap<>();
    icon_search.put(URI, "common_iconzoomnormal");
    icon_search.put(WIDTH, 33);
    icon_search.put(HEIGHT, 33);
    mImages.put("icon_search", icon_search);

    Map<String, Object> icon_search_text = new HashMap<>();
    icon_search_text.put(URI, "common_iconzoomnormal_text");
    icon_search_text.put(WIDTH, 33);
    icon_search_text.put(HEIGHT, 33);
    mImages.put("icon_search_text", icon_search_text);

    Map<String, Object> icon_more = new HashMap<>();
    icon_more.put(URI, "common_iconmorenormal");
    icon_more.put(WIDTH, 33);
    icon_more.put(HEIGHT, 33);
    mImages.put("icon_more", icon_more);

    Map<String, Object> icon_more_text = new HashMap<>();
    icon_more_text.put(URI, "common_iconmorenormal_text");
    icon_more_text.put(WIDTH, 33);
    icon_more_text.put(HEIGHT, 33);
    mImages.put("icon_more_text", icon_more_text);

    Map<String, Object> icon_customer_service = new HashMap<>();
    icon_customer_service.put(URI, "common_icon_customer_service");
    icon_customer_service.put(WIDTH, 33);
    icon_customer_service.put(HEIGHT, 33);
    mImages.put("icon_customer_service", icon_customer_service);

    Map<String, Object> icon_customer_service_text = new HashMap<>();
    icon_customer_service_text.put(URI, "common_icon_customer_service_text");
    icon_customer_service_text.put(WIDTH, 33);
    icon_customer_service_text.put(HEIGHT, 33);
    mImages.put("icon_customer_service_text", icon_customer_service_text);

    // icon_location and icon_location_text point at the same uri. In the other pairs, the _text
    // variant has its own uri ending in _text.
    Map<String, Object> icon_location = new HashMap<>();
    icon_location.put(URI, "change_salecity");
    icon_location.put(WIDTH, 33);
    icon_location.put(HEIGHT, 33);
    mImages.put("icon_location", icon_location);

    Map<String, Object> icon_location_text = new HashMap<>();
    icon_location_text.put(URI, "change_salecity");
    icon_location_text.put(WIDTH, 33);
    icon_location_text.put(HEIGHT, 33);
    mImages.put("icon_location_text", icon_location_text);

    // This is the only entry sized 10 by 10; every other descriptor is 33 by 33.
    Map<String, Object> icon_center_button = new HashMap<>();
    icon_center_button.put(URI, "common_icon_arrowx3");
    icon_center_button.put(WIDTH, 10);
    icon_center_button.put(HEIGHT, 10);
    mImages.put("icon_center_button", icon_center_button);
  }

  @Override
  public WritableMap getConstantsV2(ReadableMap objectParams) {
    // The "type" value must match one of the keys put in the constructor. For example, "icon_home"
    // yields uri common_icon_home, width 33, height 33.
    String type = objectParams.getString("type");
    // For a type that was never put, mImages.get returns null, and that null is what is handed to
    // makeNativeMap.
    return Arguments.makeNativeMap(mImages.get(type));
  }

  @Override
  public String getName() {
    return NAME;
  }
}
