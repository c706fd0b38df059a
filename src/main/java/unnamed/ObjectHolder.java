package unnamed;

/**
 * Wraps one reference, fixed at construction.
 */
public class ObjectHolder {
  /** Holds the given value. */
  public ObjectHolder(Object value) {
    this.value = value;
  }

  /** Held value */
  public final Object value;
}
