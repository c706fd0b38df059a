/*
 * Static helpers that forward to PopupWindow. Layout type and anchor overlap go through the nested
 * API 23 class, while the drop-down call with gravity goes straight to the window.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Static helpers for {@link PopupWindow}.
 */
public final class PopupWindowCompat {

  /**
   * Calls {@link android.widget.PopupWindow#setWindowLayoutType(int)}.
   */
  public static void setWindowLayoutTypeCompat(@NonNull PopupWindow popupWindow, int layoutType) {
    PopupWindowApi23.setWindowLayoutType(popupWindow, layoutType);
  }

  /**
   * Calls {@link android.widget.PopupWindow#setOverlapAnchor(boolean)}.
   */
  public static void setOverlapAnchorCompat(@NonNull PopupWindow popupWindow, boolean overlapAnchor) {
    PopupWindowApi23.setOverlapAnchor(popupWindow, overlapAnchor);
  }

  /**
   * Calls {@link PopupWindow#showAsDropDown(View, int, int, int)}.
   */
  public static void showAsDropDown(
          @NonNull PopupWindow popupWindow,
          @NonNull View anchor,
          int xOff,
          int yOff,
          int gravity) {
    // Gravity aligns the popup against the anchor, as in the platform overload with the same
    // parameters.
    popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
  }

  /** Implementations for Android API level 23 and up. */
  @RequiresApi(23)
  public static class PopupWindowApi23 {
    @DoNotInline
    public static int getWindowLayoutType(PopupWindow popupWindow) {
      return popupWindow.getWindowLayoutType();
    }

    @DoNotInline
    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
      popupWindow.setWindowLayoutType(layoutType);
    }

    @DoNotInline
    public static boolean getOverlapAnchor(PopupWindow popupWindow) {
      return popupWindow.getOverlapAnchor();
    }

    @DoNotInline
    public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
      popupWindow.setOverlapAnchor(overlapAnchor);
    }
  }
}
