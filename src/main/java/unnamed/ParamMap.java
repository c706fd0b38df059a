/*
 * Wraps a string-keyed map for reading through get and keySet, with factories for a one-entry map,
 * a shared empty instance and a copy.
 */
package unnamed;

import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class ParamMap {
  public final Map<String, Object> map;

  public ParamMap(@NonNull Map<String, Object> map) {
    // The map is stored as given, not copied, so later changes to the caller's map show through
    // this instance.
    this.map = map;
  }

  @NonNull
  public static ParamMap of(@NonNull Pair<String, Object> entry) {
    Map<String, Object> map = new ArrayMap<>();
    map.put(entry.first, entry.second);
    return new ParamMap(map);
  }

  @NonNull
  public static ParamMap empty() {
    return EMPTY;
  }

  public static final ParamMap EMPTY = new ParamMap(new ArrayMap<>());

  @NonNull
  public static ParamMap copyOf(@NonNull ParamMap paramMap) {
    // copyOf builds a new ArrayMap with the same keys, but the values are copied by reference, so
    // mutable values stay shared with the source.
    Map<String, Object> map = new ArrayMap<>();
    Set<String> keys = paramMap.keySet();
    for (String key : keys) {
      map.put(key, paramMap.get(key));
    }
    return new ParamMap(map);
  }

  @Nullable
  public Object get(@NonNull String key) {
    return map.get(key);
  }

  @NonNull
  public Set<String> keySet() {
    return map.keySet();
  }

  @Override
  @NonNull
  public final String toString() {
    return "android.hardware.camera2.CaptureRequest.setTag.CX";
  }
}
