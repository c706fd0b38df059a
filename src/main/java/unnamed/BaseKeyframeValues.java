/*
 * Holds a property's keyframe entries and reports the property as static when there are no
 * entries, or when there is a single entry that is itself static.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class BaseKeyframeValues<V, O> implements AnimatableProperty<V, O> {
  public final List<KeyframeEntry<V>> values;

  public BaseKeyframeValues(List<KeyframeEntry<V>> values) {
    this.values = values;
  }

  @Override public List<KeyframeEntry<V>> getValues() {
    return values;
  }

  @Override public boolean isStatic() {
    return values.isEmpty() || (values.size() == 1 && values.get(0).isStatic());
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder();
    // An empty list gives an empty string rather than values=[].
    if (!values.isEmpty()) {
      sb.append("values=").append(Arrays.toString(values.toArray()));
    }
    return sb.toString();
  }

}
