/*
 * Computes each view's start delay for a visibility transition from its distance to the
 * transition's epicenter, so views nearer the epicenter start sooner. The distance is taken as a
 * fraction of the scene root's diagonal and scaled by the transition duration and
 * propagationSpeed; the sign depends on whether the view was visible at the start.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

/**
 * The view's center close to the epicenter has less delay time, and so
 * transition for the view close to the epicenter will start faster.
 */
public class EpicenterDelayPropagation extends VisibilityPropagation {

  // Divisor applied to the scaled transition duration.
  public float propagationSpeed = 3.0f;

  /**
   * Euclidean distance, e.g. (0,0) to (3,4) gives 5.
   */
  public static float distanceBetween(float x1, float y1, float x2, float y2) {
    float dx = x2 - x1;
    float dy = y2 - y1;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  @Override
  public long getStartDelay(@NonNull ViewGroup sceneRoot, @NonNull Transition transition, @Nullable TransitionValues startValues,
      @Nullable TransitionValues endValues) {
    if (startValues == null && endValues == null) {
      return 0;
    }
    int directionMultiplier = -1;
    TransitionValues toVisibility = startValues;

    // A view not visible at the start but present at the end is appearing: its end position is
    // used and the delay is positive. Otherwise the start position is used with a negative sign.
    if (endValues != null && getViewVisibility(startValues) != View.VISIBLE) {
      directionMultiplier = 1;
      toVisibility = endValues;
    }

    int viewCenterX = getViewX(toVisibility);
    int viewCenterY = getViewY(toVisibility);

    Rect epicenter = transition.getEpicenter();

    int epicenterCenterX;
    int epicenterCenterY;
    if (epicenter != null) {
      epicenterCenterX = epicenter.centerX();
      epicenterCenterY = epicenter.centerY();
    } else {
      // Without an epicenter, the scene root's on-screen center including its translation is used;
      // width and height are halved with integer division.
      int[] loc = new int[2];
      sceneRoot.getLocationOnScreen(loc);
      epicenterCenterX = Math.round(loc[0] + (sceneRoot.getWidth() / 2) + sceneRoot.getTranslationX());
      epicenterCenterY = Math.round(loc[1] + (sceneRoot.getHeight() / 2) + sceneRoot.getTranslationY());
    }
    float distanceFraction =
        distanceBetween(viewCenterX, viewCenterY, epicenterCenterX,
            epicenterCenterY) / distanceBetween(0, 0, sceneRoot.getWidth(), sceneRoot.getHeight());

    long duration = transition.getDuration();
    // A negative duration means none was set, so 300 ms is assumed.
    if (duration < 0) {
      duration = 300;
    }
    // Example: duration 300, an appearing view (multiplier 1), speed 3 and a view halfway along
    // the diagonal give 300 / 3 * 0.5 = 50 ms.
    return Math.round(duration * directionMultiplier / propagationSpeed * distanceFraction);
  }

}
