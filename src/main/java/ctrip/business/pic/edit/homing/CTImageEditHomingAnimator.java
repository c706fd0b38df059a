/*
 * A ValueAnimator that moves between two CTImageEditHoming states with accelerate-decelerate
 * timing, using CTImageEditHomingEvaluator to blend them. setHomingValues also records whether the
 * pair involves a rotation, as decided by CTImageEditHoming.isRotate.
 */
package ctrip.business.pic.edit.homing;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class CTImageEditHomingAnimator extends ValueAnimator {
    private CTImageEditHomingEvaluator mEvaluator;
    private boolean isRotate = false;

    public boolean isRotate() {
        return isRotate;
    }

    public void setHomingValues(CTImageEditHoming start, CTImageEditHoming end) {
        setObjectValues(start, end);
        // isRotate is updated only here, so values passed straight to setObjectValues leave the
        // previous flag in place.
        isRotate = CTImageEditHoming.isRotate(start, end);
    }

    @Override
    public void setObjectValues(Object... values) {
        super.setObjectValues(values);

        // One evaluator is created on first use and reused on every later call.
        if (mEvaluator == null) {
            mEvaluator = new CTImageEditHomingEvaluator();
        }
        // The evaluator is set after super.setObjectValues so the values just stored are blended
        // by it.
        setEvaluator(mEvaluator);
    }

    public CTImageEditHomingAnimator() {
        setInterpolator(new AccelerateDecelerateInterpolator());
    }
}
