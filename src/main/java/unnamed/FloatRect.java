/*
 * AutoValue value class holding the four float edges of a ZoomRatioInfo; fromRect copies a
 * source's edges into a generated immutable instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class FloatRect implements ZoomRatioInfo {
   @NonNull
   public static ZoomRatioInfo fromRect(@NonNull ZoomRatioInfo source) {
      // The generated constructor takes properties in getter declaration order (bottom, left,
      // right, top), so reordering the getters means reordering these arguments.
      return new AutoValue_FloatRect(source.getBottom(), source.getLeft(), source.getRight(), source.getTop());
   }

   @Override
   public abstract float getBottom();

   @Override
   public abstract float getLeft();

   @Override
   public abstract float getRight();

   @Override
   public abstract float getTop();
}
