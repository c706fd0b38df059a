/*
 * Subclass that only forwards its WidgetRun to the superclass constructor and adds nothing else.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.analyzer.WidgetRun;

public class WidgetRunAnalyzer extends androidx.constraintlayout.solver.widgets.analyzer.a {
    public WidgetRunAnalyzer(WidgetRun widgetRun) {
        super(widgetRun);
    }
}
