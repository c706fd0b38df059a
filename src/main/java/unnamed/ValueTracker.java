/*
 * Collects float samples into one running sum per key, but only while enabled. Samples under the
 * "__container" key are also pushed to every registered listener.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ValueTracker {
	/**
	 * Starts disabled, so setValue drops every sample until setEnabled(true) is called.
	 */
	public boolean enabled = false;
	public final Set<ValueListener> listeners = new ArraySet2<>();
	public final Map<String, RunningSum> values = new HashMap<>();

	// Orders pairs by their float value, largest first
	public final Comparator<LabelIconPair<String, Float>> valueComparator = new Comparator<LabelIconPair<String, Float>>() {
		@Override
		public int compare(LabelIconPair<String, Float> pair1, LabelIconPair<String, Float> pair2) {
			float f1 = pair1.second;
			float f2 = pair2.second;
			// Returns 1 when the second value is larger, which puts 5.0 ahead of 2.0, and returns
			// 0 for equal values.
			return f2 > f1 ? 1 : (f1 > f2 ? -1 : 0);
		}
	};
	
	public void setValue(String key, float value) {
		if (!enabled) {
			return;
		}
		// Creates the sum lazily the first time a key is seen; a null key fails later at
		// key.equals.
		RunningSum sum = values.get(key);
		if (sum == null) {
			sum = new RunningSum();
			values.put(key, sum);
		}
		sum.addValue(value);

		// Listeners get the new raw sample, not the accumulated sum.
		if (key.equals("__container")) {
			for (ValueListener listener : listeners) {
				listener.onValueChanged(value);
			}
		}
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	public interface ValueListener {
		void onValueChanged(float value);
	}
}
