/*
 * Linearly blends x, y, scale and rotate between two homing states for a given animation fraction.
 * One result object is reused for every call, so each evaluate overwrites the value it returned
 * before, and a caller must read it before the next frame.
 */
package ctrip.business.pic.edit.homing;

import android.animation.TypeEvaluator;

public class CTImageEditHomingEvaluator implements TypeEvaluator<CTImageEditHoming> {
    private CTImageEditHoming homing;

    @Override
    public CTImageEditHoming evaluate(float fraction, CTImageEditHoming startValue, CTImageEditHoming endValue) {

        // Each field follows start + fraction × (end − start); for example, fraction 0.5 with x
        // going from 0 to 100 gives 50.
        float x = startValue.x + fraction * (endValue.x - startValue.x);
        float y = startValue.y + fraction * (endValue.y - startValue.y);
        float s = startValue.scale + fraction * (endValue.scale - startValue.scale);
        float r = startValue.rotate + fraction * (endValue.rotate - startValue.rotate);

        // The first call allocates the result and later calls change it in place. The one-argument
        // constructor makes the given object the one that gets changed.
        if (homing == null) {
            homing = new CTImageEditHoming(x, y, s, r);
        } else {
            homing.set(x, y, s, r);
        }

        return homing;
    }

    public CTImageEditHomingEvaluator() {
    }

    public CTImageEditHomingEvaluator(CTImageEditHoming homing) {
        this.homing = homing;
    }
}
