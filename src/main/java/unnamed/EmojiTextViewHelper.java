/*
 * Adds or strips emoji support on a TextView. It manages one EmojiFilter among the view's input
 * filters and wraps its transformation method in an EmojiTransformation. The outer class forwards
 * each call to a helper picked at construction. Api19Helper acts on the view directly;
 * PreApi19Helper holds an Api19Helper and gates each call on androidx.emoji2.text.c.i().
 * Api19Helper's enabled flag decides whether filters and wrapping are added or removed. Helper2 is
 * the shared base, and its own methods only throw.
 */
package unnamed;

import androidx.core.util.Preconditions;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

public final class EmojiTextViewHelper {
   public final Helper2 helper;

   public EmojiTextViewHelper(@NonNull TextView textView, boolean expectInitialized) {
      Preconditions.checkNotNull(textView, "textView cannot be null");
      // A false expectInitialized picks the gated PreApi19Helper; true uses Api19Helper directly.
      if (!expectInitialized) {
         this.helper = new PreApi19Helper(textView);
      } else {
         this.helper = new Api19Helper(textView);
      }

   }

   @NonNull
   public InputFilter[] getFilters(@NonNull InputFilter[] filters) {
      return this.helper.getFilters(filters);
   }

   public boolean isEnabled() {
      return this.helper.isEnabled();
   }

   public void setAllCaps(boolean allCaps) {
      this.helper.setAllCaps(allCaps);
   }

   public void setEnabled(boolean enabled) {
      this.helper.setEnabled(enabled);
   }

   @Nullable
   public TransformationMethod wrapTransformationMethod(@Nullable TransformationMethod method) {
      return this.helper.wrapTransformationMethod(method);
   }

   @RequiresApi(19)
   public static class Api19Helper extends Helper2 {
      public final EmojiFilter emojiFilter;
      public boolean enabled;
      public final TextView textView;

      /**
       * Starts enabled but changes nothing on the view until setEnabled or setAllCaps runs, or a
       * caller applies the arrays and methods returned.
       */
      public Api19Helper(TextView textView) {
         this.textView = textView;
         this.enabled = true;
         this.emojiFilter = new EmojiFilter(textView);
      }

      @NonNull
      public final InputFilter[] addEmojiFilter(@NonNull InputFilter[] filters) {
         int length = filters.length;

         InputFilter[] result;
         for(int i = 0; i < length; ++i) {
            if (filters[i] == this.emojiFilter) {
               result = filters;
               return result;
            }
         }

         result = new InputFilter[filters.length + 1];
         System.arraycopy(filters, 0, result, 0, length);
         result[length] = this.emojiFilter;
         return result;
      }

      /**
       * Keys are array positions, so removeEmojiFilters can skip them by index.
       */
      public final SparseArray<InputFilter> findEmojiFilters(@NonNull InputFilter[] filters) {
         SparseArray<InputFilter> found = new SparseArray<>(1);

         for(int i = 0; i < filters.length; ++i) {
            InputFilter filter = filters[i];
            if (filter instanceof EmojiFilter) {
               found.put(i, filter);
            }
         }

         return found;
      }

      @NonNull
      public final InputFilter[] removeEmojiFilters(@NonNull InputFilter[] filters) {
         SparseArray<InputFilter> found = this.findEmojiFilters(filters);
         if (found.size() == 0) {
            return filters;
         } else {
            int length = filters.length;
            InputFilter[] result = new InputFilter[filters.length - found.size()];
            int next = 0;

            int updated;
            for(int i = 0; i < length; ++i) {
               // next advances only for kept filters, so result fills without gaps.
               updated = next;
               if (found.indexOfKey(i) < 0) {
                  result[next] = filters[i];
                  updated = next + 1;
               }

               next = updated;
            }

            return result;
         }
      }

      @Nullable
      public final TransformationMethod unwrapTransformationMethod(@Nullable TransformationMethod method) {
         TransformationMethod result = method;
         if (method instanceof EmojiTransformation) {
            result = ((EmojiTransformation)method).getOriginalMethod();
         }

         return result;
      }

      /**
       * Starts from the view's current filters, so filters set elsewhere survive the update.
       */
      public final void updateFilters() {
         InputFilter[] filters = this.textView.getFilters();
         this.textView.setFilters(this.getFilters(filters));
      }

      @Override
      @NonNull
      public InputFilter[] getFilters(@NonNull InputFilter[] filters) {
         return !this.enabled ? this.removeEmojiFilters(filters) : this.addEmojiFilter(filters);
      }

      @Override
      public boolean isEnabled() {
         return this.enabled;
      }

      @Override
      public void setAllCaps(boolean allCaps) {
         // Only turning all caps on re-applies the wrapping to the view's current method; false
         // does nothing.
         if (allCaps) {
            this.updateTransformationMethod();
         }

      }

      @Override
      public void setEnabled(boolean enabled) {
         // The flag is set first because both updates below read it.
         this.enabled = enabled;
         this.updateTransformationMethod();
         this.updateFilters();
      }

      @RestrictTo(RestrictTo.Scope.LIBRARY)
      public void setEnabledUnchecked(boolean enabled) {
         this.enabled = enabled;
      }

      public void updateTransformationMethod() {
         TransformationMethod method = this.wrapTransformationMethod(this.textView.getTransformationMethod());
         this.textView.setTransformationMethod(method);
      }

      @Override
      @Nullable
      public TransformationMethod wrapTransformationMethod(@Nullable TransformationMethod method) {
         if (this.enabled) {
            method = this.createWrappedTransformation(method);
         } else {
            method = this.unwrapTransformationMethod(method);
         }

         return method;
      }

      @NonNull
      public final TransformationMethod createWrappedTransformation(@Nullable TransformationMethod method) {
         if (method instanceof EmojiTransformation) {
            return method;
         } else {
            return method instanceof PasswordTransformationMethod ? method : new EmojiTransformation(method);
         }
      }
   }

   /**
    * Every method throws NullPointerException through throw null, so each helper must override all
    * of them.
    */
   public static class Helper2 {
      @NonNull
      public InputFilter[] getFilters(@NonNull InputFilter[] filters) {
         throw null;
      }

      public boolean isEnabled() {
         throw null;
      }

      public void setAllCaps(boolean allCaps) {
         throw null;
      }

      public void setEnabled(boolean enabled) {
         throw null;
      }

      @Nullable
      public TransformationMethod wrapTransformationMethod(@Nullable TransformationMethod method) {
         throw null;
      }
   }

   @RequiresApi(19)
   public static class PreApi19Helper extends Helper2 {
      public final Api19Helper api19Helper;

      public PreApi19Helper(TextView textView) {
         this.api19Helper = new Api19Helper(textView);
      }

      // While emoji support is not ready, calls pass through unchanged.
      public final boolean isEmojiUnavailable() {
         boolean unavailable;
         if (!androidx.emoji2.text.c.i()) {
            unavailable = true;
         } else {
            unavailable = false;
         }

         return unavailable;
      }

      @Override
      @NonNull
      public InputFilter[] getFilters(@NonNull InputFilter[] filters) {
         return this.isEmojiUnavailable() ? filters : this.api19Helper.getFilters(filters);
      }

      @Override
      public boolean isEnabled() {
         return this.api19Helper.isEnabled();
      }

      @Override
      public void setAllCaps(boolean allCaps) {
         // Dropped entirely while the gate is closed; it is not replayed later.
         if (!this.isEmojiUnavailable()) {
            this.api19Helper.setAllCaps(allCaps);
         }

      }

      @Override
      public void setEnabled(boolean enabled) {
         // While the gate is closed, only the flag is stored and the view is left untouched.
         if (this.isEmojiUnavailable()) {
            this.api19Helper.setEnabledUnchecked(enabled);
         } else {
            this.api19Helper.setEnabled(enabled);
         }

      }

      @Override
      @Nullable
      public TransformationMethod wrapTransformationMethod(@Nullable TransformationMethod method) {
         return this.isEmojiUnavailable() ? method : this.api19Helper.wrapTransformationMethod(method);
      }
   }
}
