package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for managing {@link ResourceTranscoder ResourceTranscoders} registered for certain
 * input/output class combinations.
 */
public class TranscoderRegistry {
  /**
   * Searched in registration order, so when several entries handle a pair the earliest one wins.
   */
  public final List<Entry<?, ?>> entries = new ArrayList<>();

  /**
   * For a given input class and output class, returns a {@link ResourceTranscoder} capable of
   * transcoding between the two.
   *
   * @param dataClass The class that will be supplied to the {@link ResourceTranscoder}.
   * @param resourceClass The class that will be returned from the {@link ResourceTranscoder}.
   * @param <Z> The type that will be supplied to the {@link ResourceTranscoder}.
   * @param <R> The type that will be returned from the {@link ResourceTranscoder}.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
      @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
    // When the data class already is the wanted class or a subtype of it, ThrowablePool.get() is
    // returned before any registered entry is consulted.
    if (resourceClass.isAssignableFrom(dataClass)) {
      return (ResourceTranscoder<Z, R>) ThrowablePool.get();
    }

    for (Entry<?, ?> entry : entries) {
      if (entry.handles(dataClass, resourceClass)) {
        return (ResourceTranscoder<Z, R>) entry.transcoder;
      }
    }
    // Never returns null; a pair no entry handles fails here.
    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + dataClass + " to " + resourceClass);
  }

  /**
   * Given an input class and output class, find all stored {@link ResourceTranscoder
   * ResourceTranscoders} that can handle converting between the given classes and then return the
   * classes they can translate to.
   *
   * @param dataClass The class that will be supplied to the {@link ResourceTranscoder}.
   * @param fromResourceClass The class that will be returned from the {@link ResourceTranscoder}.
   * @param <Z> The type that will be supplied to the {@link ResourceTranscoder}.
   * @param <R> The type that will be returned from the {@link ResourceTranscoder}.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public synchronized <Z, R> List<Class<R>> getResultClasses(
      @NonNull Class<Z> dataClass, @NonNull Class<R> fromResourceClass) {
    List<Class<R>> result = new ArrayList<>();

    // Mirrors getTranscoder: an assignable pair yields only the requested class, without looking
    // at the entries.
    if (fromResourceClass.isAssignableFrom(dataClass)) {
      result.add(fromResourceClass);
      return result;
    }

    for (Entry<?, ?> entry : entries) {
      // The contains check lists each output class once even when several transcoders produce it.
      if (entry.handles(dataClass, fromResourceClass)
          && !result.contains(entry.resourceClass)) {
        result.add((Class<R>) entry.resourceClass);
      }
    }
    return result;
  }

  /**
   * Store a new {@link ResourceTranscoder} capable of converting between the given
   * input and output classes.
   *
   * @param dataClass The class to be supplied to the {@link ResourceTranscoder}.
   * @param resourceClass The class to be output from the {@link ResourceTranscoder}.
   * @param transcoder The transcoder to store.
   * @param <Z> The input type to be supplied to the {@link ResourceTranscoder}.
   * @param <R> The output type to be received from the {@link ResourceTranscoder}.
   */
  public synchronized <Z, R> void register(
      @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
    // Duplicates are not rejected. A later registration for the same pair is shadowed by the
    // earlier one.
    entries.add(new Entry<>(dataClass, resourceClass, transcoder));
  }

  public static final class Entry<Z, R> {
    public final Class<Z> dataClass;
    public final Class<R> resourceClass;
    public final ResourceTranscoder<Z, R> transcoder;

    public Entry(
        @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.transcoder = transcoder;
    }

    /**
     * Matches when the entry accepts a supertype of the given data class and outputs a subtype of
     * the wanted class. For example, an entry for Object to String handles Integer to
     * CharSequence.
     */
    public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}
