/*
 * API 29 implementation of the view utility operations, calling View methods that are public from
 * that level. It covers transition alpha and visibility, the animation matrix, frame bounds via
 * setLeftTopRightBottom, and mapping a matrix to and from global coordinates. Each method is a
 * single delegation.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(29)
public class ViewUtilsApi29 extends ViewUtilsBase {

    @Override
    public float getAlpha(@NonNull View view) {
        // Reads transition alpha rather than getAlpha, so the value is separate from the view's
        // own alpha property.
        return view.getTransitionAlpha();
    }

    @Override
    public void setMatrix(@NonNull View view, @Nullable Matrix matrix) {
        // A null matrix is accepted, as the annotation allows.
        view.setAnimationMatrix(matrix);
    }

    @Override
    public void setFrame(@NonNull View view, int i, int i2, int i3, int i4) {
        // i through i4 are passed as left, top, right and bottom, in that order.
        view.setLeftTopRightBottom(i, i2, i3, i4);
    }

    @Override
    public void setAlpha(@NonNull View view, float f) {
        view.setTransitionAlpha(f);
    }

    @Override
    public void setVisibility(@NonNull View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override
    public void transformToGlobal(@NonNull View view, @NonNull Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public void transformToLocal(@NonNull View view, @NonNull Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
