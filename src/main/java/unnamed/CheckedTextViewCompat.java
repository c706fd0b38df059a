package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Helper for accessing features in {@link android.widget.CheckedTextView}.
 */
public final class CheckedTextViewCompat {

  /**
   * Returns the drawable used to render the check mark.
   *
   * @return The drawable, or null if none is set.
   * @see CheckedTextView#getCheckMarkDrawable()
   */
  @Nullable
  public static Drawable getCheckMarkDrawable(@NonNull CheckedTextView checkedTextView) {
    return checkedTextView.getCheckMarkDrawable();
  }

  /**
   * Applies a tint to the check mark drawable of the CheckedTextView.
   *
   * @see CheckedTextView#setCheckMarkDrawable(int)
   * @see android.R.attr#checkMark
   */
  public static void setCheckMarkTintList(@NonNull CheckedTextView checkedTextView,
      @Nullable ColorStateList tintList) {
    // No SDK_INT check here, so this assumes the device runs API 21 or higher; a null tintList is
    // passed through unchanged.
    Api21Impl.setCheckMarkTintList(checkedTextView, tintList);
  }

  /**
   * Specifies the blending mode used to apply the tint specified by
   * {@link #setCheckMarkTintList(CheckedTextView, ColorStateList)} to the check mark of this view.
   *
   * @see #setCheckMarkTintList(CheckedTextView, ColorStateList)
   * @see android.R.attr#checkMarkTintMode
   * @see android.R.attr#checkMark
   */
  public static void setCheckMarkTintMode(@NonNull CheckedTextView checkedTextView,
      @Nullable PorterDuff.Mode tintMode) {
    // Same assumption as above: this always calls the API 21 method, and a null mode is passed
    // through as is.
    Api21Impl.setCheckMarkTintMode(checkedTextView, tintMode);
  }

  /**
   * The platform calls are grouped in a class marked for API 21, so the public helpers stay free
   * of direct version-bound calls.
   */
  @RequiresApi(21)
  public static class Api21Impl {
    public static void setCheckMarkTintList(@NonNull CheckedTextView checkedTextView,
        @Nullable ColorStateList tintList) {
      checkedTextView.setCheckMarkTintList(tintList);
    }

    public static void setCheckMarkTintMode(@NonNull CheckedTextView checkedTextView,
        @Nullable PorterDuff.Mode tintMode) {
      checkedTextView.setCheckMarkTintMode(tintMode);
    }
  }
}
