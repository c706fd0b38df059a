package ctrip.base.ui.imageeditor.multipleedit.editview.homing;

import ctrip.business.pic.edit.homing.CTImageEditHomingAnimator;
import ctrip.business.pic.edit.homing.CTImageEditHomingEvaluator;

/**
 * Animates a picture from one pose to another: the single-image editor's
 * {@link CTImageEditHomingAnimator}, whose animated values are {@link CTMulImageEditHoming}s.
 */
public class CTMulImageEditHomingAnimator extends CTImageEditHomingAnimator {

    /** Overwritten on every frame; the animated value is always this one instance. */
    private CTImageEditHomingEvaluator evaluator;

    /**
     * The evaluator is installed again after every change of values, so this shared instance stays
     * in use. Values read from the animation are overwritten on the next frame and must be copied
     * to be kept.
     */
    @Override
    public void setObjectValues(Object... values) {
        super.setObjectValues(values);
        // Created once and reused across restarts of the animator.
        if (evaluator == null) {
            evaluator = new CTImageEditHomingEvaluator(new CTMulImageEditHoming(0, 0, 1, 0));
        }
        setEvaluator(evaluator);
    }
}
