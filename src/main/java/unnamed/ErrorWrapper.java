/*
 * Wraps a non-null Throwable as a failure result whose equality and hash code follow the wrapped
 * error.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * An error that contains a Throwable.
 */
public final class ErrorWrapper extends Result2.Failure {
  public final Throwable error;

  public ErrorWrapper(Throwable error) {
    // Null is rejected here, so getError, equals and hashCode can use error without checks.
    if (error == null) {
      throw new NullPointerException("Null error");
    }
    this.error = error;
  }

  @NonNull
  @Override
  public Throwable getError() {
    return error;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Failure compares equal when its getError equals this error, not just another
    // ErrorWrapper.
    if (o instanceof Result2.Failure) {
      Result2.Failure that = (Result2.Failure) o;
      return error.equals(that.getError());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= error.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ErrorWrapper{"
        + "error=" + error + "}";
  }
}
