/*
 * Immutable request holding a JPEG quality, a rotation in degrees and the completer that finishes
 * its future, with value-based equals, hashCode and toString.
 */
package unnamed;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class PendingSnapshot extends Snapshotter.Request {

  public final int jpegQuality;
  public final int rotationDegrees;
  public final CallbackToFutureAdapter.Completer<Void> completer;

  public PendingSnapshot(int jpegQuality, int rotationDegrees,
      CallbackToFutureAdapter.Completer<Void> completer) {
    this.jpegQuality = jpegQuality;
    this.rotationDegrees = rotationDegrees;
    // Only the completer is null-checked; quality and rotation are stored as given, their ranges
    // stated only by the getter annotations.
    if (completer == null) {
      throw new NullPointerException("Null completer");
    }
    this.completer = completer;
  }

  @Override
  @NonNull
  public CallbackToFutureAdapter.Completer<Void> getCompleter() {
    return completer;
  }

  @Override
  @IntRange(from = 0L, to = 100L)
  public int getJpegQuality() {
    return jpegQuality;
  }

  @Override
  @IntRange(from = 0L, to = 359L)
  public int getRotationDegrees() {
    return rotationDegrees;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality holds against any Snapshotter.Request with the same getter values, not only this
    // class; completers are compared with their own equals.
    if (o instanceof Snapshotter.Request) {
      Snapshotter.Request that = (Snapshotter.Request) o;
      return jpegQuality == that.getJpegQuality()
          && rotationDegrees == that.getRotationDegrees()
          && completer.equals(that.getCompleter());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the same three fields that equals compares, each step multiplying by 1000003, so equal
    // requests hash alike.
    return ((jpegQuality ^ 0xf4243) * 1000003 ^ rotationDegrees) * 1000003 ^ completer.hashCode();
  }

  @Override
  public String toString() {
    return "PendingSnapshot{jpegQuality=" + jpegQuality + ", rotationDegrees=" + rotationDegrees
        + ", completer=" + completer + "}";
  }
}
