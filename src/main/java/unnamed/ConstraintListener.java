/*
 * Declares callbacks to add a constraint widget, signal a layout change and set a dimension
 * listener.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

public interface ConstraintListener {
    void addWidget(ConstraintWidget constraintWidget);

    void onLayoutChanged();

    void setDimensionListener(androidx.constraintlayout.solver.widgets.d widgetGroup);
}
